/*
 * Shows category groups as a vertical list in which each row holds a group name and its own nested
 * vertical list of subcategories. The caller passes data through setDate, which replaces the list
 * reference and redraws every row. The caller also registers an OnItemClickListener that receives
 * every subcategory tap. Each bind builds a fresh SortItemAdapter for the row and relays its
 * clicks, so the listener must be set before rows are tapped. getPositionForSection maps a letter
 * to the first row whose name starts with it.
 */
package com.lanreno.douyanapp.Shopingmodel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.Shopingmodel.bean.SubclassiFicationBean;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder>{
    /**
     * Starts empty, so getItemCount returns 0 before setDate is called.
     */
    private List<SubclassiFicationBean.RowsObjectBean.ChildBeanX> mData = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    public SortAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTag;
        RecyclerView recyclerView;

        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item,parent,false);
        ViewHolder holder = new ViewHolder(view);
        holder.tvTag = view.findViewById(R.id.title);
        holder.recyclerView = view.findViewById(R.id.recyclerView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTag.setText(mData.get(position).getTypeName());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);

        // A new inner adapter per bind means a recycled row never keeps the children or listener
        // of the group it showed before.
        SortItemAdapter sortItemAdapter = new SortItemAdapter(mContext);
        holder.recyclerView.setAdapter(sortItemAdapter);
        sortItemAdapter.setList(mData.get(position).getChild());
        sortItemAdapter.setOnItemClickListener(new SortItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String name, int id) {
                mOnItemClickListener.onItemClick(name, id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setDate(List<SubclassiFicationBean.RowsObjectBean.ChildBeanX> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(String name, int id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Compares the upper-cased first character of each name with section as a char code and
     * returns the first matching index, or -1. For section 'B' (66) and names apple, banana, it
     * checks 'A' and then 'B', and returns 1.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mData.get(i).getTypeName().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
