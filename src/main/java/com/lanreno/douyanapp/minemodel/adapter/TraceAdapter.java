/*
 * Binds each logistics trace entry: the station text and its time, with the text colour and the
 * dot image picked from the entry's type.
 */
package com.lanreno.douyanapp.minemodel.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravan.ming.base.adapter.BaseRecyclerAdapter;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.minemodel.bean.ExternalQueryBean;

public class TraceAdapter extends BaseRecyclerAdapter<ExternalQueryBean.RowsBean> {

    private Context context;
    /**
     * Type 0 styles a step with dark text and a red dot, and type 1 styles it with grey text and a
     * black dot.
     */
    private static final int TYPE_CURR = 0x00;
    private static final int TYPE_NORMAL = 0x01;

    public TraceAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bindViewData(BaseViewHolder viewHolder, ExternalQueryBean.RowsBean bean) {
        // A type other than 0 or 1 changes neither the colour nor the dot, so a recycled view
        // keeps the look of the entry it showed before.
        int type = bean.getType();
        //根据不同的type设置不同的文字颜色和圆点
        if (type == TYPE_CURR) {
            ((TextView) viewHolder.get(R.id.accept_station_tv)).setTextColor(context.getResources().getColor(R.color.black_333333));
            ((ImageView) viewHolder.get(R.id.dot_iv)).setImageResource(R.drawable.dot_red);
        } else if (type == TYPE_NORMAL) {
            ((TextView) viewHolder.get(R.id.accept_station_tv)).setTextColor(context.getResources().getColor(R.color.color666));
            ((ImageView) viewHolder.get(R.id.dot_iv)).setImageResource(R.drawable.dot_black);
        }

        // The text is set on every bind whatever the type, so only the styling depends on type.
        viewHolder.setText(R.id.accept_station_tv, bean.getContext());
        viewHolder.setText(R.id.accept_time_tv, bean.getFtime());
    }

    @Override
    public int getLayoutId() {
        return R.layout.wuliu_adapter;
    }
}
