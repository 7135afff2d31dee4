/*
 * Keeps its own item list and binds the item at each position through the subclass's bindViewData;
 * every row is inflated from the single layout that getLayoutId() gives. setList, addList and
 * clearAll each change that list and then call notifyDataSetChanged, so all rows are rebound after
 * every change.
 */
package com.ralravan.ming.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * describe：RecyclerView 适配器基类，子类只需提供布局和绑定数据
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder> {
    protected Context context;
    private List<T> list = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    //条目布局id
    public abstract int getLayoutId();

    //绑定一条数据
    public abstract void bindViewData(BaseViewHolder holder, T item);

    //替换全部数据
    public void setList(List<? extends T> list) {
        this.list.clear();
        if (list != null) {
            // Items are copied into the adapter's own list, so later changes to the caller's list
            // do not show until setList or addList runs again. A null list just empties the
            // adapter.
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    //追加数据
    public void addList(List<? extends T> list) {
        // Unlike setList, a null list is not accepted here.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    //清空数据
    public void clearAll() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindViewData(holder, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public <V extends View> V get(int id) {
            return itemView.findViewById(id);
        }

        /**
         * The id must name a TextView or a subclass of it, otherwise the cast fails.
         */
        public void setText(int id, CharSequence text) {
            ((TextView) get(id)).setText(text);
        }
    }
}
