// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), a library no registry here serves.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 包住一个可滚动内容（RecyclerView / ScrollView）的布局：内容到顶后下拉触发刷新，到底后上拉触发加载更多。
 * 监听一律 post 到主线程、在调用方返回后执行；auto 请求在监听设置之前发出时，等到监听设置后再派发。
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean pendingRefresh, pendingLoadmore, refreshing, loading, noMoreData, dragging;
    private final int touchSlop, triggerDistance;
    private float downY;

    private final Runnable dispatch = new Runnable() {
        @Override
        public void run() {
            if (pendingRefresh && refreshListener != null) {
                pendingRefresh = false;
                refreshing = true;
                noMoreData = false;
                refreshListener.onRefresh(SmartRefreshLayout.this);
            }
            if (pendingLoadmore && loadmoreListener != null) {
                pendingLoadmore = false;
                // 刷新进行中不再加载更多：刷新会从第一页重新加载
                if (!noMoreData && !refreshing) {
                    loading = true;
                    loadmoreListener.onLoadmore(SmartRefreshLayout.this);
                }
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        if (pendingRefresh) post(dispatch);
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        if (pendingLoadmore) post(dispatch);
    }

    public void autoRefresh() {
        pendingRefresh = true;
        post(dispatch);
    }

    public void autoLoadmore() {
        pendingLoadmore = true;
        post(dispatch);
    }

    @Override
    public void finishRefresh() {
        // Clears the flag at once with no closing animation, unlike SmartRefreshLayout, which
        // animates its header back before finishing.
        refreshing = false;
    }

    @Override
    public void finishLoadmore() {
        loading = false;
    }

    @Override
    public void finishLoadmoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
    }

    // 内容到顶（不能再往上滚）才能下拉刷新；到底才能上拉加载
    private boolean canPullDown() {
        View c = getChildAt(0);
        return !refreshing && (c == null || !c.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View c = getChildAt(0);
        return !loading && !noMoreData && (c == null || !c.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = e.getY() - downY;
            dragging = (dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp());
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dy = e.getY() - downY;
        View c = getChildAt(0);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the content moves, by half the drag, and no header or footer view is shown,
                // unlike SmartRefreshLayout, which draws and animates them.
                if (c != null && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) c.setTranslationY(dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
                if (dy > triggerDistance && canPullDown()) {
                    autoRefresh();
                } else if (dy < -triggerDistance && canPullUp()) {
                    autoLoadmore();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (c != null) c.setTranslationY(0);
                dragging = false;
                return true;
        }
        return super.onTouchEvent(e);
    }
}
