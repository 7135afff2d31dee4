/*
 * Binds each subcategory entry to a row of item_sort_adapter through the BaseRecyclerAdapter
 * hooks, filling the text view with its name. Tapping the row reports the name and type id to the
 * registered OnItemClickListener. Tapping the text itself opens ClassActivity with the id passed
 * as a string extra.
 */
package com.lanreno.douyanapp.Shopingmodel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralravan.ming.base.adapter.BaseRecyclerAdapter;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.Shopingmodel.bean.SubclassiFicationBean;
import com.lanreno.douyanapp.homemodel.ClassActivity;

public class SortItemAdapter extends BaseRecyclerAdapter<SubclassiFicationBean.RowsObjectBean.ChildBeanX.ChildBean> {
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    public SortItemAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public void bindViewData(BaseViewHolder holder, final SubclassiFicationBean.RowsObjectBean.ChildBeanX.ChildBean model) {
        TextView text = holder.get(R.id.text);
        holder.setText(R.id.text, model.getTypeName());
        // The lambda reads mOnItemClickListener at tap time, so setOnItemClickListener may be
        // called after binding but must be called before the first row tap.
        holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(model.getTypeName(),(model.getTypeId())));
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClassActivity.class);
                // The id is turned into a string, so 42 becomes "42", and it is stored under the
                // key typeIds.
                intent.putExtra("typeIds",""+model.getTypeId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sort_adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String name, int id);
    }


}
