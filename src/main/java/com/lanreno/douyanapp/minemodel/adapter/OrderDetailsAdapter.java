/*
 * Binds one row per goods item in an order's detail view. Each row shows the name, style, size,
 * unit price and quantity as labelled text, plus the item's first picture, loaded through Glide
 * with one-pixel rounded corners.
 */
package com.lanreno.douyanapp.minemodel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.ralravan.ming.base.adapter.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.minemodel.bean.OrderDetailsBean;

public class OrderDetailsAdapter extends BaseRecyclerAdapter<OrderDetailsBean.RowsObjectBean.GoodsListBean> {
    private Context context;

    public OrderDetailsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_details_rc_adapter;
    }

    @Override
    public void bindViewData(BaseViewHolder holder, OrderDetailsBean.RowsObjectBean.GoodsListBean bean) {
        holder.setText(R.id.text_view_order_goodname, bean.getGoodsName());

        // Each label is a fixed prefix followed by the raw bean value, so a size of M shows as
        // 尺码：M.
        holder.setText(R.id.text_view_order_goodcolor, "款式：" + bean.getSkuColor());

        holder.setText(R.id.text_view_order_goodsize, "尺码：" + bean.getSkuSize());

        holder.setText(R.id.text_view_order_goodprice, "￥" + bean.getGoodsPrice());

        holder.setText(R.id.text_view_order_goodnum, "数量：" + bean.getGoodsNumber());

        ImageView image_view_order_goodsico = holder.get(R.id.image_view_order_goodsico);
        
        // The Glide request is tied to this adapter's context, so it follows that context's
        // lifecycle.
        Glide.with(context)
                .load(bean.getFirstPicture())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(1)))
                .into(image_view_order_goodsico);
    }
}
