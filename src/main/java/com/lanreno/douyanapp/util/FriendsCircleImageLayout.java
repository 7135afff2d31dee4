/*
 * Lays out a list of image URLs as a grid of square thumbnails, three per row, sized in onMeasure
 * and placed in onLayout. setImageUrls rebuilds the children and starts Glide loads. A single
 * image gets a larger cell, two thirds of the inner width. cell carries the measured size from
 * onMeasure to onLayout.
 */
package com.lanreno.douyanapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 朋友圈式的图片九宫格：每行 3 张正方形缩略图；只有 1 张时显示成 2/3 宽的大图。
 */
public class FriendsCircleImageLayout extends ViewGroup {
    private static final int COLUMNS = 3;
    /**
     * 4 dp in pixels; at density 3.0 it is 12 px.
     */
    private final int gap;
    private int cell;

    public FriendsCircleImageLayout(Context context) {
        this(context, null);
    }

    public FriendsCircleImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    /** 换成这组图片，用 Glide 加载 */
    public void setImageUrls(List<String> urls, Context context) {
        // Removing the old views first means each call replaces the grid instead of adding to it.
        removeAllViews();
        for (String url : urls) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            Glide.with(context).load(url).into(imageView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        // With an inner width of 900 and a 12 px gap, three images get (900 − 24) / 3 = 292 px
        // each, and one image gets 900 × 2 / 3 = 600 px.
        cell = count == 1 ? inner * 2 / 3 : (inner - gap * (COLUMNS - 1)) / COLUMNS;
        // Rounds up: 4 images need 2 rows, and 0 images need 0.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        // With no images the height is just the padding, and the (rows − 1) * gap term would
        // otherwise go negative.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The single large image still lands at column 0, row 0, so its cell fits within the
            // width.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
