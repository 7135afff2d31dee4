/*
 * Verification step of the password reset. onStart calls sendCode, which checks the phone, starts
 * a one-second countdown on the handler and posts a code request with id 0. The countdown text in
 * mTextViewLoginCode runs alongside a resend block. Once six characters are entered, the code and
 * phone go to PwdActivity. success treats id 0 as the send result and id 1 as a login reply.
 */
package com.lanreno.douyanapp.minemodel.actity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.lp.input_library.BorderPWEditText;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.CodeBean;
import com.ralravan.ming.base.LoginBean;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.ralravan.ming.base.utils.Utils;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码验证码页面
 */
public class ResetPasswordsCodeActivity extends BaseAppCompatActivity {


    private TextView mTextViewLoginCode;
    private BorderPWEditText borderPWEditText;
    /**
     * Seconds left in the countdown. The handler decrements it and resets it to 60 once it reaches
     * zero.
     */
    private int time = 60;
    private String phone;
    /**
     * The last send-code reply, kept only to read its error code and text.
     */
    private CodeBean codeBean;


    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_passwords_code;
    }

    @Override
    protected void initData() {
        setShowTitle(false);
        isShowBack(true);
        setTitle("获取验证码");
    }

    @Override
    protected void initView() {
        // Phone number from ResetPasswordsActivity. sendCode calls phone.length(), so this extra
        // must be present.
        phone = getIntent().getStringExtra("phone");
        TextView textViewCodePhone = get(R.id.text_view_codephone);

        borderPWEditText = get(R.id.BorderPWEditText);
        mTextViewLoginCode = get(R.id.text_view_login_code);
        textViewCodePhone.setText("验证码已发送至" + phone);
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.text_view_login_code) {
                    sendCode();
                } else if (v.getId() == R.id.text_view_code) {
                    // Shows a help dialog with a contact message. Its button has an empty handler,
                    // so it only dismisses the dialog.
                    new AlertDialog.Builder(ResetPasswordsCodeActivity.this).setTitle("")
                            .setMessage("若您得手机号无法接收短信验证码，请致电客服---0000-00000000")
                            .setIcon(R.drawable.logo)
                            .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create().show();
                }
            }
        }, R.id.text_view_login_code, R.id.text_view_code);

        borderPWEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each time the text reaches exactly six characters
                // another PwdActivity is started. The code itself is not checked here; it travels
                // with the new password in PwdActivity's request.
                boolean codeComplete = borderPWEditText.getText().length() == 6 ? true : false;
                if (codeComplete) {
                    //输满6位验证码后进入设置新密码页面
                    Intent intent = new Intent(ResetPasswordsCodeActivity.this, PwdActivity.class);
                    intent.putExtra("code", borderPWEditText.getText().toString());
                    intent.putExtra("phone", phone);

                    startActivity(intent);
                }
            }
        });


    }

    @Override
    public void success(int what, String data) {
        super.success(what, data);
        if (what == 0) {
            Log.e("验证码", data);
            codeBean = new Gson().fromJson(data, CodeBean.class);
            // A non-zero error code only shows the server's text. The countdown, already started,
            // keeps running.
            if (codeBean.getErrorCode() != 0) {
                toast(codeBean.getErrorInfo());

            }

        } else if (what == 1) {
            // Reply for request id 1. On error code 0, the token and error code are stored, and
            // both this screen and LoginCodeActivity.instance are finished. Otherwise the server's
            // text is shown.
            LoginBean bean = new Gson().fromJson(data, LoginBean.class);
            LoginBean.RowsObjectBean rowsObject = bean.getRowsObject();
            int errorCode = bean.getErrorCode();
            if (errorCode == 0) {
                toast("验证码登录成功");
                SharedPreUtils.put(ResetPasswordsCodeActivity.this, "token", rowsObject.getAuthorization());
                SharedPreUtils.put(ResetPasswordsCodeActivity.this, "errorCode", errorCode);
                LoginCodeActivity.instance.finish();
                finish();

            } else {
                toast(bean.getErrorInfo());
            }

        }

    }

    @Override
    public void fail(int what, String data) {
        super.fail(what, data);
        // Failures for id 1 are logged; other ids are left to the base class.
        if (what == 1) {
            Log.e("yyy", data);
        }
    }

    public void sendCode() {
        boolean mobilePhone = Utils.isMobilePhone(phone);
        // phone.length() < 11 is tested first, so a short number is rejected without calling
        // Utils.isMobilePhone.
        if (phone.length() < 11 || !mobilePhone || TextUtils.isEmpty(phone)) {
            toast("请输入正确手机号");
            return;
        }
        //这里要执行发送验证码的操作
        // While the countdown runs no other code is sent and no other countdown starts.
        if (handler.hasMessages(10)) {
            return;
        }
        // Queued before the request is built, so the countdown and the resend guard start even if
        // the request later fails.
        handler.sendEmptyMessageDelayed(10, 1000);
        HashMap<String, String> head = new HashMap<>();
        head.put("Content-Type", "application/json");
        setHead(head);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            // The type field is sent as "register" in this reset flow too.
            jsonObject.put("type", "register");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(false, false).post(0, "/app/common/send/checkCode", body);
    }

    /**
     * Created in a field initializer during construction, so it binds to the main thread's looper
     * and can update views directly.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                // Trace: the first message, after one second, turns 60 into 59 and shows "剩余59s".
                // After 60 messages, time is 0 and "剩余0s" is shown. The 61st message resets the
                // label, clears the queue and sets time back to 60. Resending is therefore blocked
                // for about 61 seconds.
                if (time > 0) {
                    time--;
                    mTextViewLoginCode.setText("剩余" + time + "s");
                    handler.sendEmptyMessageDelayed(10, 1000);
                } else {
                    mTextViewLoginCode.setText("60s后重新发送");
                    // After this nothing is queued for 10, so hasMessages(10) turns false and
                    // sendCode may send again.
                    handler.removeCallbacksAndMessages(null);
                    time = 60;
                }
            }
        }
    };
    private boolean isInputFinish = false;
    private boolean isReturn = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start. Coming back from PwdActivity sends a new code if the countdown has
        // finished, and does nothing while it is still running.
        sendCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the handler stops setting text on this activity's views once it
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
