/*
 * Bottom-sheet dialog with a date picker that reports each date the user scrolls to as a
 * "yyyy-MM-dd" string. Subclasses implement btnPickByTake to receive it. onCreate inflates the
 * layout, applies the title, positions the window and starts the picker at today's date in the
 * GMT+8 time zone.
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
import android.widget.DatePicker;
import android.widget.TextView;

import com.lanreno.douyanapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public abstract class DialogBirthDayButtom extends Dialog implements View.OnClickListener {

    private Context context;
    private String title;
    private DatePicker datePicker;
    private TextView text3;

    public DialogBirthDayButtom(Context context, String title) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.title = title;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginout_dialog_birthday);
        text3 = findViewById(R.id.titles);
        datePicker = findViewById(R.id.datePicker);

        // setTitle works only after the views above are found; called any earlier, text3 is null.
        setTitle(title);
        setViewLocation();
        setCanceledOnTouchOutside(true);

        // Calendar.MONTH is zero-based, which matches what DatePicker.init expects, so the month
        // needs no adjustment.
        Calendar instance = Calendar.getInstance();
        instance.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String year = String.valueOf(instance.get(Calendar.YEAR));
        String month = String.valueOf(instance.get(Calendar.MONTH));
        String day = String.valueOf(instance.get(Calendar.DATE));
        // The listener fires on every change of the wheels. btnPickByTake can therefore be called
        // many times before the dialog closes, and not at all if the user never changes the date.
        datePicker.init(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                // For year 1990, monthOfYear 4 and day 7, the format gives 1990年05月07日, and the
                // three replacements turn it into 1990-05-07.
                String formatDateToString = new SimpleDateFormat("yyyy年MM月dd日").format(calendar.getTime());
                formatDateToString = formatDateToString.replace("年", "-");
                formatDateToString = formatDateToString.replace("月", "-");
                formatDateToString = formatDateToString.replace("日", "");
                btnPickByTake(formatDateToString);
            }
        });

    }

    /**
     * Overloads Dialog.setTitle for a String. A null or empty title hides the title view instead
     * of showing it empty.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            text3.setVisibility(View.GONE);
        } else {
            text3.setText("" + title);
        }
    }

    /**
     * Stretches the window to full width with wrapped height and sets its vertical offset to the
     * screen height in pixels.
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
        v.getId();
    }


}
