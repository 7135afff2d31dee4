/*
 * Turns a product's comment list into rows showing the commenter's circular avatar, nickname,
 * comment text, and the size and colour that were bought. setDate swaps in a new list and redraws
 * every row.
 */
package com.lanreno.douyanapp.homemodel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.CommodityDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.BaseViewHolder> {

    private Context context;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    private   List<CommodityDetailsBean.RowsObjectBean.CommentListBean>  dataBeans=new ArrayList<>();


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View  inflate=View.inflate(context, R.layout.comment_rcy_adapter_layout,null);
        return new BaseViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Glide loads the avatar address with a CircleCrop transform, so the picture is cut to a
        // circle before it is shown.
        Glide.with(context).load(dataBeans.get(position).getIconAddress()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.mImageView);
        holder.mTextViewName.setText(dataBeans.get(position).getNickName());
        holder.mTextViewText.setText(dataBeans.get(position).getText());
        // Size and colour become one line, so size 42 with colour 黑色 shows "42码 + 黑色".
        holder.mTextViewSku.setText(dataBeans.get(position).getSkuSize()+"码"+" + "+dataBeans.get(position).getSkuColor());
    }

    @Override
    public int getItemCount() {
        // A null list, for example after setDate(null), yields zero rows, so onBindViewHolder
        // never reads from it.
        if(dataBeans==null){
            return 0;
        }
        return dataBeans.size();
    }

    public void setDate(List<CommodityDetailsBean.RowsObjectBean.CommentListBean> dataBeans) {
        // The caller's list object is stored, not a copy.
        this.dataBeans = dataBeans;
        notifyDataSetChanged();
    }

    /**
     * The four views are looked up once per holder, so each bind only sets their contents.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImageView;
        private final TextView mTextViewName;
        private final TextView mTextViewText;
        private final TextView mTextViewSku;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView=itemView.findViewById(R.id.image_view_comment);
            mTextViewName=itemView.findViewById(R.id.text_view_comment_name);
            mTextViewText=itemView.findViewById(R.id.text_view_comment_text);
            mTextViewSku=itemView.findViewById(R.id.text_view_comment_sku);
        }
    }
}
