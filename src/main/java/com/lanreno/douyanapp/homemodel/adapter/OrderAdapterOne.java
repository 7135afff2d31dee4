/*
 * Shows an order grouped by shop. Each shop row sets the shop name and builds a nested vertical
 * list of that shop's items, drawn by OrderAdapterTwo.
 */
package com.lanreno.douyanapp.homemodel.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.adapter.BaseRecyclerAdapter;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.OrderBean;

public class OrderAdapterOne extends BaseRecyclerAdapter<OrderBean.RowsObjectBean.ShopListBean> {

    public Context context;

    public OrderAdapterOne(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public void bindViewData(BaseViewHolder holder, OrderBean.RowsObjectBean.ShopListBean shopListBean) {
        holder.setText(R.id.text_view_order_shopname,shopListBean.getShopName());
        // Every bind creates a new layout manager and adapter for the inner list, so a recycled
        // row shows the current shop's items, not the previous shop's. The items are handed to the
        // adapter before it is attached.
        RecyclerView recyclerView=  holder.get(R.id.recyclerView_order_two);
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        OrderAdapterTwo  orderAdapterTwo=new OrderAdapterTwo(context);
        orderAdapterTwo.setList(shopListBean.getSkuList());
        recyclerView.setAdapter(orderAdapterTwo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_rcy_adapter_layout;
    }
}
