/*
 * Shows category tiles, each with its type name and an icon that Glide loads and crops to a
 * circle. Tapping a tile starts ClassActivity and passes the tile's typeId, converted to a String,
 * under the "typeId" extra. setData swaps in the whole list and redraws it, and a null list is
 * shown as empty.
 */
package com.lanreno.douyanapp.Shopingmodel.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.lanreno.douyanapp.Shopingmodel.bean.ShopingClassifyBean;
import com.lanreno.douyanapp.homemodel.ClassActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopingClassifyAdapter extends RecyclerView.Adapter<ShopingClassifyAdapter.BaseViewHolder> {
        private Context context;
        private List<ShopingClassifyBean.RowsBean> dataBeans=new ArrayList<>();

        public ShopingClassifyAdapter(Context context) {
            this.context=context;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.shoping_classify_rcy_adapter_layout, null);
            return new BaseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            holder.mTextViewShopingClassifyName.setText(dataBeans.get(position).getTypeName());
            // Glide is bound to the adapter's context, so the icon load follows that context's
            // lifecycle.
            Glide.with(context).load(dataBeans.get(position).getTypeIcon()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.mImageViewShopingClassify);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ClassActivity.class);
                    // The id is concatenated into a String (typeId 12 becomes "12"), so it arrives
                    // as a String extra, not an int.
                    intent.putExtra("typeId",""+dataBeans.get(position).getTypeId());
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // This check covers setData(null). With a count of 0, onBindViewHolder is not called
            // and the list is never read.
            if (dataBeans==null){
                return 0;
            }
            return dataBeans.size();
        }

        public class BaseViewHolder extends RecyclerView.ViewHolder {

            private final ImageView mImageViewShopingClassify;
            private final TextView mTextViewShopingClassifyName;

            public BaseViewHolder(@NonNull View itemView) {
                super(itemView);
                mImageViewShopingClassify = itemView.findViewById(R.id.image_view_shoping_classfy);
                mTextViewShopingClassifyName = itemView.findViewById(R.id.text_view__shoping_classfiy_name);


            }
        }
    public void setData(List<ShopingClassifyBean.RowsBean> dataBeans) {
        // The list is kept by reference, and every tile is redrawn from it.
        this.dataBeans = dataBeans;
        notifyDataSetChanged();

    }
}
