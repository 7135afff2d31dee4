/*
 * Shows a product's description pictures, one image row per DescribeBean, each loaded by Glide
 * from its picture URL. setDate replaces the list and redraws every row. Until it is called, the
 * empty starting list gives no rows.
 */
package com.lanreno.douyanapp.homemodel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.CommodityDetailsBean;

import java.util.ArrayList;
import java.util.List;

//商品详情图片适配器
public class CommodityDetailsImageViewAdapter extends RecyclerView.Adapter<CommodityDetailsImageViewAdapter.onViewHolder> {

    private Context context;
    private  List<CommodityDetailsBean.RowsObjectBean.DescribeBean> detailDesc=new ArrayList<>();

    public CommodityDetailsImageViewAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public onViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View inflate= View.inflate(context, R.layout.image_item_comm,null);
        return new onViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull onViewHolder holder, int position) {
        // Glide cancels any earlier load into the same recycled image view before starting this
        // one, so a reused row does not end up with the previous picture.
        Glide.with(context).load(detailDesc.get(position).getPictureUrl()).into(holder.imageView_bannd);
    }

    @Override
    public int getItemCount() {
        return detailDesc.size();
    }

    public void  setDate( List<CommodityDetailsBean.RowsObjectBean.DescribeBean> detailDesc){
        // The caller's list is kept by reference, and getItemCount reads its size without a null
        // check.
        this.detailDesc=detailDesc;
        notifyDataSetChanged();
    }

    public class onViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView_bannd;

        public onViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView_bannd=itemView.findViewById(R.id.imageView_bannds);
        }
    }
}
