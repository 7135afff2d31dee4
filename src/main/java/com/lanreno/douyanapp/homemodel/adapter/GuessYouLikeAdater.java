/*
 * Fills a recommendation list with product cards showing price, brand, name and picture, and opens
 * the product detail screen when a card is tapped. The list can be replaced with setDate, grown
 * with addList or emptied with removeAll, and each change redraws every card. addList and
 * removeAll work on whichever list the adapter holds, which after setDate is the caller's own list
 * object.
 */
package com.lanreno.douyanapp.homemodel.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.lanreno.douyanapp.homemodel.bean.GuessYouLikeBean;

import java.util.ArrayList;
import java.util.List;

public class GuessYouLikeAdater extends RecyclerView.Adapter<GuessYouLikeAdater.BaseViewHolder> {

    private Context context;

    public GuessYouLikeAdater(Context context) {
        this.context = context;
    }

    private   List<GuessYouLikeBean.RowsBean>  dataBeans=new ArrayList<>();


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View  inflate=View.inflate(context, R.layout.guess_you_like_rcy_adater_layout,null);
        return new BaseViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        // The price gets a yuan sign in front, so a price of 99 shows as "￥99".
        holder.mTextViewViewGuessYouLikePrice.setText("￥"+dataBeans.get(position).getPreferentialPrice());
        holder.mTextViewViewGuessYouLikeTitle.setText(dataBeans.get(position).getBrandName());
        holder.mTextViewViewGuessYouLikeName.setText(dataBeans.get(position).getGoodsName());
        // thumbnail(0.2f) first shows a copy at a fifth of the target size while the full picture
        // loads. RoundedCorners(1) rounds the corners by one pixel.
        Glide.with(context).load(dataBeans.get(position).getFirstPicture()).apply(RequestOptions.bitmapTransform(new RoundedCorners(1))).thumbnail(0.2f).into(holder.mImageViewGuessYouLike);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when the row was bound, and the click reads that
                // index from the list as it stands at click time.
                Intent intent=new Intent(context, CommodityDetailsActivity.class);
                // The id is passed as a String under "goodsId", so an id of 57 arrives as "57" and
                // must be read as a string extra.
                intent.putExtra("goodsId",""+dataBeans.get(position).getGoodsId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    public void setDate(List<GuessYouLikeBean.RowsBean> dataBeans) {
        this.dataBeans = dataBeans;
        notifyDataSetChanged();
    }

    public void addList(List<GuessYouLikeBean.RowsBean> list) {
        // Rows are appended in order, and then every card is redrawn rather than only the inserted
        // range.
        for (int i=0;i<list.size();i++){
            dataBeans.add(list.get(i));
        }
        notifyDataSetChanged();
    }

    public void removeAll(){
        // The held list is cleared in place, so a list handed in through setDate is also emptied
        // for its caller.
        dataBeans.clear();
        notifyDataSetChanged();
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageViewGuessYouLike;
        private TextView  mTextViewViewGuessYouLikeTitle;
        private  TextView  mTextViewViewGuessYouLikeName;
        private TextView  mTextViewViewGuessYouLikePrice;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageViewGuessYouLike=itemView.findViewById(R.id.image_view_guess_you_like);
            mTextViewViewGuessYouLikeTitle=itemView.findViewById(R.id.text_view__guess_you_like_title);
            mTextViewViewGuessYouLikeName=itemView.findViewById(R.id.text_view__guess_you_like_name);
            mTextViewViewGuessYouLikePrice=itemView.findViewById(R.id.text_view__guess_you_like_price);
        }
    }
}
