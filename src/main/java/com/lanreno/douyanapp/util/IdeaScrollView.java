/*
 * Extends ScrollView to report two things from onScrollChanged. One is how far the top banner has
 * scrolled away, as a 0–1 fraction split into two halves. The other is which content section the
 * scroll offset has entered. setViewPager supplies the banner and header height, and
 * setArrayDistance supplies the section start offsets. Without a ViewPager or a color listener,
 * only section tracking runs. position holds the last reported section between scroll events.
 */
package com.lanreno.douyanapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页的 ScrollView：
 * 1. 顶部横幅（边长取 viewPager 的宽度）往上滚出时，按滚出比例 0~1 回调 OnScrollChangedColorListener，
 *    前一半另回调 onChangedFirstColor、后一半回调 onChangedSecondColor（各自 0~1）；
 * 2. 按 setArrayDistance 给的各段起点，滚动所在的段变了就回调 OnSelectedIndicateChangedListener；
 *    setPosition 滚到某段的起点。
 */
public class IdeaScrollView extends ScrollView {

    public interface OnScrollChangedColorListener {
        void onChanged(float percentage);

        void onChangedFirstColor(float percentage);

        void onChangedSecondColor(float percentage);
    }

    public interface OnSelectedIndicateChangedListener {
        void onSelectedChanged(int position);
    }

    private ViewPager viewPager;
    /**
     * Removed from the banner side, so the fraction reaches 1 when the banner's bottom meets the
     * header.
     */
    private int headerHeight;
    private List<Integer> arrayDistance = new ArrayList<>();
    /**
     * The last section reported. It starts at 0, so nothing is reported until the scroll leaves
     * section 0.
     */
    private int position = 0;
    private OnScrollChangedColorListener onScrollChangedColorListener;
    private OnSelectedIndicateChangedListener onSelectedIndicateChangedListener;

    public IdeaScrollView(Context context) {
        super(context);
    }

    public IdeaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** headerHeight：盖在页面顶部的标题栏高度，横幅滚到它下沿即算完全滚出 */
    public void setViewPager(ViewPager viewPager, int headerHeight) {
        this.viewPager = viewPager;
        this.headerHeight = headerHeight;
    }

    /** 各段的起始滚动距离，从小到大，一段一项 */
    public void setArrayDistance(List<Integer> arrayDistance) {
        this.arrayDistance = arrayDistance;
    }

    public void setOnScrollChangedColorListener(OnScrollChangedColorListener listener) {
        this.onScrollChangedColorListener = listener;
    }

    public void setOnSelectedIndicateChangedListener(OnSelectedIndicateChangedListener listener) {
        this.onSelectedIndicateChangedListener = listener;
    }

    /** 滚到第 position 段的起点 */
    public void setPosition(int position) {
        // An index outside the list is ignored instead of throwing.
        if (position >= 0 && position < arrayDistance.size()) {
            scrollTo(0, arrayDistance.get(position));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A change in horizontal offset alone triggers no callbacks.
        if (t == oldt) {
            return;
        }
        if (viewPager != null && onScrollChangedColorListener != null) {
            // Before layout the ViewPager's width is 0, so the screen width stands in for the
            // banner side.
            int banner = viewPager.getWidth() > 0 ? viewPager.getWidth() : getResources().getDisplayMetrics().widthPixels;
            // Banner 1080 and header 180 give a span of 900. At t = 450 the fraction is 0.5 and
            // onChangedFirstColor gets 1.0; at t = 675 it is 0.75 and onChangedSecondColor gets
            // 0.5. Math.max(1, …) avoids dividing by zero or a negative number when the header is
            // as tall as the banner or taller.
            float percentage = Math.min(1f, Math.max(0f, t / (float) Math.max(1, banner - headerHeight)));
            onScrollChangedColorListener.onChanged(percentage);
            if (percentage <= 0.5f) {
                onScrollChangedColorListener.onChangedFirstColor(percentage * 2);
            } else {
                onScrollChangedColorListener.onChangedSecondColor((percentage - 0.5f) * 2);
            }
        }
        // Keeps the last start offset not above t, which relies on the list being in ascending
        // order. With [0, 800, 1600] and t = 1000 the result is 1, and a t below every start
        // leaves 0.
        int current = 0;
        for (int i = 0; i < arrayDistance.size(); i++) {
            if (t >= arrayDistance.get(i)) {
                current = i;
            }
        }
        // The listener fires only when the section changes, not on every scroll step.
        if (current != position) {
            position = current;
            if (onSelectedIndicateChangedListener != null) {
                onSelectedIndicateChangedListener.onSelectedChanged(current);
            }
        }
    }
}
