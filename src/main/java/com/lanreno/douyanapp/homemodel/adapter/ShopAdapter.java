/*
 * Supplies the row layout for shop entries. bindViewData sets nothing, so each row shows only what
 * shop_adapter_layout itself contains.
 */
package com.lanreno.douyanapp.homemodel.adapter;

import android.content.Context;

import com.ralravan.ming.base.adapter.BaseRecyclerAdapter;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.ShopBean;

public class ShopAdapter extends BaseRecyclerAdapter<ShopBean.RowsObjectBean> {

    public ShopAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindViewData(BaseViewHolder holder, ShopBean.RowsObjectBean rowsObjectBeans) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_adapter_layout;
    }
}
