/*
 * Shows collected goods, each with a name, a current price, a struck-through regular price, a
 * picture loaded through Glide, and a button that opens CommodityDetailsActivity for that item.
 * setData replaces the whole list and triggers a full rebind. Until setData is called, the adapter
 * holds an empty list and shows no rows.
 */
package com.lanreno.douyanapp.minemodel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.CommodityDetailsActivity;
import com.lanreno.douyanapp.minemodel.bean.CollectQueryGoodsBean;

import java.util.ArrayList;
import java.util.List;

public class CollectQueryGoodsAdapter extends RecyclerView.Adapter<CollectQueryGoodsAdapter.BeasViewHolder> {
    private Context context;
    /**
     * Starts as an empty list rather than null, so getItemCount returns 0 before setData is
     * called.
     */
    private List<CollectQueryGoodsBean.RowsBean> dataBeans = new ArrayList<>();

    public CollectQueryGoodsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public BeasViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so it is created without the RecyclerView's layout
        // parameters.
        View view = View.inflate(context, R.layout.collect_query_goods_adapter_layout, null);
        return new BeasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BeasViewHolder holder, int position) {
        holder.mTextViewBuyingSpreeName.setText(dataBeans.get(position).getGoodsName());
        // The preferential price goes into the price view, while the regular goods price goes into
        // the view named for the discount price and is then struck through.
        holder.mTextViewBuyingSpreePrice.setText("￥" + dataBeans.get(position).getPreferentialPrice());
        holder.mTextViewBuyingSpreeDiscountPrice.setText("￥" + dataBeans.get(position).getGoodsPrice());

        Glide.with(context)
                .load(dataBeans.get(position).getFirstPicture())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(1)))
                .into(holder.mImageViewBuyingSpree);

        // This runs on every bind because the text view may be recycled; setFlags replaces the
        // paint's flags with the strike-through flag alone.
        holder.mTextViewBuyingSpreeDiscountPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.button_enter_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommodityDetailsActivity.class);
                // The goods ID is sent as a string under goodsId, so 1001 becomes "1001".
                intent.putExtra("goodsId", dataBeans.get(position).getGoodsId() + "");
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    /**
     * Looks up the row's views once per holder, so binds reuse them instead of searching the
     * layout again.
     */
    public class BeasViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImageViewBuyingSpree;
        private TextView mTextViewBuyingSpreeName, mTextViewBuyingSpreePrice, mTextViewBuyingSpreeDiscountPrice;
        private final Button button_enter_details;

        public BeasViewHolder(@NonNull View view) {
            super(view);
            mImageViewBuyingSpree = view.findViewById(R.id.image_view_buying_spree);
            mTextViewBuyingSpreeName = view.findViewById(R.id.text_view_buying_spree_name);
            mTextViewBuyingSpreePrice = view.findViewById(R.id.text_view_buying_spree_price);
            mTextViewBuyingSpreeDiscountPrice = view.findViewById(R.id.text_view_buying_spree_discountprice);
            button_enter_details = view.findViewById(R.id.button_enter_details);
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, and rebinds all rows; the argument must not be
     * null because getItemCount reads its size.
     */
    public void setData(List<CollectQueryGoodsBean.RowsBean> dataBeans) {
        this.dataBeans = dataBeans;
        notifyDataSetChanged();
    }
}
