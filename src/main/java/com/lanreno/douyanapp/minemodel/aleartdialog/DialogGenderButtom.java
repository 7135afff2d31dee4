/*
 * Bottom-sheet dialog offering two choices whose labels come from its layout. Tapping text4 or
 * text6 passes that view's text to the subclass's btnPickByTake and closes the dialog, and the
 * cancel row closes it without a call. The title handling, window placement and closing on an
 * outside tap work as in the birthday dialog.
 */
package com.lanreno.douyanapp.minemodel.aleartdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanreno.douyanapp.R;

public abstract class DialogGenderButtom extends Dialog implements View.OnClickListener {
    private Context context;
    private String title;
    private LinearLayout btnPickBySelect;
    private RelativeLayout btn_cancel;
    private TextView text3, text4,text6;

    public DialogGenderButtom(Context context,String title) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.title=title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loginout_dialog);

        btnPickBySelect =  findViewById(R.id.btnPickBySelect);
        btn_cancel =  findViewById(R.id.btn_cancel);
        text3 = findViewById(R.id.text3);
        text4 = findViewById(R.id.text4);
        text6= findViewById(R.id.text6);
        // btnPickBySelect is looked up but given no listener, so only these three views respond to
        // taps.
        text4.setOnClickListener(this);
        text6.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        setTitle(title);
        setViewLocation();
        setCanceledOnTouchOutside(true);

    }

    /**
     * Usable only after onCreate has found text3. A null or empty title hides the title view.
     */
    public void setTitle(String title){
        if (TextUtils.isEmpty(title))
        {
            text3.setVisibility(View.GONE);
        }
        else
        {
            text3.setText(""+title);
        }
    }

    /**
     * Same placement as the birthday dialog: full width, wrapped height, and a vertical offset
     * equal to the screen height in pixels.
     */
    private void setViewLocation() {
        //获取屏幕高度
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        systemService.getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        //获取窗口对象及参数对象
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        //设置窗口高度为包裹内容
        attributes.x = 0;
        attributes.y = height;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        onWindowAttributesChanged(attributes);

    }



    public abstract void btnPickByTake(String result);

    @Override
    public void onClick(View v) {
        // The caller receives the option's displayed text, so changing the layout strings changes
        // the value passed to btnPickByTake.
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            cancel();
        } else if (id == R.id.text4) {
            btnPickByTake(text4.getText().toString());
            // cancel() runs after the callback, so the dialog is still showing while btnPickByTake
            // runs.
            cancel();
        } else if (id == R.id.text6) {
            btnPickByTake(text6.getText().toString());
            cancel();
        }
    }

    public interface Listener{
    }

}
