package com.lanreno.douyanapp.homemodel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.SizeQueryBean;

import java.util.ArrayList;
import java.util.List;

//尺码点选
public class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.onViewHolder> {

    private int positions = 0;
    //被点击的item下标，默认为0。点击后更改
    public int defItem = 0;
    private Context context;
    private String skuColors = "";
    private List<SizeQueryBean.RowsBean> dataBeans = new ArrayList<>();

    public SizeAdapter(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public onViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.size_item, null);
        return new onViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(@NonNull onViewHolder holder, int position) {
        holder.textview.setText(dataBeans.get(position).getSkuSize());//赋值
        // Declared final so the click listener below can use it.
        final SizeQueryBean.RowsBean rowsBean = dataBeans.get(position);//实体类

        // This is the same scheme as the color list: only an in-stock default gets the black
        // highlight, and a sold-out size has no box.
        holder.textview.setBackgroundResource(0);
        if (defItem == position) {//如果等于默认被点击的item
            if(dataBeans.get(position).getSkuStock()<=0){
                holder.textview.setTextColor(Color.parseColor("#CCCCCC"));
                // A sold-out default hands the default on to the next position during binding. The
                // last position keeps it, so the default always stays in the list.
                if (defItem < dataBeans.size() - 1) {
                    defItem++;
                }
            }else{
                holder.textview.setBackgroundResource(R.drawable.select_black);//设置背景
                holder.textview.setTextColor(context.getResources().getColor(R.color.Colorff999999));
                // The default item reports getPreferentialPrice, as the click path does. Numbers
                // become Strings through +"", so skuId 1203 is sent as "1203". The listener is
                // called unchecked.
                mOnCircleListener.circle(rowsBean.getSkuSize(), rowsBean.getPreferentialPrice() + "", rowsBean.getSkuColor(), rowsBean.getSkuId() + "", rowsBean.getSkuPicture());
            }
        }else{
            if(dataBeans.get(position).getSkuStock()<=0){
                holder.textview.setTextColor(Color.parseColor("#CCCCCC"));
            }else{
                holder.textview.setBackgroundResource(R.drawable.checkbox_grey);//设置背景
                holder.textview.setTextColor(context.getResources().getColor(R.color.Color000000));
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击item
                //判断库存，小于等于0不可点击
                if (dataBeans.get(position).getSkuStock() <= 0) {
                    return;
                }
                    // Unlike the color list, a click here never clears the choice. Re-clicking the
                    // default reports it again, and the highlight moves only through setDefSelect.
                    mOnCircleListener.circle(rowsBean.getSkuSize(), rowsBean.getPreferentialPrice() + "", rowsBean.getSkuColor(), rowsBean.getSkuId() + "", rowsBean.getSkuPicture());

                    // Called without a null check, so setOnItemListener must come first.
                    onItemListener.onClick(v,position);
            }
        });



    }


    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    /**
     * @param dataBeans 设置数据
     */
    public void setDate(List<SizeQueryBean.RowsBean> dataBeans) {
        // The list is kept by reference. A null list makes getItemCount throw.
        this.dataBeans = dataBeans;
        notifyDataSetChanged();
    }

    //自定义接口传值
    private OnCircleListener mOnCircleListener;

    public void setOnCircleListener(OnCircleListener mOnCircleListener) {
        this.mOnCircleListener = mOnCircleListener;
    }

    //在接口方法中传递尺码、价格、颜色、skuId和图片
    public interface OnCircleListener {
        public void circle(String skuSize, String price, String skuColor, String skuId, String url);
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
            textview = itemView.findViewById(R.id.size_item);
        }
    }

    //设置默认选中的item并刷新适配器
    public void setDefSelect(int posit) {
        // Rebinding calls circle again for the new default item.
        this.defItem = posit;
        notifyDataSetChanged();
    }
}
