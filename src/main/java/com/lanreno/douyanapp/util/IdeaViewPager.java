/*
 * Changes only how the pager is measured; all paging behaviour still comes from ViewPager.
 */
package com.lanreno.douyanapp.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 商品详情顶部的 ViewPager。不限宽度测量时（详情页用它的宽度定横幅的边长）取屏幕宽度，
 * 普通 ViewPager 这时会量出 0。
 */
public class IdeaViewPager extends ViewPager {

    public IdeaViewPager(Context context) {
        super(context);
    }

    public IdeaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec is replaced. UNSPECIFIED becomes EXACTLY the screen width, for
        // example 1080 px on a 1080-wide screen. The height spec passes through unchanged.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
