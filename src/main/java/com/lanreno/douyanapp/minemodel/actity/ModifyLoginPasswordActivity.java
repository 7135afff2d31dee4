/*
 * Screen for changing the login password. It shows the phone number passed in the intent and
 * handles two taps: the back view closes the screen, and the help view opens a dialog with a
 * customer-service message.
 */
package com.lanreno.douyanapp.minemodel.actity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.lanreno.douyanapp.R;

public class ModifyLoginPasswordActivity extends BaseAppCompatActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_login_password;
    }
    private TextView mNumber;
    private String phone;
    @Override
    protected void initData() {
        phone = getIntent().getStringExtra("phone");
        // mNumber is only assigned in initView, so this call relies on initView having already
        // run.
        mNumber.setText(phone);
    }

    @Override
    protected void initView() {
        mNumber = get(R.id.number_text_ts);


        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back button
                if (v.getId()==R.id.relatview_layout_back){
                    finish();
                }else if (v.getId()==R.id.can_not_receive_verification_code){
                    // The dialog has an empty title and one negative button whose handler is
                    // empty. Tapping it just lets AlertDialog dismiss itself.
                    new AlertDialog.Builder(ModifyLoginPasswordActivity.this)
                            .setTitle("")
                            .setMessage("若您得手机号无法接收短信验证码，请致电客服---0000-00000000")
                            .setIcon(R.drawable.logo)
                            .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create().show();
                }

            }
        },R.id.relatview_layout_back,R.id.can_not_receive_verification_code);
    }
}
