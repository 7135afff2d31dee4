/*
 * Binds each order waiting for receipt: the shop name, the item count, the total, and its goods in
 * a nested list that StayReceivingAdapterTwo runs. The logistics button opens ChaKanWuLiuActivity
 * itself. Confirming receipt goes to the host through OnCircleListener, which has to be set before
 * that button is tapped because the handler calls it with no null check.
 */
package com.lanreno.douyanapp.minemodel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.adapter.BaseRecyclerAdapter;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.OrderQueryBean;
import com.lanreno.douyanapp.minemodel.actity.ChaKanWuLiuActivity;

public class StayReceivingAdapter extends BaseRecyclerAdapter<OrderQueryBean.RowsBean> {
    private OnCircleListener mOnCircleListener;
    private Context context;

    public void setOnCircleListener(OnCircleListener mOnCircleListener) {
        this.mOnCircleListener = mOnCircleListener;
    }

    public StayReceivingAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bindViewData(BaseRecyclerAdapter.BaseViewHolder holder, OrderQueryBean.RowsBean rowsBean) {
        holder.setText(R.id.text_view_stay_payment_shopname, rowsBean.getShopName());
        // The count is joined to fixed text, so a sumNumer of 5 shows as 共5件.
        holder.setText(R.id.text_view_stay_payment_goodsnum, "共" + rowsBean.getSumNumer() + "件");
        holder.setText(R.id.text_view_stay_payment_goodsprice, "合计：￥" + rowsBean.getOrderPrice());
        // Holders are recycled, so the inner list is rebuilt on every bind; keeping an old adapter
        // would show another order's goods.
        RecyclerView recycler_two = holder.get(R.id.stay_payment_recylerview_two);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_two.setLayoutManager(manager);
        StayReceivingAdapterTwo adapter = new StayReceivingAdapterTwo(context);
        adapter.setList(rowsBean.getGoodsList());
        recycler_two.setAdapter(adapter);

        holder.get(R.id.button_check_logistics).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChaKanWuLiuActivity.class);
                // As in the review adapter, the order id goes under the expressNumber key as a
                // string.
                intent.putExtra("expressNumber",""+ rowsBean.getOrderId());
                context.startActivity(intent);
            }
        });
        holder.get(R.id.button_confirm_receipt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the order id, as text, reaches the host, and the list is not refreshed
                // here, so any update after confirmation is left to the listener.
                mOnCircleListener.confirmReceipt(""+rowsBean.getOrderId());
            }
        });
    }





    @Override
    public int getLayoutId() {
        return R.layout.stay_receiving_layout;
    }

    /**
     * Has a single callback, so a lambda can serve as the listener.
     */
    public interface OnCircleListener {
        void confirmReceipt(String orderId);
    }
}
