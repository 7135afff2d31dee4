/*
 * Shows a bottom sheet offering two share targets, reusing the logout dialog layout and
 * relabelling its texts in onCreate. Subclasses supply btnPickByTake, which gets 0 or 1 depending
 * on which row was tapped. Every click, the cancel button included, then closes the sheet through
 * cancel().
 */
package com.lanreno.douyanapp.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanreno.douyanapp.R;

/**
 * 底部弹出的分享去向选择（和选性别的弹框共用 loginout_dialog 布局）：
 * 点“微信好友”回调 0，点“朋友圈”回调 1，然后关闭；取消只关闭。
 */
public abstract class DialogGenderButtom extends Dialog implements View.OnClickListener {

    public DialogGenderButtom(Context context) {
        // ActionSheetDialogStyle gives the dialog its sheet look. Together with the bottom gravity
        // set in onCreate, it sits at the foot of the screen.
        super(context, R.style.ActionSheetDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginout_dialog);
        ((TextView) findViewById(R.id.text3)).setText("分享到");
        TextView friend = findViewById(R.id.text4);
        TextView timeline = findViewById(R.id.text6);
        friend.setText("微信好友");
        timeline.setText("朋友圈");
        friend.setOnClickListener(this);
        timeline.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    /** 0：微信好友，1：朋友圈 */
    public abstract void btnPickByTake(int i);

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text4) {
            btnPickByTake(0);
        } else if (v.getId() == R.id.text6) {
            btnPickByTake(1);
        }
        // Runs after every click, including btn_cancel, which matches neither branch. cancel()
        // also fires any cancel listener that has been set.
        cancel();
    }
}
