/*
 * Shows picked image files as thumbnails, followed by one extra add cell at the end whose tap is
 * forwarded to OnAddClickListener. getItemCount adds one to the file count, and getItemViewType
 * marks only the last position as the add cell. onCreateViewHolder and onBindViewHolder branch on
 * those two view types. addMoreItem replaces the file list.
 */
package com.lanreno.douyanapp.minemodel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanreno.douyanapp.R;

import java.io.File;
import java.util.ArrayList;

public class ReleaseMsgAdapterTwo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type 1 is a picked file and view type 2 is the trailing add cell.
     */
    private static final int ITEM_TYPE_ONE = 1;
    private static final int ITEM_TYPE_TWO = 2;

    private Activity context;
    private ArrayList<File> mList;
    private final LayoutInflater inflater;

    public ReleaseMsgAdapterTwo(Activity context, ArrayList<File> mList) {
        this.context = context;
        this.mList = mList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This runs on every holder creation and gives the RecyclerView 20 pixels of padding on
        // the left and right.
        parent.setPadding(20, 0, 20, 0);
        switch (viewType) {
            case ITEM_TYPE_ONE:
                return new MyHolder(inflater.inflate(R.layout.release_message_item, parent, false));
            case ITEM_TYPE_TWO:
                return new MyTWOHolder(inflater.inflate(R.layout.release_message_two_item, parent, false));
            // getItemViewType returns only the two types above, so this branch is not reached.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            bindItemMyHolder((MyHolder) holder, position);
        } else if (holder instanceof MyTWOHolder) {
            bindItemTWOMyHolder((MyTWOHolder) holder, position);
        }
    }

    private void bindItemTWOMyHolder(MyTWOHolder holder, int position) {
        // The add button is hidden once a file has been picked, and shown again when there is none
        if (listSize() >= 1) {
            holder.imageview2.setVisibility(View.GONE);
        } else {
            holder.imageview2.setVisibility(View.VISIBLE);
        }
        holder.imageview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener must be set through setOnAddClickListener before the add cell is
                // tapped.
                mListener.addClick();
            }
        });
    }

    private void bindItemMyHolder(MyHolder holder, int position) {
        // Glide loads the File at this position directly; only positions before the last one reach
        // here, so the index is always within mList.
        Glide.with(context).load(mList.get(position)).into(holder.imageview);
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 files the count is 3, so positions 0 and 1 are files and position 2 is the add
        // cell; with no files, the single position 0 is the add cell.
        if (position + 1 == getItemCount()) {
            return ITEM_TYPE_TWO;
        } else {
            return ITEM_TYPE_ONE;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;
    }

    /**
     * Replaces the held list reference and rebinds every row, which also reruns the add cell's
     * visibility check.
     */
    public void addMoreItem(ArrayList<File> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public int listSize() {
        return mList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private final ImageView imageview;

        public MyHolder(View view) {
            super(view);
            imageview = view.findViewById(R.id.imageview);
        }
    }

    class MyTWOHolder extends RecyclerView.ViewHolder {

        private final ImageView imageview2;

        public MyTWOHolder(View view) {
            super(view);
            imageview2 = view.findViewById(R.id.imageview2);
        }
    }

    public interface OnAddClickListener {
        void addClick();
    }

    private OnAddClickListener mListener;

    public void setOnAddClickListener(OnAddClickListener mListener) {
        this.mListener = mListener;
    }
}
