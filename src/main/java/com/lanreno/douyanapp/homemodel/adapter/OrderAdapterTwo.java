/*
 * Renders one ordered item per row inside a shop's block: name, style, size, price, quantity and
 * picture. Values are joined to fixed labels, so a quantity of 2 shows "数量：2" and size L shows
 * "尺码：L".
 */
package com.lanreno.douyanapp.homemodel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.ralravan.ming.base.adapter.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.OrderBean;

public class OrderAdapterTwo extends BaseRecyclerAdapter<OrderBean.RowsObjectBean.ShopListBean.SkuListBean> {

    public Context context;

    public OrderAdapterTwo(Context context) {
        super(context);
        this.context=context;
    }
    @Override
    public void bindViewData(BaseViewHolder holder, OrderBean.RowsObjectBean.ShopListBean.SkuListBean skulistBean) {
        holder.setText(R.id.text_view_order_goodname,skulistBean.getGoodsName());
        holder.setText(R.id.text_view_order_goodcolor,"款式："+skulistBean.getSkuColor());
        holder.setText(R.id.text_view_order_goodsize,"尺码："+skulistBean.getSkuSize());
        holder.setText(R.id.text_view_order_goodprice,"￥"+skulistBean.getGoodsPrice());
        holder.setText(R.id.text_view_order_goodnum,"数量："+skulistBean.getGoodsNumber());

        ImageView  imageView_order_goodsico=holder.get(R.id.image_view_order_goodsico);
        // The picture is loaded through Glide with corners rounded by one pixel, using the context
        // that OrderAdapterOne passed in.
        Glide.with(context).load(skulistBean.getFirstPicture()).apply(RequestOptions.bitmapTransform(new RoundedCorners(1))).into(imageView_order_goodsico);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_rcy_adapter_layout_two;
    }
}
