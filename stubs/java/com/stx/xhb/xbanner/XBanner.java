// Stand-in for XBanner (com.stx.xhb.xbanner), a library no registry here serves.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

/** 轮播图：每条数据一页 ImageView，放在 ViewPager 里；每页的图片交给 XBannerAdapter.loadBanner 去加载 */
public class XBanner extends FrameLayout {
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager pager;
    private final List<ImageView> pages = new ArrayList<>();
    private List<?> models = new ArrayList<>();
    private XBannerAdapter adapter;
    private ViewPager.OnPageChangeListener pageListener;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View v = pages.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                int i = pages.indexOf(object);
                return i < 0 ? POSITION_NONE : i;
            }
        });
    }

    /** models：每页一条数据；tips：每页的说明文字（可为 null），作为图片的 contentDescription */
    public void setData(List<?> models, List<String> tips) {
        this.models = models == null ? new ArrayList<>() : models;
        pages.clear();
        for (int i = 0; i < this.models.size(); i++) {
            ImageView iv = new ImageView(getContext());
            if (tips != null && i < tips.size()) iv.setContentDescription(tips.get(i));
            pages.add(iv);
        }
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        loadAll();
    }

    public void setmAdapter(XBannerAdapter adapter) {
        this.adapter = adapter;
        loadAll();
    }

    private void loadAll() {
        if (adapter == null) return;
        for (int i = 0; i < pages.size(); i++) {
            // Each page's image is requested here as soon as data or adapter is set, and the pages
            // neither loop nor auto-play, while XBanner can auto-play.
            adapter.loadBanner(this, models.get(i), pages.get(i), i);
        }
    }

    /**
     * The transformer argument is ignored and no transform is set, unlike XBanner, which applies
     * the chosen one.
     */
    public void setPageTransformer(Transformer transformer) {
        // Default 是 ViewPager 自带的左右滑动，不加额外变换
        pager.setPageTransformer(false, null);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pageListener != null) pager.removeOnPageChangeListener(pageListener);
        pageListener = listener;
        if (listener != null) pager.addOnPageChangeListener(listener);
    }
}
