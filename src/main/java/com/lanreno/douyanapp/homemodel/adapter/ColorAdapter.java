/*
 * Shows a product's colour options as a row of selectable text items and reports choices to two
 * listeners set by the host. setDate supplies the list and setDefSelect moves the default index.
 * Each bind styles an item from its stock and whether it is the default, and the in-stock default
 * reports its colour through OnCircleListener without any click. Both listeners must be set before
 * items are bound or clicked, because they are called without a check.
 */
package com.lanreno.douyanapp.homemodel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.CommodityDetailsBean;

import java.util.ArrayList;
import java.util.List;

//颜色点选
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.onViewHolder> {

    private Context context;
    private RecyclerView color_recylerview;
    //被点击的item下标，默认为0。点击后更改
    private int defItem=0;
    private int selectedIndex=0;
    private List<CommodityDetailsBean.RowsObjectBean.ColorArrBean> rowsObjectBeans= new ArrayList<>();

    public ColorAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public onViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.color_item, null);
        return new onViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull onViewHolder holder, final int position) {
        holder.textview.setText(rowsObjectBeans.get(position).getSkuColor());
        // The default position gets the black highlight only when it has stock. Every other
        // in-stock item gets the grey box, and sold-out items only get grey text, on no box.
        holder.textview.setBackgroundResource(0);
        if(defItem==position){//如果等于默认被点击的item
            if(rowsObjectBeans.get(position).getSkuStock()<=0){
                holder.textview.setTextColor(Color.parseColor("#CCCCCC"));
                // A sold-out default hands the default on to the next index during binding. With
                // stocks [0, 5], binding position 0 moves defItem to 1, so position 1 gets the
                // highlight if it is bound afterwards. Here nothing bounds the increment, so if
                // the last item is sold out, defItem ends past the list and no item is
                // highlighted.
                defItem++;
            }else{
                holder.textview.setBackgroundResource(R.drawable.select_black);//设置背景
                holder.textview.setTextColor(context.getResources().getColor(R.color.Colorff999999));
                // The default colour is reported with picked false, and this repeats on every
                // rebind of the default item, for example after setDate or setDefSelect.
                mOnCircleListener.circle(rowsObjectBeans.get(position).getSkuColor(),false);
            }
        }else{
            if(rowsObjectBeans.get(position).getSkuStock()<=0){
                holder.textview.setTextColor(Color.parseColor("#CCCCCC"));
            }else{
                holder.textview.setBackgroundResource(R.drawable.checkbox_grey);//设置背景
                holder.textview.setTextColor(context.getResources().getColor(R.color.Color000000));
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击item
                // Sold-out items ignore clicks, so neither listener hears of them.
                if(rowsObjectBeans.get(position).getSkuStock()<=0){//点击库存小于等于0
                    return;
                }
                // Clicking the current default sends an empty colour and position -1. Any other
                // in-stock item sends its colour with picked true and its own position. defItem is
                // not changed here, so the highlight moves only when the host calls setDefSelect.
                if (defItem==position) {//点击的是当前
                    mOnCircleListener.circle("",false);
                        onItemListener.onClick(v, -1);
                } else {
                    mOnCircleListener.circle(rowsObjectBeans.get(position).getSkuColor(),true);
                        onItemListener.onClick(v, position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return rowsObjectBeans.size();
    }


    //设置数据
    public void setDate(List<CommodityDetailsBean.RowsObjectBean.ColorArrBean> rowsObjectBeans) {
        // Keeps the caller's list itself rather than a copy, and getItemCount reads its size
        // directly, so null must not be passed.
        this.rowsObjectBeans = rowsObjectBeans;
        notifyDataSetChanged();
    }

    private OnCircleListener mOnCircleListener;

    public void setOnCircleListener(OnCircleListener mOnCircleListener) {
        this.mOnCircleListener = mOnCircleListener;
    }

    public interface OnCircleListener {
        public void circle(String skuColor, boolean picked);
    }

    private OnItemListener onItemListener;

    public interface OnItemListener {
        public void onClick(View v, int position);
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public class onViewHolder extends RecyclerView.ViewHolder {
        private TextView textview;

        public onViewHolder(@NonNull View itemView) {
            super(itemView);
            textview = itemView.findViewById(R.id.text_item);
        }
    }

    /**
     * The black highlight moves because every item is rebound against the new index.
     */
    public void setDefSelect(int position) {
        this.defItem = position;
        notifyDataSetChanged();
    }
}
