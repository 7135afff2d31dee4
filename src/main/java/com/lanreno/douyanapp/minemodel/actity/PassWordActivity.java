/*
 * Final step of registration. It takes the phone number and verification code from the intent and
 * the password typed on this screen. Register checks the inputs, hashes the password with MD5 and
 * posts phone, hash and code as JSON under request id 0. success handles that reply: on errorCode
 * 0 it stores the returned authorization as "token" along with the phone, opens MainActivity and
 * closes this screen; otherwise it shows the server's error text.
 */
package com.lanreno.douyanapp.minemodel.actity;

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

public class PassWordActivity extends BaseAppCompatActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_pass_word;
    }
    private EditText mEditTextLoginpwd;
    private TextView mButtonRegister;
    private String phone,code;
    @Override
    protected void initData() {
        setShowTitle(false);
        isShowBack(true);
        setTitle("输入密码");

    }

    @Override
    protected void initView() {
        // These values come from the previous screen under the keys "phone" and "code". Register
        // sends the code unchanged as checkCode.
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        mButtonRegister = get(R.id.buttom_register);
        mEditTextLoginpwd = get(R.id.edit_text_loginpwd);

        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId()==R.id.buttom_register){
                    Register();
                }
            }
        },R.id.buttom_register);



        mEditTextLoginpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("coun", "" + count + "----" + start + "----" + after + "===");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is black while the field has text and grey when it is empty. Register
                // still checks for an empty password itself.
                if (mEditTextLoginpwd.length() > 0) {
                    mButtonRegister.setBackgroundColor(Color.parseColor("#000000"));
                } else {
                    mButtonRegister.setBackgroundColor(Color.parseColor("#cccccc"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    public void success(int api, String json) {
        super.success(api, json);
        // Request id 0 matches the post in Register.
        if (api==0){
            LoginBean responseBase = new Gson().fromJson(json, LoginBean.class);
            if (responseBase.getErrorCode()==0){
                startActivity(new Intent(PassWordActivity.this,MainActivity.class));
                // The token is saved under "token", the key that CommentActivity and
                // PersonalInformationActivity read for their authorization header.
                SharedPreUtils.put(this,"token",responseBase.getRowsObject().getAuthorization());
                SharedPreUtils.put(this,"phone",phone);
                finish();
            }else {
                toast(responseBase.getErrorInfo());
            }
        }
    }

    /**
     * The hash is computed before validation but is used only when all checks pass. Only the hash
     * is sent, never the typed password.
     */
    public void Register() {
        String pwd = mEditTextLoginpwd.getText().toString();
        String md5 = MD5.md5(pwd);
        boolean mobilePhone = Utils.isMobilePhone(phone);
        // These are the same three phone checks as on the login screen. A number shorter than 11
        // characters, one rejected by Utils.isMobilePhone, or an empty value stops the request.
        if (phone.length() <11 || !mobilePhone || TextUtils.isEmpty(phone)) {
            toast("请输入正确手机号");
            return;
        } else if (TextUtils.isEmpty(pwd)) {
            toast("请输入密码");
            return;
        }
        HashMap<String, String> head = new HashMap<>();
        head.put("Content-Type", "application/json");
        // Only Content-Type is set here. Unlike the logged-in screens, no authorization header is
        // sent, because no token exists yet.
        setHead(head);
        JSONObject object = new JSONObject();
        try {
            object.put("phone",phone);
            object.put("password",md5);
            object.put("checkCode",code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        net(false, false).post(0, "/app/user/register", body);
    }
}
