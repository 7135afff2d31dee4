/*
 * Shows discounted goods in the buying_spree_rcy_adapter_layout_two row layout. Each row has the
 * name, the offer price, the crossed-out list price and the picture, and tapping a row opens the
 * goods detail screen for its goodsId. A list passed to setData replaces the current one and
 * redraws every row, and binding reads each row from that list by position.
 */
package com.lanreno.douyanapp.homemodel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.CommodityDetailsActivity;
import com.lanreno.douyanapp.homemodel.bean.BuyingSpreeBean;

import java.util.ArrayList;
import java.util.List;

public class BuyingSpreeAdapterTwo extends RecyclerView.Adapter<BuyingSpreeAdapterTwo.BeasViewHolder>{
    private Context context;

    /**
     * Empty until setData, so no rows show before then. After that it is the very list the caller
     * passed, which must not be null because getItemCount reads its size.
     */
    private List<BuyingSpreeBean.RowsBean> dataBeans = new ArrayList<>();

    public BuyingSpreeAdapterTwo(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public BeasViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No parent is given to inflate, so RecyclerView supplies layout params in place of those
        // on the XML root.
        View view = View.inflate(context, R.layout.buying_spree_rcy_adapter_layout_two, null);
        return new BeasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BeasViewHolder holder, int position) {
        holder.mTextViewBuyingSpreeName.setText(dataBeans.get(position).getGoodsName());
        holder.mTextViewBuyingSpreePrice.setText("￥" + dataBeans.get(position).getPreferentialPrice());
        // goodsPrice is shown in the discount view and crossed out below, while the preferential
        // price is shown as the current price.
        holder.mTextViewBuyingSpreeDiscountPrice.setText("￥" + dataBeans.get(position).getGoodsPrice());
        Glide.with(context)
                .load(dataBeans.get(position).getFirstPicture())//图片路径
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(1)))//设置圆角
                .into(holder.mImageViewBuyingSpree);//控件id
        holder.mTextViewBuyingSpreeDiscountPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CommodityDetailsActivity.class);
                // Concatenating with an empty string turns the id into a String extra.
                intent.putExtra("goodsId", "" + dataBeans.get(position).getGoodsId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    public void setData(List<BuyingSpreeBean.RowsBean> list){
        dataBeans = list;
        // Rebinds every visible row, so the positions captured by the click listeners match the
        // new list.
        notifyDataSetChanged();
    }
    public class BeasViewHolder extends RecyclerView.ViewHolder{

        private final ImageView mImageViewBuyingSpree;
        private TextView mTextViewBuyingSpreeName;
        private TextView mTextViewBuyingSpreePrice;
        private TextView mTextViewBuyingSpreeDiscountPrice;

        public BeasViewHolder(@NonNull View view) {
            super(view);
            mImageViewBuyingSpree = view.findViewById(R.id.image_view_buying_spree);
            mTextViewBuyingSpreeName = view.findViewById(R.id.text_view_buying_spree_name);
            mTextViewBuyingSpreePrice = view.findViewById(R.id.text_view_buying_spree_price);
            mTextViewBuyingSpreeDiscountPrice = view.findViewById(R.id.text_view_buying_spree_discountprice);
        }
    }
}
