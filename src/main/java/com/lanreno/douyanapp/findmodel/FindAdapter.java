/*
 * Binds a list of posts to recycler rows, each showing pictures, avatar, name, time, text and a
 * like count with a like checkbox. setDate swaps in the list and redraws every row. Tapping a row
 * opens FindDetailsActivity with the post id as the string extra "findId". Tapping the checkbox
 * updates that post's count and liked flag in the list and reports the id to the OnCircleListener,
 * so setOnCircleListener has to be called before any checkbox is tapped.
 */
package com.lanreno.douyanapp.findmodel;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.util.FriendsCircleImageLayout;

import java.util.ArrayList;
import java.util.List;

public class FindAdapter extends RecyclerView.Adapter<FindAdapter.BaseViewHolder> {
    private OnCircleListener mOnCircleListener;
    private Context context;
    /**
     * Starts empty so getItemCount is 0 before the first setDate; setDate may later replace it
     * with the caller's own list or with null.
     */
    List<FindBean.RowsBean> rowsBeans=new ArrayList<>();
    public FindAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= View.inflate(context, R.layout.find_rcy_adapter_layout,null);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        // setImageUrls is called on every bind, so a null or empty picture list clears the pictures
        // a reused row showed.
        ArrayList<String> arrayList=new ArrayList<>();
        // The URLs are copied one by one into a new list, so the layout receives a copy and not
        // the bean's own list.
        if (rowsBeans.get(position).getPicture() != null){
            int pictureCount = rowsBeans.get(position).getPicture().size();
            if (pictureCount>0){
            for(int i=0;i<pictureCount;i++){
                arrayList.add(rowsBeans.get(position).getPicture().get(i));
            }
        }
        }
        holder.find_image_layout.setImageUrls(arrayList,context);
        holder.text_view_find_time.setText(rowsBeans.get(position).getCreateTime());
        holder.text_view_find_name.setText(rowsBeans.get(position).getNickName());
        Glide.with(context).load(rowsBeans.get(position).getIconAddress()).apply(RequestOptions.bitmapTransform(new RoundedCorners(1))).into(holder.mImageViewFind);
        holder.mTextViewFindText.setText(rowsBeans.get(position).getText());
        // Prefixing an empty string turns the numeric count into text; an int passed straight to
        // setText would be read as a string resource id.
        holder.mTextViewDianZanNum.setText(""+rowsBeans.get(position).getCollectCount());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is sent as a string, which FindDetailsActivity reads back with
                // getStringExtra under the same key.
                Intent intent=new Intent(context,FindDetailsActivity.class);
                intent.putExtra("findId",""+rowsBeans.get(position).getFindId());
                context.startActivity(intent);

            }
        });
        // Both branches are needed because a reused row must be unchecked when the new post is not
        // liked.
        if (rowsBeans.get(position).getIsCollection()==true) {
            holder.mCheckBoxDianZan.setChecked(true);
        }else holder.mCheckBoxDianZan.setChecked(false);
        holder.mCheckBoxDianZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox flips its checked state before the click listener runs, so isChecked
                // already holds the new state. Example: a count of 5, unchecked, tapped once
                // becomes checked, the bean stores 6 and liked true, and the label shows 6; a
                // second tap brings it back to 5.
                if (holder.mCheckBoxDianZan.isChecked()) {
                    rowsBeans.get(position).setCollectCount(Integer.parseInt("" + rowsBeans.get(position).getCollectCount()) + 1);
                    rowsBeans.get(position).setIsCollection(true);
                    holder.mTextViewDianZanNum.setText(""+rowsBeans.get(position).getCollectCount());
                    // The listener gets the same id for a like and an unlike; the call carries no
                    // direction.
                    mOnCircleListener.circle(""+rowsBeans.get(position).getFindId());
                    if ("" + rowsBeans.get(position).getIsCollection() == "1") {
                        holder.mCheckBoxDianZan.setChecked(true);
                    }
                }else {
                    rowsBeans.get(position).setCollectCount(Integer.parseInt("" + rowsBeans.get(position).getCollectCount()) - 1);
                    rowsBeans.get(position).setIsCollection(false);
                    holder.mTextViewDianZanNum.setText(""+rowsBeans.get(position).getCollectCount());
                    mOnCircleListener.circle(""+rowsBeans.get(position).getFindId());
                    holder.mCheckBoxDianZan.setChecked(false);
                }
            }
        });

        }

    @Override
    public int getItemCount() {
        // setDate accepts null, so a null list shows no rows instead of throwing.
        if (rowsBeans==null){
            return 0;
        }

        return rowsBeans.size();
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        private final FriendsCircleImageLayout find_image_layout;
        private ImageView imageView_find_title;
        private final TextView text_view_find_name;
        private final TextView text_view_find_time;
        private final ImageView mImageViewFind;
        private final CheckBox mCheckBoxDianZan;
        private final TextView mTextViewDianZanNum;
        private final TextView mTextViewFindText;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            find_image_layout=itemView.findViewById(R.id.find_image_layout);
            imageView_find_title=itemView.findViewById(R.id.imageView_find_title);
            text_view_find_name=itemView.findViewById(R.id.text_view_find_name);
            text_view_find_time=itemView.findViewById(R.id.text_view_find_time);
            mImageViewFind=itemView.findViewById(R.id.image_view_find);
            mCheckBoxDianZan =itemView.findViewById(R.id.image_view_dianzan);
            mTextViewDianZanNum =itemView.findViewById(R.id.text_view_dianzani_num);
            mTextViewFindText=itemView.findViewById(R.id.text_view_find_text);
        }
    }
    /**
     * Keeps the caller's list rather than a copy, and redraws every row since no changed range is
     * known.
     */
    public void setDate(List<FindBean.RowsBean> date){
        this.rowsBeans=date;
        notifyDataSetChanged();
    }


    public void setOnCircleListener(OnCircleListener mOnCircleListener) {
        this.mOnCircleListener = mOnCircleListener;
    }

    public interface OnCircleListener {
        void circle(String id);
    }


}
