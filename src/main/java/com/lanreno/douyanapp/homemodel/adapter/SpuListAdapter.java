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
        // The row shows the name and its values, for example "面料：纯棉".
        holder.setText(R.id.text_view,spuListBean.getName()+"："+spuListBean.getValues());
        // Name and values are also logged at error level on every bind.
        Log.e("dddyg",spuListBean.getName()+":"+spuListBean.getValues());

    }

    @Override
    public int getLayoutId() {
        return R.layout.spulist_layout;
    }
}
