// Stand-in for input_library's BorderPWEditText (cn.lp.input_library), a library no registry here serves.
package cn.lp.input_library;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/** 六位数字验证码输入框：只收数字，最多 6 位 */
public class BorderPWEditText extends EditText {
    public BorderPWEditText(Context context) {
        this(context, null);
    }

    public BorderPWEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        setSingleLine();
    }
}
