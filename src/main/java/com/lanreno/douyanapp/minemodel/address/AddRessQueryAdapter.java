/*
 * Shows each saved receiving address as a list item with the recipient's name, phone and full
 * address. Its edit button opens XiuGaiAddressActivity, passing every field of the row as extras.
 * A tap on the whole item is passed on to the callback set through setOnItemClickListener, so the
 * hosting screen decides what a tap means. Rows whose defaultFlag is nonzero get a different
 * edit-button background from ordinary rows.
 */
package com.lanreno.douyanapp.minemodel.address;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ralravan.ming.base.adapter.BaseRecyclerAdapter;
import com.lanreno.douyanapp.R;

public class AddRessQueryAdapter extends BaseRecyclerAdapter<AddRessQueryBean.RowsBean> {


    public AddRessQueryAdapter(Context context) {
        super(context);
    }


    private int receivingId;

    @Override
    public int getLayoutId() {
        return R.layout.address_query_rcy_adapter_layout;
    }

    @Override
    public void bindViewData(BaseRecyclerAdapter.BaseViewHolder holder, AddRessQueryBean.RowsBean bean) {
        holder.setText(R.id.text_view_address_name, bean.getTakeOverName());
        holder.setText(R.id.text_view_address_phone, bean.getTakeOverPhone());
        // Province, city, area and home address, all joined with no separator. A null part shows
        // up as the text "null".
        holder.setText(R.id.text_view_address, bean.getTakeOverProvince() + bean.getTakeOverCity() + bean.getTakeOverArea() + bean.getHomeAddress() + "");
        receivingId = bean.getReceivingId();
        TextView textView = holder.get(R.id.button_update_address);
        //默认地址与普通地址显示不同背景
        if (bean.getDefaultFlag() == 0) {
            textView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            textView.setBackgroundResource(R.drawable.checkbox_grey);
        }
        //修改地址
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener captures this row's bean, so each button edits its own address even
                // when item views are reused for other rows.
                Intent intent = new Intent(context, XiuGaiAddressActivity.class);
                intent.putExtra("defaultFlag", bean.getDefaultFlag());
                intent.putExtra("homeAddress", bean.getHomeAddress());
                intent.putExtra("postcode", bean.getPostcode());
                // The id goes out as a String, while defaultFlag stays an int, so the edit screen
                // must read each extra with the matching getter type.
                intent.putExtra("receivingId", bean.getReceivingId() + "");
                intent.putExtra("takeOverArea", bean.getTakeOverArea());
                intent.putExtra("takeOverCity", bean.getTakeOverCity());
                intent.putExtra("takeOverName", bean.getTakeOverName());
                intent.putExtra("takeOverPhone", bean.getTakeOverPhone());
                intent.putExtra("takeOverProvince", bean.getTakeOverProvince());
                context.startActivity(intent);


            }
        });

        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is called without a null check, so setOnItemClickListener must have
                // run before any item can be tapped.
                onItemClickListener.onItemClicks(bean);
            }
        });


    }

    private OnItemClickListeners onItemClickListener;

    public void setOnItemClickListener(OnItemClickListeners itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    /**
     * The hosting screen implements this to receive the tapped row's bean.
     */
    public interface OnItemClickListeners {
        public void onItemClicks(AddRessQueryBean.RowsBean bean);
    }
}
