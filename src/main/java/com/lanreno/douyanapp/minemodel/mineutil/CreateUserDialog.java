/*
 * Shows a bottom-anchored feedback dialog with one text field and a submit button. The caller's
 * click listener handles the submit, reading text_info itself.
 */
package com.lanreno.douyanapp.minemodel.mineutil;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.lanreno.douyanapp.R;

/**
 * 意见反馈弹框：一个输入框 text_info 和提交按钮 btn_save_pop，点击交给调用方的监听器处理。
 */
public class CreateUserDialog extends Dialog {
    private final View.OnClickListener onClickListener;
    /**
     * Stays null until onCreate runs, which happens when the dialog is first shown. The listener
     * can read it safely because clicks only happen after that.
     */
    public EditText text_info;

    public CreateUserDialog(Context context, int theme, View.OnClickListener onClickListener) {
        super(context, theme);
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_user_dialog);
        text_info = findViewById(R.id.text_info);
        // The caller's listener is attached as is, so the dialog does not close on submit. Closing
        // it is up to the listener.
        findViewById(R.id.btn_save_pop).setOnClickListener(onClickListener);
        Window window = getWindow();
        // Bottom gravity with full width and wrapped height makes the dialog sit like a sheet at
        // the foot of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }
}
