/*
 * Passes each vertical scroll change of a ScrollView to a single listener. A new
 * setOnScrollListener call replaces the previous listener, and null removes it.
 */
package com.lanreno.douyanapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能把纵向滚动位置告诉监听器的 ScrollView。
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollListener {
        /** scrollY：当前纵向滚动的距离（像素） */
        void onScroll(int scrollY);
    }

    private OnScrollListener onScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Runs after the ScrollView's own handling and passes only the new top offset t, so a
            // listener that needs the scroll direction must keep the previous value itself.
            onScrollListener.onScroll(t);
        }
    }
}
