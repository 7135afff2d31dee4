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

/**
 * Goods rows of an order awaiting payment. Unlike the other goods adapters, the value sent under
 * "order" is set from outside through setOrderStatus.
 */
public class StayPaymentAdapterTwo extends BaseRecyclerAdapter<OrderQueryBean.RowsBean.GoodsListBean> {
    private Context context;
    /**
     * Stays 0 until setOrderStatus is called.
     */
    private int type;

    public StayPaymentAdapterTwo(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bindViewData(final BaseViewHolder holder, final OrderQueryBean.RowsBean.GoodsListBean bean) {


        holder.setText(R.id.text_view_stay_payment_goodname, bean.getGoodsName());
        holder.setText(R.id.text_view_stay_payment_goodcolor, "款式：" + bean.getSkuColor());
        holder.setText(R.id.text_view_stay_payment_goodsize, "尺码：" + bean.getSkuSize());
        holder.setText(R.id.text_view_stay_payment_goodprice, "￥" + bean.getGoodsPrice());
        holder.setText(R.id.text_view_stay_payment_goodnum, "数量：" + bean.getGoodsNumber());
        // The radius is in pixels, so 1 gives only a slight rounding.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(1));
        ImageView image_view_stay_payment_goodsico = holder.get(R.id.image_view_stay_payment_goodsico);
        Glide.with(context).load(bean.getFirstPicture()).apply(requestOptions).into(image_view_stay_payment_goodsico);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                // type is read when the row is tapped, not when it is bound, so the latest setOrderStatus
                // value is the one sent.
                intent.putExtra("order", type);
                intent.putExtra("orderId",""+bean.getOrderId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Stores the value sent under "order" and rebinds all rows. StayPaymentAdapter passes 10.
     */
    public void setOrderStatus(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.stay_payment_rcy_adapter_layout_two;
    }


}
