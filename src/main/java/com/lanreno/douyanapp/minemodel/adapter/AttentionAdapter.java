/*
 * Binds each followed-shop row with the shop name and a description behind a fixed prefix, and
 * makes its enter-store button open ShopActivity for that shop.
 */
package com.lanreno.douyanapp.minemodel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralravan.ming.base.adapter.BaseRecyclerAdapter;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.ShopActivity;
import com.lanreno.douyanapp.minemodel.bean.AttentionBean;

public class AttentionAdapter extends BaseRecyclerAdapter<AttentionBean.RowsBean> {

    public Context context;

    public AttentionAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.attention_layout_item;
    }

    @Override
    public void bindViewData(BaseViewHolder holder, AttentionBean.RowsBean rowsBean) {
        holder.setText(R.id.text_view_shopname, rowsBean.getShopName());
        holder.setText(R.id.text_view_jianjie, "简介" + rowsBean.getDescription());
        holder.get(R.id.button_enter_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopActivity.class);
                // The shop ID is sent as a string under the key shopid, so 42 becomes "42" and the
                // receiver must read it as a string with that key.
                intent.putExtra("shopid", rowsBean.getShopId() + "");
                context.startActivity(intent);
            }
        });
    }
}
