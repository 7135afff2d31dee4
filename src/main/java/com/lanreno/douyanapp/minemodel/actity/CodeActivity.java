/*
 * Runs the SMS code step for the phone passed in the intent: it requests a code, counts down 60
 * seconds on the resend label, and acts once both the server reply and a six-character entry are
 * in. The code-send reply (request 0) is kept in codeBean and sets isReturn, and each edit
 * reaching six characters sets isInputFinish; present needs both. If the reply's rowsObject is
 * false it opens PassWordActivity with the code and phone, otherwise it logs in with the code
 * (request 1). A successful login stores token, error code and phone, opens MainActivity and
 * closes this screen and LoginCodeActivity.instance.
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
import com.lanreno.douyanapp.MainActivity;
import com.lanreno.douyanapp.R;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeActivity extends BaseAppCompatActivity {

    private TextView mTextViewLoginCode;
    /**
     * Seconds left in the countdown, lowered by one per tick message and reset to 60 when it runs
     * out.
     */
    private int time = 60;
    private String phone;
    /**
     * Stays null until the code-send reply arrives; present reads it only after isReturn, which is
     * set in the same step.
     */
    private CodeBean codeBean;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                // Each tick lowers time and schedules the next one a second later: from 60 the
                // label shows 59, 58 … 0, and the tick after that finds 0, shows "60s后重新发送" and
                // resets to 60, about 61 seconds in all.
                if (time > 0) {
                    time--;
                    mTextViewLoginCode.setText("剩余" + time + "s");
                    handler.sendEmptyMessageDelayed(10, 1000);
                } else {
                    mTextViewLoginCode.setText("60s后重新发送");
                    // Emptying the queue makes hasMessages(10) false, which is what lets sendCode
                    // request a new code.
                    handler.removeCallbacksAndMessages(null);
                    time = 60;
                }
            }
        }
    };
    private BorderPWEditText borderPWEditText;
    private boolean isInputFinish = false;//是否输入完成
    private boolean isReturn = false;//发送验证码接口是否返回

    @Override
    protected void initData() {
        setShowTitle(false);
        isShowBack(true);
        setTitle("获取验证码");
    }

    @Override
    protected void initView() {
        phone = getIntent().getStringExtra("phone");
        TextView mTextViewCodephone = get(R.id.text_view_codephone);
        borderPWEditText = get(R.id.BorderPWEditText);
        mTextViewLoginCode = get(R.id.text_view_login_code);
        mTextViewCodephone.setText("验证码已发送至" + phone);
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.text_view_login_code) {
                    sendCode();


                }else if (v.getId()==R.id.text_view_code){
                    // A help dialog whose only button just dismisses it.
                    AlertDialog.Builder builder  = new AlertDialog.Builder(CodeActivity.this);
                    builder.setTitle("" ) ;
                    builder.setMessage("若您得手机号无法接收短信验证码，请致电客服---000-00000000") ;
                    builder.setIcon(R.drawable.logo);
                    builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                }
            }
        }, R.id.text_view_login_code,R.id.text_view_code);

        borderPWEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly six characters counts as complete; any other length clears the flag, so
                // deleting and retyping a digit calls present again.
                if (borderPWEditText.getText().length() == 6) {
                    isInputFinish = true;
                } else {
                    isInputFinish = false;
                }
                // If the code reply has not come back yet, present only shows the wait toast;
                // success calls present again once the reply arrives.
                if (isInputFinish) {
                    present();
                }
            }
        });
    }
    private void present() {
        if (isReturn && isInputFinish) {
            // rowsObject false leads to PassWordActivity with the typed code and phone; true logs
            // in with the code directly.
            if (!codeBean.isRowsObject()) {
                toast(codeBean.getErrorInfo());
                Intent intent = new Intent(this, PassWordActivity.class);
                intent.putExtra("code", borderPWEditText.getText().toString());
                intent.putExtra("phone", phone);
                startActivity(intent);
            } else {
                Login() ;
            }
        } else {
            toast("请稍等...");
        }
    }

    @Override
    public void success(int what, String response) {
        super.success(what, response);
        if (what==0){
            Log.e("验证码",response);
           // Typing may finish before or after this reply arrives. With error code 0 the reply is
           // marked as returned and present is tried, which waits if the input is not yet six
           // characters.
           codeBean = new Gson().fromJson(response, CodeBean.class);
           if (codeBean.getErrorCode()==0) {
               isReturn = true;
               present() ;
           }else {
               toast(codeBean.getErrorInfo());
           }
        }else if (what==1){
            LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
            int errorCode = loginBean.getErrorCode();
            if (errorCode==0){
                toast("验证码登录成功");
                startActivity(new Intent(CodeActivity.this,MainActivity.class));
                // The session token comes from the reply's authorization value; the error code (0
                // here) and the phone are saved alongside it.
                SharedPreUtils.put(CodeActivity.this,"token",loginBean.getRowsObject().getAuthorization());
                SharedPreUtils.put(CodeActivity.this,"errorCode",errorCode);
                SharedPreUtils.put(CodeActivity.this,"phone",phone);
                // The screen held in LoginCodeActivity.instance is closed together with this one,
                // leaving MainActivity on top.
                LoginCodeActivity.instance.finish();
                finish();
            }else {
                toast(loginBean.getErrorInfo());
            }
        }

    }

    @Override
    public void fail(int what, String response) {
        super.fail(what, response);
        if (what==0){

        }else if (what==1){
            Log.e("yyy",response);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_code;
    }

    //获取验证码
    public void sendCode() {
        // While the countdown runs no other code is sent and no other countdown starts.
        if (handler.hasMessages(10)) {
            return;
        }
        //验证手机号
        boolean mobilePhone = Utils.isMobilePhone(phone);

        // The phone needs at least 11 characters and must pass Utils.isMobilePhone. The countdown
        // starts before the request, so it runs even if the send fails.
        if ((phone.length() >= 11) && (mobilePhone) && (!TextUtils.isEmpty(phone))) {
            handler.sendEmptyMessageDelayed(10, 1000);

            HashMap<String, String> head = new HashMap<>();
            head.put("Content-Type", "application/json");
            setHead(head);
            JSONObject jsonObject = new JSONObject();
            try {
                    jsonObject.put("phone", phone);
                    // The code is requested with type "register" and a body such as
                    // {"phone":…,"type":"register"}, without a token header.
                    jsonObject.put("type", "register");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            net(false, false).post(0, "/app/common/send/checkCode", body);

        } else {
            toast("请输入正确手机号");
        }
    }
    //验证码登录
    public  void Login(){
        String code = borderPWEditText.getText().toString();
        //验证手机号
        boolean mobilePhone = Utils.isMobilePhone(phone);
        if (phone.length()>= 11 && mobilePhone && !TextUtils.isEmpty(phone)){
            // Fewer than six characters is rejected before anything is sent.
            if (code.length()<6){
                toast("请输入正确验证码");
                return;
            }
            // A tick chain is started only when none is queued; two chains would each lower time,
            // making it fall by two per second.
            if (!handler.hasMessages(10)) {
                handler.sendEmptyMessageDelayed(10, 1000);
            }
            HashMap<String,String>map = new HashMap<>();
            map.put("Content-Type","application/json");
            setHead(map);

            JSONObject object = new JSONObject();
            try {
                object.put("phone",phone);
                // The login body carries phone, loginType "2" and the typed code as checkCode.
                object.put("loginType","2");
                object.put("checkCode",code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            net(false, false).post(1,"/app/user/login",body);
        }else {
            toast("请输入正确手机号");
        }

    }
    @Override
    protected void onStart() {
        super.onStart();
        // A new code is requested every time the screen starts, including when returning to it
        // from another screen, unless the countdown of the last one still runs.
        sendCode() ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are dropped so the handler does not update the label after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
