/*
 * Subclasses supply a layout and wire up its views, while this base sets the dialog style and
 * window size. The order follows the fragment lifecycle: onCreate sets the style, onCreateView
 * inflates getLayoutId(), onViewCreated calls initView(), and onStart, once the dialog window
 * exists, centres the window and sets its width.
 */
package com.lanreno.douyanapp.utils;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 屏幕中间弹出的 DialogFragment（无标题栏，宽为屏幕的 85%）。子类用 getLayoutId() 给出布局，
 * 视图建好后在 initView() 里通过 requireView() 取控件。
 */
public abstract class BaseCenterDialogFragment extends DialogFragment {

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, for the title bar to be
        // dropped.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // Example: on a 1080 px wide screen the dialog is 918 px wide, and its height follows
            // the content.
            window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
