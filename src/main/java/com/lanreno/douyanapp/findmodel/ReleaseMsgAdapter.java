/*
 * Shows picked image files in a RecyclerView and adds one "add" cell after them. getItemCount
 * reports one more than the file count, and getItemViewType gives the last position the add-button
 * type. onCreateViewHolder inflates the layout for that type, and onBindViewHolder sends each
 * holder to its bind method by its class. The add cell hides once six or more files are present.
 * Its click goes to the listener from setOnAddClickListener, which must be set before the button
 * is tapped.
 */
package com.lanreno.douyanapp.findmodel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanreno.douyanapp.R;

import java.io.File;
import java.util.ArrayList;

public class ReleaseMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_ONE = 1; //布局一  item
    private static final int ITEM_TYPE_TWO = 2; //布局二  添加按钮
    private final LayoutInflater inflater;
    private Activity context;
    private ArrayList<File> mList;

    public ReleaseMsgAdapter(Activity context, ArrayList<File> list) {
        this.context = context;
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This runs for every holder created and sets 20 px of left and right padding on the
        // parent list.
        parent.setPadding(20,0,20,0);
        // The holder stays null for any other viewType, but getItemViewType only returns
        // ITEM_TYPE_ONE or ITEM_TYPE_TWO.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {  //根据viewtype选择对应的布局
            case ITEM_TYPE_ONE:
                holder = new MyHolder(inflater.inflate(R.layout.release_message_item, parent, false));
                break;
            case ITEM_TYPE_TWO:
                holder = new MyTWOHolder(inflater.inflate(R.layout.release_message_two_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //根据viewtype进行逻辑判断  进行数据显示或者 事件点击
        if (holder instanceof MyHolder) { //布局一 列表的数据展示
            bindItemMyHolder((MyHolder) holder, position);
        } else if (holder instanceof MyTWOHolder) {  //布局二  添加按钮的 点击事件的处理
            bindItemTWOMyHolder((MyTWOHolder) holder, position);
        }
    }

    private void bindItemTWOMyHolder(MyTWOHolder holder, int position) {
        // This caps the picks at six. With 5 files the add cell is visible. With 6 it is GONE, so
        // the user can't trigger another add.
        if(listSize()>=6){
            holder.imageview2.setVisibility(View.GONE);
        }else holder.imageview2.setVisibility(View.VISIBLE);
        //添加按钮的点击实现
        holder.imageview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is null until setOnAddClickListener is called, and here it is used
                // without a check.
                mListener.addClick();  //触发自定义事件
            }
        });
    }

    private void bindItemMyHolder(MyHolder holder, int position) {
        // Glide loads the File directly. The position is always below mList.size(), because the
        // last position goes to the add cell.
        Glide.with(context).load(mList.get(position)).into(holder.imageview);
    }

    @Override
    public int getItemViewType(int position) {
        //判断是否最后一个item  最后一个显示为添加按钮布局的item
        if (position + 1 == getItemCount()) {
            return ITEM_TYPE_TWO;
        }
        return ITEM_TYPE_ONE;
    }

    @Override
    public int getItemCount() {
        // The +1 reserves the trailing add cell. mList must not be null.
        return mList.size() + 1;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addMoreItem(ArrayList<File> list){
        // The adapter keeps the caller's list object and then redraws every cell, including the
        // add cell's visibility.
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the number of files, and 0 for an empty list. The add cell is not counted.
     */
    public int listSize(){
        if(mList.size() == 0){
            return 0;
        }
        return mList.size();
    }

    class MyTWOHolder extends RecyclerView.ViewHolder {
        private final ImageView imageview2;
        public MyTWOHolder(@NonNull View itemView) {
            super(itemView);
            imageview2 = itemView.findViewById(R.id.imageview2);
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private final ImageView imageview;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            imageview = itemView.findViewById(R.id.imageview);
        }
    }

    private OnAddClickListener mListener;
    public void setOnAddClickListener(OnAddClickListener listener) {
        this.mListener = listener;
    }

    //设置接口 添加按钮的点击事件
    public interface OnAddClickListener {
        void addClick();
    }
}
