/*
 * Binds a list of discounted goods into rows. Each row shows the name, the offer price, the
 * crossed-out list price and the first picture, and a tap opens the goods detail screen. setData
 * swaps in a new list and redraws, and each bind reads its row from that list by position.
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

public class BuyingSpreeAdapter extends RecyclerView.Adapter<BuyingSpreeAdapter.BeasViewHolder>{
    private Context context;

    /**
     * Starts empty, so getItemCount is 0 before setData is called. setData then holds the caller's
     * own list rather than a copy, and that list must not be null.
     */
    private List<BuyingSpreeBean.RowsBean> dataBeans = new ArrayList<>();

    public BuyingSpreeAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public BeasViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the XML layout params of the row's root are not applied and
        // RecyclerView gives it default ones.
        View view = View.inflate(context, R.layout.buying_spree_rcy_adapter_layout, null);
        return new BeasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BeasViewHolder holder, int position) {
        holder.mTextViewBuyingSpreeName.setText(dataBeans.get(position).getGoodsName());
        // The preferential price is the main figure. goodsPrice goes in the discount view, which
        // the strike flag below crosses out.
        holder.mTextViewBuyingSpreePrice.setText("￥" + dataBeans.get(position).getPreferentialPrice());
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
                // The id is concatenated onto an empty string so the extra is stored as a String.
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
        // Every visible row is bound again, which also updates the position that each click
        // listener captured.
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
