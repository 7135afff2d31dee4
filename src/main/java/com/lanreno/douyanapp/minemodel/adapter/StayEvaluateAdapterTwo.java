/*
 * Binds one goods item inside an order waiting for a review: its name, style, size, unit price,
 * quantity and a thumbnail loaded with Glide. Tapping the row opens OrderDetailsActivity for that
 * item's order.
 */
package com.lanreno.douyanapp.minemodel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ralravan.ming.base.adapter.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.OrderQueryBean;
import com.lanreno.douyanapp.minemodel.actity.OrderDetailsActivity;

public class StayEvaluateAdapterTwo extends BaseRecyclerAdapter<OrderQueryBean.RowsBean.GoodsListBean> {
    private Context context;

    public StayEvaluateAdapterTwo(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bindViewData(final BaseViewHolder holder, final OrderQueryBean.RowsBean.GoodsListBean goodsListBean) {

        holder.setText(R.id.text_view_stay_payment_goodname, goodsListBean.getGoodsName());
        // Each label is a fixed prefix joined to the raw value, so a skuColor of red shows as
        // 款式：red and a goodsNumber of 2 shows as 数量：2.
        holder.setText(R.id.text_view_stay_payment_goodcolor, "款式：" + goodsListBean.getSkuColor());
        holder.setText(R.id.text_view_stay_payment_goodsize, "尺码：" + goodsListBean.getSkuSize());
        holder.setText(R.id.text_view_stay_payment_goodprice, "￥" + goodsListBean.getGoodsPrice());
        holder.setText(R.id.text_view_stay_payment_goodnum, "数量：" + goodsListBean.getGoodsNumber());
        // RoundedCorners takes its radius in pixels, so the thumbnail's corners are rounded by 1
        // pixel.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(1));
        ImageView image_view_stay_payment_goodsico = holder.get(R.id.image_view_stay_payment_goodsico);
        // Glide.with(context) ties the load to that context's lifecycle, and into() replaces any
        // earlier request on the recycled ImageView.
        Glide.with(context).load(goodsListBean.getFirstPicture()).apply(requestOptions).into(image_view_stay_payment_goodsico);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                // The fixed value 40 goes under "order"; the goods rows for receiving send 30
                // under the same key, and the payment rows send the value passed to
                // setOrderStatus.
                intent.putExtra("order", 40);
                intent.putExtra("orderId",""+goodsListBean.getOrderId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.stay_evaluate_adapter_layout_two;
    }

}
