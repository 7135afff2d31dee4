/*
 * Binds each unpaid order: the shop name, the item count, the total, and its goods in a nested
 * list that StayPaymentAdapterTwo runs. Unlike the review and receiving adapters, both buttons
 * pass the work to the host through OnCircleListener. Cancel passes the order id, and pay passes
 * the order id and the price, both as strings. setOnCircleListener has to be called before any
 * button is tapped, because the click handlers call the listener with no null check.
 */
package com.lanreno.douyanapp.minemodel.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.adapter.BaseRecyclerAdapter;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.OrderQueryBean;

public class StayPaymentAdapter extends BaseRecyclerAdapter<OrderQueryBean.RowsBean> {

    private Context context;
    private OnCircleListener mOnCircleListener;

    public void setOnCircleListener(OnCircleListener mOnCircleListener) {
        this.mOnCircleListener = mOnCircleListener;
    }


    public StayPaymentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bindViewData(final BaseViewHolder holder, final OrderQueryBean.RowsBean orderBean) {
        holder.setText(R.id.text_view_stay_payment_shopname, orderBean.getShopName());
        holder.setText(R.id.text_view_stay_payment_goodsnum, "共" + orderBean.getSumNumer() + "件");
        // The price is joined as text, so an orderPrice of 120.5 shows as 合计：￥120.5.
        holder.setText(R.id.text_view_stay_payment_goodsprice, "合计：￥" + orderBean.getOrderPrice());
        //商品列表
        RecyclerView recyclerView = holder.get(R.id.stay_payment_recylerview_two);
        // A new layout manager and child adapter are made on every bind, so a recycled row shows
        // only this order's goods.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        StayPaymentAdapterTwo adapter = new StayPaymentAdapterTwo(context);
        adapter.setList(orderBean.getGoodsList());
        recyclerView.setAdapter(adapter);
        // Sets the value 10 that goods rows send under "order" to the details screen. It runs
        // after setAdapter, and setOrderStatus's notifyDataSetChanged rebinds the rows.
        adapter.setOrderStatus(10);

        holder.get(R.id.button_cancel_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnCircleListener.cancel(""+orderBean.getOrderId());
            }
        });

        holder.get(R.id.buttom_paypent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the price as the same text shown in the total, without the ￥
                // sign.
                mOnCircleListener.payment(""+orderBean.getOrderId(),""+orderBean.getOrderPrice());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.stay_payment_rcy_adapter_layout;
    }

    /**
     * The host screen implements this and gets every id as a string built with "" + value.
     */
    public interface OnCircleListener {
        void cancel(String orderId);
        void payment(String orderId, String orderPrice);
    }

}
