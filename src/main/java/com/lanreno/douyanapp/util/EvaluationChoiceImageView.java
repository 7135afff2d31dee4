/*
 * Lays out picked review images in a four-column grid of square cells, with a "+" tile as the last
 * cell. The constructor adds the "+" tile, and addImage inserts each new image at index 0, which
 * keeps the tile at the end. Both the image and the delete callbacks look up the cell's index at
 * click time, so the reported position stays correct after earlier deletions. cell is worked out
 * in onMeasure and then read by onLayout, which depends on measuring having run first.
 */
package com.lanreno.douyanapp.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 评价时选的图片：每行 4 个正方形格子，最后一格是“+”（点了让页面去选图）。
 * 新图加在最前面（与页面的图片列表 add(0, …) 一致），每张图右上角的“×”删掉它，
 * 回调里的位置就是它在列表里的下标。
 */
public class EvaluationChoiceImageView extends ViewGroup {
    private static final int COLUMNS = 4;

    public interface OnClickAddImageListener {
        void onClickAddImage();
    }

    public interface OnClickDeleteImageListener {
        void onClickDeleteImage(int imagePosition);
    }

    public interface OnClickImageListener {
        void onClickImage(int imagePosition);
    }

    private OnClickAddImageListener onClickAddImageListener;
    private OnClickDeleteImageListener onClickDeleteImageListener;
    private OnClickImageListener onClickImageListener;
    /**
     * 6 dp in pixels; at density 3.0 it is 18 px.
     */
    private final int gap;
    /**
     * Set by onMeasure and read by onLayout.
     */
    private int cell;

    public EvaluationChoiceImageView(Context context) {
        this(context, null);
    }

    public EvaluationChoiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (6 * getResources().getDisplayMetrics().density);
        TextView add = new TextView(context);
        add.setText("+");
        add.setTextSize(30);
        add.setGravity(Gravity.CENTER);
        add.setTextColor(Color.GRAY);
        add.setBackgroundColor(Color.parseColor("#EEEEEE"));
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickAddImageListener != null) {
                    onClickAddImageListener.onClickAddImage();
                }
            }
        });
        // The "+" tile starts as child 0. Each addImage(…, 0) pushes it one place to the right, so
        // it stays last.
        addView(add);
    }

    public void setOnClickAddImageListener(OnClickAddImageListener listener) {
        this.onClickAddImageListener = listener;
    }

    public void setOnClickDeleteImageListener(OnClickDeleteImageListener listener) {
        this.onClickDeleteImageListener = listener;
    }

    public void setOnClickImageListener(OnClickImageListener listener) {
        this.onClickImageListener = listener;
    }

    /** 在最前面加一张本地图片 */
    public void addImage(String path) {
        final FrameLayout item = new FrameLayout(getContext());
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext()).load(path).into(image);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickImageListener != null) {
                    // The index is read on click, not stored. With images A then B added, B is at
                    // 0 and A at 1.
                    onClickImageListener.onClickImage(indexOfChild(item));
                }
            }
        });
        item.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView delete = new TextView(getContext());
        delete.setText("×");
        delete.setGravity(Gravity.CENTER);
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(Color.parseColor("#99000000"));
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before removeView, because once the cell is removed indexOfChild no longer
                // finds it.
                int position = indexOfChild(item);
                removeView(item);
                if (onClickDeleteImageListener != null) {
                    onClickDeleteImageListener.onClickDeleteImage(position);
                }
            }
        });
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        item.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        // Inserting at 0 puts the newest image first, matching a list that also does add(0, …).
        addView(item, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit from the parent, the screen width is used instead.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
        // Width 1080, no padding and an 18 px gap give (1080 − 54) / 4 = 256 px per cell.
        cell = (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Rounds up: 5 children (4 images plus "+") need 2 rows. The "+" tile means there is at
        // least one child, so rows is at least 1 and (rows − 1) * gap is never negative.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        setMeasuredDimension(width, rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Child 5 goes to column 1 of row 1, so left = paddingLeft + 1 × (cell + gap).
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
