/*
 * Phone-and-password sign-in screen. initView adds two text watchers that tint the login button
 * black only while both fields hold text, plus one click listener that dispatches by view id.
 * Login validates the input, hashes the password and posts it with request id 0. success parses
 * the reply for id 0; on error code 0 it stores the token and phone, opens MainActivity, and
 * closes both this screen and the code-login screen.
 */
package com.lanreno.douyanapp.minemodel.actity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.LoginBean;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.ralravan.ming.base.utils.Utils;
import com.google.gson.Gson;
import com.lanreno.douyanapp.MainActivity;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.util.MD5;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *手机密码页面
 */
public class Phone_Pwd_Activity extends BaseAppCompatActivity {


    private EditText mLoginPhone;
    private EditText mLoginPwd;
    /**
     * Set by Login and read later in success, so the phone that gets saved is the one that was
     * submitted, even if the field has changed since.
     */
    private String phone;

    /**
     * Static handle to the live instance, assigned in initView, so that PwdActivity can finish
     * this screen after a successful password reset.
     */
    public static Activity instance;


    @Override
    public int getLayoutId() {
        return R.layout.activity_phone__pwd_;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        instance = this;
        mLoginPhone = get(R.id.edit_text_login_phone);
        mLoginPwd = get(R.id.edit_text_login_pwd);
        Button buttom_login = get(R.id.buttom_login);
        mLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers run the same check because either field can change. For example,
                // phone "1" with an empty password gives grey, and typing one password character
                // turns the button black. Only the colour changes; the button stays clickable and
                // Login still validates.
                if (mLoginPhone.length() > 0) {
                    if (mLoginPwd.length() > 0) {
                        buttom_login.setBackgroundColor(Color.parseColor("#000000"));
                    } else {
                        buttom_login.setBackgroundColor(Color.parseColor("#cccccc"));
                    }
                } else {
                    buttom_login.setBackgroundColor(Color.parseColor("#cccccc"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mLoginPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mLoginPhone.length() > 0) {
                        if (mLoginPwd.length() > 0) {
                            buttom_login.setBackgroundColor(Color.parseColor("#000000"));
                        } else {
                            buttom_login.setBackgroundColor(Color.parseColor("#cccccc"));
                        }
                    } else {
                        buttom_login.setBackgroundColor(Color.parseColor("#cccccc"));
                    }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves three ids: the login button, the back control, and the link
                // into the password reset flow.
                if(view.getId() == R.id.buttom_login){
                    Login();
                }else if(view.getId() == R.id.login_black){
                    finish();
                }else if(view.getId() == R.id.text_view_phone_pwd){
                    startActivity(new Intent(Phone_Pwd_Activity.this,ResetPasswordsActivity.class));
                }
            }
        },R.id.buttom_login,R.id.login_black, R.id.text_view_phone_pwd);
    }

    @Override
    public void success(int what, String data) {
        super.success(what, data);
        if(what == 0){
            LoginBean bean = new Gson().fromJson(data,LoginBean.class);

            // Error code 0 means success. Any other code shows the server's error text and keeps
            // this screen open.
            if(bean.getErrorCode() == 0){
                Intent intent = new Intent(Phone_Pwd_Activity.this,MainActivity.class);
                //保存token
                SharedPreUtils.put(Phone_Pwd_Activity.this,"token",bean.getRowsObject().getAuthorization());
                SharedPreUtils.put(Phone_Pwd_Activity.this,"phone",phone);
                startActivity(intent);
                toast("账号密码登录成功");
                // Requires LoginCodeActivity.instance to have been set. It closes the code-login
                // screen beneath this one, so pressing back from MainActivity does not return to
                // it.
                LoginCodeActivity.instance.finish();

                finish();
            }else {
                toast(bean.getErrorInfo());
            }

        }

    }

    public void Login() {
        phone = mLoginPhone.getText().toString();
        String password = mLoginPwd.getText().toString();
        // The hash is computed before validation. Only the hash goes into the request body, never
        // the plain text.
        String md5 = MD5.md5(password);

        boolean mobilePhone = Utils.isMobilePhone(phone);
        // getText().toString() yields a string, so an empty field fails the length test first. For
        // example, "1380013" is rejected for being under 11 characters before Utils.isMobilePhone
        // matters.
        if(phone.length()<11||!mobilePhone||TextUtils.isEmpty(phone)){
            toast("请输入正确手机号");
            return;
        }else if(TextUtils.isEmpty(password)||TextUtils.isEmpty(md5)){
            toast("请输入正确密码");
            return;
        }
        HashMap<String, String> head = new HashMap<>();
        head.put("Content-Type", "application/json");
        setHead(head);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            // loginType "1" goes alongside phone and the MD5 password, marking this request as a
            // password login.
            jsonObject.put("loginType","1");
            jsonObject.put("password",md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // Request id 0 ties this post to the what == 0 branch in success.
        net(false, false).post(0, "/app/user/login", body);

    }
}
