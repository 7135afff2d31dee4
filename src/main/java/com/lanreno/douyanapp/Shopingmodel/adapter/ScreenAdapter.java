/*
 * Lists filter groups, each shown as a titled row with a three-column grid of options drawn by its
 * own ScreenAdapterTwo. A group's checkbox appears only when the group allows opening, and it
 * mirrors the group's defaultOpen flag. A tap writes the flag back and rebinds every row. The
 * fresh child adapter then shows either all of the group's options or only its default count.
 */
package com.lanreno.douyanapp.Shopingmodel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.Shopingmodel.bean.ScreenBean;

import java.util.ArrayList;
import java.util.List;

public class ScreenAdapter extends RecyclerView.Adapter<ScreenAdapter.BaseViewHolder> {

    private Context context;
    private List<ScreenBean.RowsBean> rowsBeans = new ArrayList<>();
    private ScreenAdapterTwo screenAdapterTwo;

    public ScreenAdapter(Context context) {
        this.context = context;
    }
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.screen_rcy_adater_layout, null);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.checkBox.setVisibility(rowsBeans.get(position).isAllowOpen()?View.VISIBLE:View.GONE);
        holder.checkBox.setChecked(rowsBeans.get(position).isDefaultOpen());
        holder.mTextViewScreentitle.setText(rowsBeans.get(position).getTitle());
        // The layout manager and child adapter are replaced on every bind, so a recycled row never
        // keeps the grid of a previous group.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        holder.mRecylerViewShopingScreenTwo.setLayoutManager(manager);
        // A new child adapter is built on every bind, so the screenAdapterTwo field holds only the
        // adapter of the most recently bound group.
        screenAdapterTwo = new ScreenAdapterTwo(context,rowsBeans.get(position));
        holder.mRecylerViewShopingScreenTwo.setAdapter(screenAdapterTwo);
        screenAdapterTwo.setDate(rowsBeans.get(position).getValues());

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. notifyDataSetChanged rebinds all
                // rows, so the child grid is rebuilt against the new flag.
                rowsBeans.get(position).setDefaultOpen(  ((CheckBox) v).isChecked());
                        notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        // setDate may store null, and this check reports such a list as empty.
        if (rowsBeans==null)
            return 0;
        return rowsBeans.size();
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextViewScreentitle;
        private final RecyclerView mRecylerViewShopingScreenTwo;
        private final CheckBox checkBox;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextViewScreentitle = itemView.findViewById(R.id.text_view_screen_title);
            mRecylerViewShopingScreenTwo = itemView.findViewById(R.id.recycler_view_shoping_screen_two);
            checkBox = itemView.findViewById(R.id.checkbox_one);

        }
    }

    /**
     * The list is kept by reference, not copied, so later changes to it appear after the next
     * notify.
     */
    public void setDate(List<ScreenBean.RowsBean> rowsBean) {
        this.rowsBeans = rowsBean;
        notifyDataSetChanged();
    }
}
