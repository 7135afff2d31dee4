/*
 * Adds zoom, pan and reset gestures to an ImageView once enable() has been called; before that,
 * touches go to the plain ImageView. The pinch and pan listeners share the scale field and the
 * matrix. Pinching switches the view to MATRIX scaling and builds on the current matrix, panning
 * moves the same matrix only while zoomed, and a double tap drops back to FIT_CENTER. onTouchEvent
 * feeds both detectors and tells the parent whether it may take over the gesture.
 */
package com.lanreno.douyanapp.util;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 看大图用的 ImageView。enable() 之后：双指缩放（1~4 倍），放大后单指拖动，双击还原，单击照常触发点击事件。
 * 没放大时横向滑动仍交给外层 ViewPager 翻页。
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 打开缩放手势 */
    public void enable() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the running scale to 1..4 and applies only the ratio. Example: at scale
                // 3.5, a pinch factor of 1.5 gives target 4 and a factor of about 1.14.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                if (getScaleType() != ScaleType.MATRIX) {
                    // 从当前居中显示的样子开始缩放
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                scale = target;
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale <= 1f) {
                    return false;
                }
                matrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(matrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Because the scale type is no longer MATRIX after this, the next pinch copies the
                // fresh fit-center matrix instead of reusing the old zoomed one.
                scale = 1f;
                setScaleType(ScaleType.FIT_CENTER);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleDetector == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // 放大了或正在双指缩放时，不让外层翻页
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        // Always consuming the event keeps the later moves of the gesture coming to this view.
        return true;
    }
}
