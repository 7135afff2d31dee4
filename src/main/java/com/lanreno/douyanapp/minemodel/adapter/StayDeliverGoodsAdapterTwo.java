/*
 * Binds each goods item inside an order row with its name, style, size, price, quantity and
 * picture. Tapping the row opens OrderDetailsActivity for the item's order, passing a fixed order
 * value and the item's order ID.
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

public class StayDeliverGoodsAdapterTwo extends BaseRecyclerAdapter<OrderQueryBean.RowsBean.GoodsListBean> {

    private Context context;


    public StayDeliverGoodsAdapterTwo(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.stay_deliver_goods_rcy_adapter_layout_two;
    }

    @Override
    public void bindViewData(BaseViewHolder holder, OrderQueryBean.RowsBean.GoodsListBean goodsListBean) {

        // Each text field is a fixed prefix plus the raw bean value, so a quantity of 2 shows as
        // 数量：2.
        holder.setText(R.id.text_view_stay_payment_goodname, goodsListBean.getGoodsName());

        holder.setText(R.id.text_view_stay_payment_goodcolor, "款式：" + goodsListBean.getSkuColor());

        holder.setText(R.id.text_view_stay_payment_goodsize, "尺码：" + goodsListBean.getSkuSize());

        holder.setText(R.id.text_view_stay_payment_goodprice, "￥" + goodsListBean.getGoodsPrice());

        holder.setText(R.id.text_view_stay_payment_goodnum, "数量：" + goodsListBean.getGoodsNumber());

        ImageView imageView = holder.get(R.id.image_view_stay_payment_goodsico);

        Glide.with(context)
                .load(goodsListBean.getFirstPicture())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(1)))
                .into(imageView);

        // The whole row is the tap target; its listener is replaced on every bind, so it always
        // refers to this row's goods item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                // The order extra is always the int 20 here, the same value AllAdapter treats as
                // an order awaiting shipment, whatever the goods item holds.
                intent.putExtra("order", 20);
                // The order ID is sent as a string under orderId while order stays an int, so the
                // receiver must read each with the matching type.
                intent.putExtra("orderId", goodsListBean.getOrderId() + "");
                context.startActivity(intent);
            }
        });

    }
}
