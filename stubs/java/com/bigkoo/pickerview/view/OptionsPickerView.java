// Stand-in for Android-PickerView (com.bigkoo.pickerview), a library no registry here serves.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 三级联动选择器：一个 Dialog 里三列 NumberPicker。第二列是第一列选中项下的列表，第三列同理；
 * 点“确定”把三列选中的下标交给 OnOptionsSelectListener。
 */
public class OptionsPickerView {
    private final Dialog dialog;
    private final NumberPicker[] columns = new NumberPicker[3];
    private List<?> options1;
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;

    /**
     * Unlike the library, which by default lays its wheel views over the activity's own root view
     * and has a cancel button, this stub shows three NumberPickers and a single 确定 button in a
     * Dialog.
     */
    public OptionsPickerView(Context context, final OnOptionsSelectListener listener) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            columns[i] = new NumberPicker(context);
            columns[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            row.addView(columns[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        columns[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillColumn(1, options2 == null || newVal >= options2.size() ? null : options2.get(newVal));
                fillThird();
            }
        });
        columns[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillThird();
            }
        });
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onOptionsSelect(columns[0].getValue(), columns[1].getValue(), columns[2].getValue(), v);
                }
            }
        });
        root.addView(row);
        root.addView(ok);
        dialog.setContentView(root);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2,
                          List<? extends List<? extends List<?>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        fillColumn(0, options1);
        fillColumn(1, options2 == null || options2.isEmpty() ? null : options2.get(0));
        fillThird();
    }

    public void show() {
        dialog.show();
    }

    private void fillThird() {
        int a = columns[0].getValue(), b = columns[1].getValue();
        List<?> list = null;
        if (options3 != null && a < options3.size() && options3.get(a) != null && b < options3.get(a).size()) {
            list = options3.get(a).get(b);
        }
        fillColumn(2, list);
    }

    /** 把一列换成 list 的内容并选中第一项；空列表显示一个空白项 */
    private void fillColumn(int index, List<?> list) {
        int n = list == null ? 0 : list.size();
        String[] texts = new String[Math.max(n, 1)];
        texts[0] = "";
        for (int i = 0; i < n; i++) texts[i] = textOf(list.get(i));
        NumberPicker p = columns[index];
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(texts.length - 1);
        p.setDisplayedValues(texts);
        p.setValue(0);
        p.setWrapSelectorWheel(false);
    }

    // 有 getPickerViewText() 的数据类用它显示，否则用 toString()
    private static String textOf(Object item) {
        if (item == null) return "";
        try {
            // The library takes getPickerViewText only from items that implement its
            // IPickerViewData interface; here any public method of that name is used.
            Method m = item.getClass().getMethod("getPickerViewText");
            return String.valueOf(m.invoke(item));
        } catch (Exception e) {
            return item.toString();
        }
    }
}
