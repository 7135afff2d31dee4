package com.lanreno.douyanapp.Shopingmodel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.Shopingmodel.bean.ParentCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 父分类
 */
public class ParentCategoryAdapter extends RecyclerView.Adapter<ParentCategoryAdapter.BaseViewHoldel> {

    private Context context;
    private List<ParentCategoryBean.RowsBean> parentcategorybean = new ArrayList<>();
    private int defItem = 0;
    private OnParenCircleListener mParenOnCircleListener;

    /**
     * onParentSelected receives the selected category's id as a String plus its name. onParentClicked receives
     * the clicked adapter position.
     */
    public interface OnParenCircleListener {
        void onParentSelected(String id, String title);
        void onParentClicked(int position);
    }

    public ParentCategoryAdapter(Context context) {
        this.context = context;
    }
    @NonNull
    @Override
    public BaseViewHoldel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.parent_category_rcy_adapter_layout, null);
        return new BaseViewHoldel(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHoldel holder, int position) {
        holder.mTextViewParentCategory.setText(parentcategorybean.get(position).getTypeName());
        int typeId = parentcategorybean.get(position).getTypeId();
        // mPosition starts at 0, so the first row is selected once data arrives. Binding the
        // selected row calls onParentSelected, so the listener must be set before setData. Child data is
        // requested again on every rebind of that row.
        if (position == mPosition) {
            holder.mTextViewParentCategory.setTextColor(Color.parseColor("#000000"));
            mParenOnCircleListener.onParentSelected(""+typeId, parentcategorybean.get(position).getTypeName());
            holder.iv.setVisibility(View.VISIBLE);
        } else {
            holder.mTextViewParentCategory.setTextColor(Color.parseColor("#ff666666"));
            holder.iv.setVisibility(View.GONE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onParentClicked updates the highlight and rebinds, and that rebind itself calls
                // onParentSelected for this row. The direct call below follows it.
                mParenOnCircleListener.onParentClicked(position);
                mParenOnCircleListener.onParentSelected(""+typeId, parentcategorybean.get(position).getTypeName());

            }
        });
    }

    @Override
    public int getItemCount() {
        return parentcategorybean.size();
    }

    public class BaseViewHoldel extends RecyclerView.ViewHolder {
        private final TextView mTextViewParentCategory;
        private View iv;
        public BaseViewHoldel(@NonNull View itemView) {
            super(itemView);
            mTextViewParentCategory = itemView.findViewById(R.id.text_view_parent_category);
            iv = itemView.findViewById(R.id.iv);
        }
    }

    /**
     * The list is kept by reference, not copied. mPosition is not reset, so it must stay below the
     * new size for any row to be highlighted.
     */
    public void setData(List<ParentCategoryBean.RowsBean> parentcategorybean) {
        this.parentcategorybean = parentcategorybean;
        notifyDataSetChanged();
    }

    public void setmParenOnCircleListener(OnParenCircleListener mParenOnCircleListener){
        this.mParenOnCircleListener=mParenOnCircleListener;
    }

    private int mPosition;
    public void setmPosition(int i) {
        mPosition = i;
        notifyDataSetChanged();

    }
}
