/*
 * Binds each order waiting for a review. Each row shows the shop name, the item count and the
 * total, and holds a nested vertical list of the order's goods that StayEvaluateAdapterTwo runs.
 * Both buttons open screens directly through the stored Context rather than through a listener.
 * The review button sends the order id and the first goods item's picture and SKU to
 * CommentActivity. The logistics button sends the order id to ChaKanWuLiuActivity.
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
import com.lanreno.douyanapp.minemodel.actity.CommentActivity;

public class StayEvaluateAdapter extends BaseRecyclerAdapter<OrderQueryBean.RowsBean> {
    private OnCircleListener mOnCircleListener;
    private Context context;

    public void setOnCircleListener(OnCircleListener mOnCircleListener) {
        this.mOnCircleListener = mOnCircleListener;
    }

    public StayEvaluateAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bindViewData(BaseRecyclerAdapter.BaseViewHolder holder, OrderQueryBean.RowsBean rowsBean) {
        holder.setText(R.id.text_view_stay_payment_shopname, rowsBean.getShopName());
        // Numbers are joined to fixed text, so a sumNumer of 3 shows as 共3件, and an orderPrice of
        // 59.9 on the next line shows as 合计：￥59.9.
        holder.setText(R.id.text_view_stay_payment_goodsnum, "共" + rowsBean.getSumNumer() + "件");
        holder.setText(R.id.text_view_stay_payment_goodsprice, "合计：￥" + rowsBean.getOrderPrice());
        // Holders are recycled, so every bind gives the inner list a new layout manager and child
        // adapter; reusing the old ones would show goods from the order the row held before.
        RecyclerView recycler_two = holder.get(R.id.stay_payment_recylerview_two);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_two.setLayoutManager(manager);
        StayEvaluateAdapterTwo adapter = new StayEvaluateAdapterTwo(context);
        adapter.setList(rowsBean.getGoodsList());
        recycler_two.setAdapter(adapter);
        holder.get(R.id.buttom_pingjia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommentActivity.class);
                // Ids are turned into strings with "" + value, so the receiving screen has to read
                // them as String extras.
                intent.putExtra("orderId", ""+rowsBean.getOrderId());
                // Only the first goods item's picture and SKU are sent, so the order's goods list
                // needs at least one entry when this button is tapped.
                intent.putExtra("image",rowsBean.getGoodsList().get(0).getFirstPicture());
                intent.putExtra("skuids",""+rowsBean.getGoodsList().get(0).getSkuId());
                context.startActivity(intent);
            }
        });

        holder.get(R.id.wuliu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChaKanWuLiuActivity.class);
                // The order id goes under the expressNumber key as a string.
                intent.putExtra("expressNumber", ""+rowsBean.getOrderId());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.stay_evaluate_adapter_layout;
    }

    public interface OnCircleListener {
        void circle(String string, String string1);
    }
}
