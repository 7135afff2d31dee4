/*
 * Login entry screen where the user types a phone number and moves on to code entry. Typing
 * toggles a label's visibility and the button's colour. A button tap requires the checkbox to be
 * ticked and the number to pass the checks before CodeActivity is opened with it. Other clickable
 * views lead to password login or the privacy page, or close the screen.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.Utils;
import com.lanreno.douyanapp.R;

public class LoginCodeActivity extends BaseAppCompatActivity {
    /**
     * Holds the latest instance in a static field, where other classes can reach it. It is
     * assigned in initView.
     */
    public static Activity instance = null;
    @Override
    public int getLayoutId() {
        return R.layout.activity_login_code;
    }
    private EditText mEditTextLogincodePhone;
    private String phone;
    private TextView mButtonCode;
    private CheckBox checkBox;


    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        instance = this;
        mEditTextLogincodePhone = get(R.id.edit_text_logincode_phone);
        final TextView mTextViewLoginPhone = get(R.id.text_view_logincode_phone);
        mButtonCode = get(R.id.button_code);
        checkBox = get(R.id.checkbox);

        mEditTextLogincodePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("coun", "" + count + "----" + s + "====" + start + "----" + after + "===");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // These changes are visual only. The field's length decides whether the label
                // shows and whether the button is black or grey (#cccccc). Taps are still checked
                // in the click handler whatever the colour.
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
            public void onClick(View v) {
                if (v.getId() == R.id.text_view_phone_pwd) {
                    startActivity(new Intent(LoginCodeActivity.this, Phone_Pwd_Activity.class));
                }
                else if (v.getId() == R.id.button_code) {
                    // The checkbox is tested first. If it is unticked, the user only gets the
                    // privacy-policy toast and the number is not read.
                    if (checkBox.isChecked()){
                        phone = mEditTextLogincodePhone.getText().toString();
                        boolean mobilePhone = Utils.isMobilePhone(phone);
                        // The number is rejected if it is shorter than 11 characters, if
                        // Utils.isMobilePhone returns false, or if it is empty. A 10-digit entry
                        // fails on length alone.
                        if (phone.length() < 11 || !mobilePhone || TextUtils.isEmpty(phone)) {
                            toast("请输入正确手机号");
                            return;
                        } else {
                            Intent intent = new Intent(LoginCodeActivity.this, CodeActivity.class);
                            // CodeActivity receives the number under the key "phone".
                            intent.putExtra("phone", phone);
                            startActivity(intent);
                        }
                    }else {
                        toast("请选择斗燕隐私政策");
                    }
                }else if (v.getId() ==R.id.login_black){
                    finish();
                }else if (v.getId()==R.id.text){
                    startActivity(new Intent(LoginCodeActivity.this,PrivacyActivity.class));
                }
            }
        }, R.id.text_view_phone_pwd, R.id.button_code,R.id.login_black,R.id.text);


    }
}
