/*
 * Binds each subcategory to a grid cell showing its name and an icon that Glide loads from
 * getTypeIcon with a 1-pixel rounded-corner transform. Tapping a cell opens ClassActivity, passing
 * the type id as a string under the key typeId.
 */
package com.lanreno.douyanapp.Shopingmodel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ralravan.ming.base.adapter.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.Shopingmodel.bean.SubclassiFicationBean;
import com.lanreno.douyanapp.homemodel.ClassActivity;

public class SubclassiFicationAdapterTwo extends BaseRecyclerAdapter<SubclassiFicationBean.RowsObjectBean.ChildBeanX.ChildBean> {
    private Context context;
    /**
     * Holds only the image view of the most recently bound cell; each bind overwrites it before
     * loading into it.
     */
    private ImageView imageView;
    public SubclassiFicationAdapterTwo(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bindViewData(BaseViewHolder holder, SubclassiFicationBean.RowsObjectBean.ChildBeanX.ChildBean model) {
        imageView = holder.get(R.id.image_view_subclass_fication_two);
        holder.setText(R.id.text_view_subclass_fication_two_name, model.getTypeName());
        Glide.with(context).load(model.getTypeIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(1))).into(imageView);
        // The listener captures model, so a recycled cell always opens the entry it was last bound
        // to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClassActivity.class);
                intent.putExtra("typeId",""+model.getTypeId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.subclass_fication_rcy_adapter_layout_two;
    }
}
