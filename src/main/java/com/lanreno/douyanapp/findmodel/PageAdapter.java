/*
 * Shows a list of image URLs as swipeable ViewPager pages. Each page is a new PhotoView that Glide
 * loads from the URL for its position. Tapping a page passes that position to the public listener
 * field, so the listener must be assigned before any page is tapped.
 */
package com.lanreno.douyanapp.findmodel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.lanreno.douyanapp.util.PhotoView;

import java.util.List;

public class PageAdapter extends PagerAdapter {
    List<String> imagesUrl;
    public OnItemListener listener;
    Context context;

    public interface OnItemListener{
        void click(int position);
    }
    public PageAdapter(List<String> list, Context mctx) {
        this.imagesUrl = list;
        this.context = mctx;
    }

    @Override
    public int getCount() {
        //有数据并且数据siez不为0
        return imagesUrl != null && imagesUrl.size() != 0 ? imagesUrl.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the PhotoView itself as the page key, so the key and the view
        // are the same object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        String url = imagesUrl.get(position);
        PhotoView photoView = new PhotoView(context);
        photoView.enable();

        Glide.with(context).load(url).into(photoView);
        container.addView(photoView);
        //放置点击事件监听  直接返回的选择的当前脚标
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the page is created, and the handler calls the
                // listener directly.
                listener.click(position);
            }
        });

        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the PhotoView returned by instantiateItem, so the cast to View holds.
        container.removeView((View) object);
    }

}
