/*
 * Binds each order row with the shop name, total item count and order total, plus a nested
 * vertical list of that order's goods shown through StayDeliverGoodsAdapterTwo.
 */
package com.lanreno.douyanapp.minemodel.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.adapter.BaseRecyclerAdapter;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.OrderQueryBean;

public class StayDeliverGoodsAdapter extends BaseRecyclerAdapter<OrderQueryBean.RowsBean> {

    private Context context;

    public StayDeliverGoodsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.stay_deliver_goods_rcy_adapter_layout;
    }

    @Override
    public void bindViewData(BaseViewHolder holder, OrderQueryBean.RowsBean bean) {

        holder.setText(R.id.text_view_stay_payment_shopname, bean.getShopName());

        // The count is concatenated without formatting, so a sum of 2 shows as 共2件.
        holder.setText(R.id.text_view_stay_payment_goodsnum, "共" + bean.getSumNumer() + "件");

        holder.setText(R.id.text_view_stay_payment_goodsprice, "合计：￥" + bean.getOrderPrice());

        RecyclerView stay_payment_recylerview_two = holder.get(R.id.stay_payment_recylerview_two);
        // A new layout manager and child adapter are built on each bind, so a recycled row's
        // nested list switches to this order's goods.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        stay_payment_recylerview_two.setLayoutManager(linearLayoutManager);

        StayDeliverGoodsAdapterTwo stayDeliverGoodsAdapterTwo = new StayDeliverGoodsAdapterTwo(context);

        stayDeliverGoodsAdapterTwo.setList(bean.getGoodsList());

        stay_payment_recylerview_two.setAdapter(stayDeliverGoodsAdapterTwo);

    }
}
