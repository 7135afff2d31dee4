/*
 * Binds each order summary row with its shop name, item count, total, a status label, a nested
 * vertical list of the order's goods, and action buttons chosen by the order status. Button taps
 * pass the order ID, as a string, to the OnCircleListener set through setOnCircleListener, so the
 * host must register one before any wired button is tapped. The status code drives both the label
 * text and which buttons are shown, using the codes 10 to 60 listed in bindViewData.
 */
package com.lanreno.douyanapp.minemodel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.adapter.BaseRecyclerAdapter;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.OrderQueryBean;

public class AllAdapter extends BaseRecyclerAdapter<OrderQueryBean.RowsBean> {

    private Context context;
    /**
     * Receives cancel, confirm-receipt, logistics and delete taps; it is read inside the click
     * handlers, so it only needs to be set before a tap, not before binding.
     */
    private OnCircleListener mOnCircleListener;

    public void setOnCircleListener(OnCircleListener mOnCircleListener) {
        this.mOnCircleListener = mOnCircleListener;
    }

    public AllAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Kept as a field but reassigned from the holder on each bind, so it points at the status view
     * of whichever row is being bound at that moment.
     */
    private TextView mTextViewStatus;

    @Override
    public int getLayoutId() {
        return R.layout.all_rcy_adapter_layout;
    }

