/*
 * Fills the goods grid. Each cell shows the first picture at half the screen width, with a height
 * that keeps the picture's proportions, plus the price, name and brand, and tapping the picture
 * opens the goods detail screen. The height comes from getImageWidthHeight, which reads only the
 * picture's size from a file path. The width comes from the activity given to setActivity, so
 * setActivity must be called before any bind.
 */
package com.lanreno.douyanapp.homemodel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.ralravan.ming.base.adapter.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.CommodityDetailsActivity;
import com.lanreno.douyanapp.homemodel.bean.GuessYouLikeBean;

public class ClassAdapter extends BaseRecyclerAdapter<GuessYouLikeBean.RowsBean> {
    private Activity activity;
    private  int width;
    private Context context;
    public ClassAdapter(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public int getLayoutId() {
        return R.layout.all_shoping_rcy_adapter;
    }

    @Override
    public void bindViewData(BaseViewHolder holder, final GuessYouLikeBean.RowsBean rowsBean) {
        ImageView view = holder.get(R.id.image_view_all_shoping);

        DisplayMetrics dm = new DisplayMetrics();
        // Uses the activity from setActivity; if that was never called, this line throws on the
        // first bind.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels / 2 ;

        // If the path cannot be decoded as a file, BitmapFactory sets both sizes to -1. For a 400
        // px cell, widthPercent is then -1/400 and heightNew is -1 / (-1/400) = 400, giving a
        // square cell.
        int[] widthHeight = getImageWidthHeight(rowsBean.getFirstPicture());

        // The cell is half the screen wide (the view may not be laid out yet, with width 0).
        // Example: a 800x1200 picture in a 400 px wide cell gives a ratio of 2.0 and a height of
        // 1200 / 2.0 = 600.
        float widthPercent = (float) (widthHeight[0] * 1.0 / (width * 1.0));
        int heightNew = (int) (widthHeight[1] * 1.0 / widthPercent);
        // Glide scales the picture to exactly width by heightNew and caches that resized result on
        // disk.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(width, heightNew);
        Glide.with(view.getContext()).load(rowsBean.getFirstPicture())
      // 给Glide设置图片资源
                .apply(requestOptions)                                                                  // 给Glide设置参数
                .into(view);
         // 给ImageView设置图片
        holder.setText(R.id.text_view_all_shoping_price,"￥"+rowsBean.getPreferentialPrice());
        holder.setText(R.id.text_view_all_shoping_name,rowsBean.getGoodsName());
        holder.setText(R.id.text_view_all_shoping_title,rowsBean.getBrandName());

        // Only the picture responds to taps, not the text below it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommodityDetailsActivity.class);
                intent.putExtra("goodsId", "" + rowsBean.getGoodsId());
                context.startActivity(intent);
            }
        });



    }

    /**
     * Returns {width, height} for the file at path, reading only its size and not its pixels.
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        /**
         * 最关键在此，把options.inJustDecodeBounds = true;
         * 这里再decodeFile()，返回的bitmap为空
         * ，但此时调用options.outHeight时，已经包含了图片的高了
         */
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options); // 此时返回的bitmap为null
        /**
         *options.outHeight为原始图片的高
         */
        return new int[] { options.outWidth, options.outHeight };
    }


    /**
     * ShopActivity calls this right after building the adapter, before the grid binds anything.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
