package com.lanreno.douyanapp.homemodel.adapter;

import android.content.Context;
import android.util.Log;

import com.ralravan.ming.base.adapter.BaseRecyclerAdapter;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.CommodityDetailsBean;

public class SpuListAdapter extends BaseRecyclerAdapter<CommodityDetailsBean.RowsObjectBean.SpuListBean> {

    private Context context;

    public SpuListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bindViewData(BaseViewHolder holder, CommodityDetailsBean.RowsObjectBean.SpuListBean spuListBean) {
        // Only the name is shown in the row.
        holder.setText(R.id.text_view,spuListBean.getName());
        // Name and values are logged at error level on every bind. The values are not shown in the
        // row.
        Log.e("dddyg",spuListBean.getName()+":"+spuListBean.getValues());

    }

    @Override
    public int getLayoutId() {
        return R.layout.spulist_layout;
    }
}
