/*
 * Lists product category names and opens ClassActivity for the one tapped. The BaseRecyclerAdapter
 * superclass takes the row layout from getLayoutId and calls bindViewData with each row's item.
 */
package com.lanreno.douyanapp.homemodel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralravan.ming.base.adapter.BaseRecyclerAdapter;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.ClassActivity;
import com.lanreno.douyanapp.homemodel.bean.HomePageClassiFicationBean;

public class HomePageClassiFicationAdapter  extends BaseRecyclerAdapter<HomePageClassiFicationBean.RowsBean> {

    private  Context context;

    public HomePageClassiFicationAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public void bindViewData(BaseViewHolder holder, final HomePageClassiFicationBean.RowsBean rowsBean) {
        holder.setText(R.id.text_view_home_page,rowsBean.getTypeName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,ClassActivity.class);
                // The category name goes along as the "typeName" extra, the same text that the row
                // displays.
                intent.putExtra("typeName",rowsBean.getTypeName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.homeage_classi_fication_rcy_adppter_layout;
    }
}
