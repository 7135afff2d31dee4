/*
 * Shows category groups as a vertical list in which each row has a group title and a three-column
 * grid of subcategories. setData replaces the list reference and redraws all rows. Each bind
 * builds a fresh SubclassiFicationAdapterTwo for the row's grid and hands it the group's children;
 * that adapter handles images and taps on its own.
 */
package com.lanreno.douyanapp.Shopingmodel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.Shopingmodel.bean.SubclassiFicationBean;

import java.util.ArrayList;
import java.util.List;

public class SubclassiFicationAdapter extends RecyclerView.Adapter<SubclassiFicationAdapter.BaseViewHolder> {
    private Context context;
    /**
     * Empty until setData is called, so the list shows no rows at first.
     */
    private List<SubclassiFicationBean.RowsObjectBean.ChildBeanX> childBeanXList = new ArrayList<>();
    public SubclassiFicationAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.subclass_fication_rcy_adapter_layout_one, null);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.mTextViewSubclassFicationOne.setText(childBeanXList.get(position).getTypeName());
        // A new layout manager and grid adapter are made on each bind, so a recycled row shows
        // only the current group's children, three per line. Seven children fill three lines as 3,
        // 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        holder.recycler_view_subclass_fication_twoitem.setLayoutManager(gridLayoutManager);
        SubclassiFicationAdapterTwo subclassiFicationAdapterTwo = new SubclassiFicationAdapterTwo(context);
        holder.recycler_view_subclass_fication_twoitem.setAdapter(subclassiFicationAdapterTwo);
        subclassiFicationAdapterTwo.setList(childBeanXList.get(position).getChild());
    }

    @Override
    public int getItemCount() {
        return childBeanXList.size();
    }

    /**
     * Looks up the title and the nested grid once, when the holder is created, so binds only set
     * content.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextViewSubclassFicationOne;
        private final RecyclerView recycler_view_subclass_fication_twoitem;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextViewSubclassFicationOne = itemView.findViewById(R.id.text_view_subclass_fication_one);
            recycler_view_subclass_fication_twoitem = itemView.findViewById(R.id.recycler_view_subclass_fication_two);
        }
    }

    public void setData(List<SubclassiFicationBean.RowsObjectBean.ChildBeanX> beanList) {
        this.childBeanXList = beanList;
        notifyDataSetChanged();
    }
}
