// Stand-in for Android-PickerView (com.bigkoo.pickerview), a library no registry here serves.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** 三列各自选中的下标；v 是被点的确定按钮 */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
