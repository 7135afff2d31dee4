/*
 * Binds each StoreQueryBean.RowsBean to a list item built from store_query_rcy_adapter_layout. The
 * row's activity picture is loaded through Glide with corners rounded by 1 pixel, and the shop
 * name is set as text. Tapping the item starts ShopActivity with the row's shop id in the "shopid"
 * extra.
 */
package com.lanreno.douyanapp.homemodel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ralravan.ming.base.adapter.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.ShopActivity;
import com.lanreno.douyanapp.homemodel.bean.StoreQueryBean;

public class StoreQueryAdapter extends BaseRecyclerAdapter<StoreQueryBean.RowsBean> {
    /**
     * Kept from the constructor for the Glide loads and for starting ShopActivity from item
     * clicks.
     */
    private Context context;

    public StoreQueryAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_query_rcy_adapter_layout;
    }

    @Override
    public void bindViewData(BaseViewHolder holder, final StoreQueryBean.RowsBean rowsBean) {
        ImageView mImageView = holder.get(R.id.image_view_store_query);

        Glide.with(context).load(rowsBean.getActivityPics())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(1)))
                .into(mImageView);
        holder.setText(R.id.text_view_store_query_shopname, rowsBean.getShopName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ShopActivity.class);
                // The empty-string concatenation turns the id into a String, so the receiver
                // always reads a String extra, whatever type the id has.
                intent.putExtra("shopid",""+rowsBean.getShopId());
                context.startActivity(intent);

            }
        });

    }
}