    @Override
    public void bindViewData(BaseViewHolder holder, OrderQueryBean.RowsBean rowsBean) {
        mTextViewStatus = holder.get(R.id.text_view_status);

        holder.setText(R.id.text_view_stay_payment_shopname, rowsBean.getShopName());

        // The count label is built by concatenation, so a sum of 3 shows as 共3件.
        holder.setText(R.id.text_view_stay_payment_goodsnum, "共" + rowsBean.getSumNumer() + "件");

        // The price is appended as the bean returns it, with no formatting, so 12.5 shows as
        // 合计：￥12.5.
        holder.setText(R.id.text_view_stay_payment_goodsprice, "合计：￥" + rowsBean.getOrderPrice());


        /*
        *        待付款：orderStatus==10
            待发货：orderStatus==20
            待收货：orderStatus==30
            待评价：orderStatus==40
            已完成：orderStatus==50
            已取消：orderStatus==60
        * */

        int orderStatus = rowsBean.getOrderStatus();
        // Status codes other than the six listed here do not set the status label in this bind.
        if (orderStatus == 10) {
            mTextViewStatus.setText("订单待付款");
        } else if (orderStatus == 20) {
            mTextViewStatus.setText("订单待发货");
        } else if (orderStatus == 30) {
            mTextViewStatus.setText("订单待收货");
        } else if (orderStatus == 40) {
            mTextViewStatus.setText("订单待评价");
        } else if (orderStatus == 50) {
            mTextViewStatus.setText("订单已完成");
        } else if (orderStatus == 60) {
            mTextViewStatus.setText("订单已取消");
        }

        RecyclerView stay_payment_recylerview_two = holder.get(R.id.stay_payment_recylerview_two);

        // A new layout manager and child adapter are created on every bind, so the nested list
        // shows this row's goods rather than those of the order the recycled view held before.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        stay_payment_recylerview_two.setLayoutManager(linearLayoutManager);

        // The nested adapter receives both this order's goods list and its status code.
        StayPaymentAdapterTwo stayPaymentAdapterTwo = new StayPaymentAdapterTwo(context);
        stayPaymentAdapterTwo.setList(rowsBean.getGoodsList());

        stay_payment_recylerview_two.setAdapter(stayPaymentAdapterTwo);

        stayPaymentAdapterTwo.setOrderStatus(orderStatus);

        // Status 10 shows cancel and payment, and only status 10 wires the cancel button. The order
        // ID goes to the listener as a string, so 1234 becomes "1234".
        if (orderStatus == 10) {
            holder.get(R.id.button_cancel_order).setVisibility(View.VISIBLE);
            holder.get(R.id.button_payment_order).setVisibility(View.VISIBLE);
            holder.get(R.id.button_confirm_receipt_order).setVisibility(View.GONE);
            holder.get(R.id.button_logistics_order).setVisibility(View.GONE);
            holder.get(R.id.button_evaluate_order).setVisibility(View.GONE);
            holder.get(R.id.button_del_order).setVisibility(View.GONE);
            holder.get(R.id.button_buy_again_order).setVisibility(View.GONE);
            holder.get(R.id.button_cancel_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener is read when the button is tapped, so setOnCircleListener must
                    // have been called by then; the order ID is taken from this row's bean.
                    mOnCircleListener.cancel(rowsBean.getOrderId() + "");
                }
            });
        }

        // Status 20 hides every action button, so an order in this state offers no actions from
        // the list.
        if (orderStatus == 20) {
            holder.get(R.id.button_cancel_order).setVisibility(View.GONE);
            holder.get(R.id.button_payment_order).setVisibility(View.GONE);
            holder.get(R.id.button_confirm_receipt_order).setVisibility(View.GONE);
            holder.get(R.id.button_logistics_order).setVisibility(View.GONE);
            holder.get(R.id.button_evaluate_order).setVisibility(View.GONE);
            holder.get(R.id.button_del_order).setVisibility(View.GONE);
            holder.get(R.id.button_buy_again_order).setVisibility(View.GONE);
        }

        // Status 30 shows only confirm-receipt and logistics; each passes the same order ID string
        // to its own listener method.
        if (orderStatus == 30) {

            holder.get(R.id.button_cancel_order).setVisibility(View.GONE);
            holder.get(R.id.button_payment_order).setVisibility(View.GONE);
            holder.get(R.id.button_evaluate_order).setVisibility(View.GONE);
            holder.get(R.id.button_del_order).setVisibility(View.GONE);
            holder.get(R.id.button_buy_again_order).setVisibility(View.GONE);

            holder.get(R.id.button_confirm_receipt_order).setVisibility(View.VISIBLE);
            holder.get(R.id.button_confirm_receipt_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnCircleListener.confirmreceipt(rowsBean.getOrderId() + "");

                }
            });
            holder.get(R.id.button_logistics_order).setVisibility(View.VISIBLE);
            holder.get(R.id.button_logistics_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnCircleListener.checklogistics(rowsBean.getOrderId() + "");
                }
            });
        }

        // Status 40 shows only the evaluate button.
        if (orderStatus == 40) {
            holder.get(R.id.button_cancel_order).setVisibility(View.GONE);
            holder.get(R.id.button_payment_order).setVisibility(View.GONE);
            holder.get(R.id.button_confirm_receipt_order).setVisibility(View.GONE);
            holder.get(R.id.button_logistics_order).setVisibility(View.GONE);
            holder.get(R.id.button_del_order).setVisibility(View.GONE);
            holder.get(R.id.button_buy_again_order).setVisibility(View.GONE);

            holder.get(R.id.button_evaluate_order).setVisibility(View.VISIBLE);
            holder.get(R.id.button_evaluate_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // Status 50 uses the same button set as status 40.
        if (orderStatus == 50) {
            holder.get(R.id.button_cancel_order).setVisibility(View.GONE);
            holder.get(R.id.button_payment_order).setVisibility(View.GONE);
            holder.get(R.id.button_confirm_receipt_order).setVisibility(View.GONE);
            holder.get(R.id.button_logistics_order).setVisibility(View.GONE);
            holder.get(R.id.button_del_order).setVisibility(View.GONE);
            holder.get(R.id.button_buy_again_order).setVisibility(View.GONE);

            holder.get(R.id.button_evaluate_order).setVisibility(View.VISIBLE);
            holder.get(R.id.button_evaluate_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // Status 60 shows only the delete button, which reports the order ID through delete.
        if (orderStatus == 60) {

            holder.get(R.id.button_cancel_order).setVisibility(View.GONE);
            holder.get(R.id.button_payment_order).setVisibility(View.GONE);
            holder.get(R.id.button_confirm_receipt_order).setVisibility(View.GONE);
            holder.get(R.id.button_logistics_order).setVisibility(View.GONE);
            holder.get(R.id.button_evaluate_order).setVisibility(View.GONE);

            holder.get(R.id.button_del_order).setVisibility(View.VISIBLE);
            holder.get(R.id.button_del_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnCircleListener.delete(rowsBean.getOrderId() + "");

                }
            });
            // Buy-again is hidden after the delete button is wired, so all seven buttons are still
            // set for this status.
            holder.get(R.id.button_buy_again_order).setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks for the order actions; each receives the order ID converted to a string.
     */
    public interface OnCircleListener {
        void cancel(String orderId);

        void confirmreceipt(String orderId);

        void checklogistics(String orderId);

        void delete(String orderId);
    }
}
