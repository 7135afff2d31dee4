/*
 * Shows the logged-in user's profile. myShow posts an empty JSON object with the stored token to
 * /app/user/info/show under request id 0. success fills the phone, birthday, gender, nickname and
 * a circle-cropped avatar from the reply when errorCode is 0. The request is sent from initData
 * and again from onResume, so the fields are refreshed whenever the screen returns to the
 * foreground, for example after ChangePersonalActivity closes.
 */
package com.lanreno.douyanapp.minemodel.actity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.minemodel.bean.MyInfoShow;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class PersonalInformationActivity extends BaseAppCompatActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_information;
    }
    private TextView changepersonal,mUserPhone,birthday,gender,mUserName;
    private ImageView imageView;

    /**
     * This is the value saved under "token" at registration, sent as the authorization header.
     */
    private String token;
    @Override
    protected void initData() {
        token = SharedPreUtils.getString(this,"token");
        myShow();
    }

    @Override
    protected void initView() {
        gender = get(R.id.gender);
        birthday = get(R.id.birthday);
        imageView = get(R.id.imageview);
        changepersonal = get(R.id.change_personal);
        mUserPhone = get(R.id.text_view_user_phone);
        mUserName = get(R.id.text_view_user_name);
        changepersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(PersonalInformationActivity.this, ChangePersonalActivity.class);
                startActivity(intent);
            }
        });

        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back button
                if (v.getId()==R.id.relatview_layout_back){
                    finish();
                }
            }
        },R.id.relatview_layout_back);

    }

    @Override
    public void success(int api, String json) {
        super.success(api, json);
        if (api==0){
            Log.e("des",json);
            MyInfoShow myInfoShow = new Gson().fromJson(json, MyInfoShow.class);
            if (myInfoShow.getErrorCode()==0){
                // Concatenating with an empty string turns whatever getPhone returns into text
                // before it is displayed.
                mUserPhone.setText(""+myInfoShow.getRowsObject().getPhone());
                birthday.setText(myInfoShow.getRowsObject().getBirthday());
                // A sex of 1 shows 男 and 2 shows 女. Any other value leaves the gender text as it
                // was.
                if (myInfoShow.getRowsObject().getSex() == 1){
                    gender.setText("男");
                }else if (myInfoShow.getRowsObject().getSex() == 2){
                    gender.setText("女");
                }
                mUserName.setText(myInfoShow.getRowsObject().getNickName());
                // The avatar URL is loaded through a CircleCrop transform, so it is drawn as a
                // circle.
                Glide.with(this).load(myInfoShow.getRowsObject().getIconAddress()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
            }else {
                myInfoShow.getErrorInfo();
            }
        }
    }

    public void myShow() {
        HashMap<String, String> head = new HashMap<>();
        head.put("Content-Type", "application/json");
        head.put("authorization",token);
        setHead(head);
        JSONObject object = new JSONObject();
        // The body is an empty JSON object, "{}". The user is identified only by the authorization
        // header.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        net(false, false).post(0,"/app/user/info/show", body);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs again on every resume, on top of the call made from initData.
        myShow();
    }
}
