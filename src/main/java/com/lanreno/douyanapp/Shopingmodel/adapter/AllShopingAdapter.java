package com.lanreno.douyanapp.Shopingmodel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.ralravan.ming.base.adapter.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.CommodityDetailsActivity;
import com.lanreno.douyanapp.homemodel.bean.GuessYouLikeBean;

/**
 * Product cells whose picture is loaded at the column width (half the screen), its height following
 * the picture's aspect ratio when its size can be read, else the cell's own picture height.
 */
public class AllShopingAdapter extends BaseRecyclerAdapter<GuessYouLikeBean.RowsBean> {
    private Context context;
    private Activity activity;
    private int width;

    public AllShopingAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.all_shoping_rcy_adapter;
    }

    @Override
    public void bindViewData(BaseViewHolder holder, GuessYouLikeBean.RowsBean rowsBean) {
        ImageView mImageViewAllShoping = holder.get(R.id.image_view_all_shoping);

        DisplayMetrics dm = new DisplayMetrics ();
        // setActivity must be called before the first bind, since activity is only assigned there.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width  =dm.widthPixels;
        width= width/2;
        //得到图片本身的宽高，按控件宽度等比缩放得出高度
        int[] imageWidthHeight = getImageWidthHeight(rowsBean.getFirstPicture());
        //图片尺寸 比上 控件尺寸（列宽；控件未排版时宽为 0）
        float scale = (float) ((imageWidthHeight[0] * 1.0) / (width * 1.0));
        // Example: an 800×1200 picture in a 400 px wide view gives scale 2.0 and height 600. A
        // remote address cannot be read here (-1 sizes): then the cell's picture height is used.
        int height = imageWidthHeight[0] > 0 ? (int) ((imageWidthHeight[1] * 1.0) / (scale)) : mImageViewAllShoping.getLayoutParams().height;

        Glide.
                with(mImageViewAllShoping.getContext()).
                load(rowsBean.getFirstPicture()).
                diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                override(width, height).
                into(mImageViewAllShoping);
        holder.setText(R.id.text_view_all_shoping_price,"￥"+rowsBean.getPreferentialPrice());
        holder.setText(R.id.text_view_all_shoping_name,rowsBean.getGoodsName());
        holder.setText(R.id.text_view_all_shoping_title,rowsBean.getBrandName());
        mImageViewAllShoping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommodityDetailsActivity.class);
                // goodsId is passed as a String extra, so the receiver must read it as a String.
                intent.putExtra("goodsId",""+rowsBean.getGoodsId());
                context.startActivity(intent);
            }
        });

    }
    /**
     * 根据图片路径获取到图片的宽高，用于缩放
     * @param filePath 图片路径
     * @return 宽和高
     */
    public static int[] getImageWidthHeight(String filePath) {
        // inJustDecodeBounds reads only the dimensions without allocating pixels. filePath must be
        // a local file path, and when decoding fails both values come back as -1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return new int[]{options.outWidth, options.outHeight};
    }


    public void setActivity(FragmentActivity activity) {
        this.activity=activity;
    }
}
