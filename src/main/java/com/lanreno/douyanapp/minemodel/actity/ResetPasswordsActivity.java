/*
 * First step of the password reset. The user types a phone number, which is checked and then
 * passed as the "phone" extra to ResetPasswordsCodeActivity. A text watcher shows a label and
 * tints the button black while the field has text, and one click listener handles both the
 * send-code button and back. No network call happens on this screen.
 */
package com.lanreno.douyanapp.minemodel.actity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.Utils;
import com.lanreno.douyanapp.R;

//重置密码页面
public class ResetPasswordsActivity extends BaseAppCompatActivity {

    private EditText mEditTextLogincodePhone;
    private TextView mButtonCode;
    /**
     * Static handle to the live instance, set in initView.
     */
    public static Activity instance;
    /**
     * Read from the field only when the button is pressed, so edits made after a press are not
     * kept here.
     */
    private String phone;


    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_passwords;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        instance = this;
        mEditTextLogincodePhone = get(R.id.edit_text_logincode_phone);
        TextView mTextViewLoginPhone = get(R.id.text_view_logincode_phone);
        mButtonCode = get(R.id.button_code);
        mEditTextLogincodePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("coun",count+"----"+s+"===="+start+"----"+after+"===");

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides the label and greys the button; any character shows the
                // label and turns the button black.
                if (mEditTextLogincodePhone.length() > 0) {
                    mTextViewLoginPhone.setVisibility(View.VISIBLE);
                    mButtonCode.setBackgroundColor(Color.parseColor("#000000"));
                } else {
                    mTextViewLoginPhone.setVisibility(View.GONE);
                    mButtonCode.setBackgroundColor(Color.parseColor("#cccccc"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getId() == R.id.button_code){
                    phone = mEditTextLogincodePhone.getText().toString();
                    boolean mobilePhone = Utils.isMobilePhone(phone);
                    // Same rule as the login screen: fewer than 11 characters, or failing
                    // Utils.isMobilePhone, shows a toast and stays here. For example, 10 digits
                    // are rejected before the pattern test runs.
                    if(phone.length()<11||!mobilePhone||TextUtils.isEmpty(phone)){
                        toast("请输入正确手机号");
                        return;
                    }
                    startActivity(new Intent(ResetPasswordsActivity.this,ResetPasswordsCodeActivity.class).putExtra("phone",phone));
                }else if(view.getId() == R.id.login_black){
                    finish();
                }
            }
        },R.id.button_code,R.id.login_black);
    }
}
