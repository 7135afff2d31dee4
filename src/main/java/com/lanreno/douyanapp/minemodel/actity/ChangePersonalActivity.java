/*
 * Loads the signed-in user's profile into editable fields and posts the edited nickname, sex and
 * birthday back to the server. initData reads the stored token and calls myShow, whose reply
 * (request 0) fills the fields in success and keeps the sex code and avatar address in fields. The
 * save control runs save, which refuses empty fields and posts request 1; the screen closes only
 * when that reply's error code is 0. Both requests send the same two headers with the token as
 * authorization.
 */
package com.lanreno.douyanapp.minemodel.actity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.SuccesBean;
import com.lanreno.douyanapp.minemodel.aleartdialog.DialogBirthDayButtom;
import com.lanreno.douyanapp.minemodel.aleartdialog.DialogGenderButtom;
import com.lanreno.douyanapp.minemodel.bean.MyInfoShow;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePersonalActivity extends BaseAppCompatActivity {

    private TextView mgender;
    private TextView mbirthday;
    private ImageView imageView;
    private EditText UserName;
    private String token;
    /**
     * Sex code sent on save: 1 for "男", 2 for "女". Loading sets it from the profile and the
     * gender dialog changes it.
     */
    private int msex;
    /** The avatar address loaded from the profile, sent back unchanged on save. */
    private String iconAddress;

    @Override
    protected void initData() {
        // The token saved at login under "token" is the authorization header for both the show and
        // the modify request.
        token = SharedPreUtils.getString(ChangePersonalActivity.this, "token");
        myShow();

    }

    @Override
    protected void initView() {
        mgender = get(R.id.gender);
        mbirthday = get(R.id.birthday);
        imageView = get(R.id.imageview);
        UserName = get(R.id.text_view_user_name);

        //性别
        DialogGenderButtom dialogGenderButtom=new DialogGenderButtom(this,"选择性别") {
            @Override
            public void btnPickByTake(String str) {
                // Only "男" and "女" change the code and the label; any other string leaves both as
                // they were.
                if (str.equals("男")){
                    msex=1;
                    mgender.setText(str);
                }else if (str.equals("女")){
                    msex=2;
                    mgender.setText(str);
                }
            }
        };
        mgender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGenderButtom.show();
            }
        });

        //生日
        DialogBirthDayButtom dialogBirthDayButtom=new DialogBirthDayButtom(this,"选择日期") {
            @Override
            public void btnPickByTake(String str) {
                // The picked date string is shown as given and later sent unchanged as "birthday"
                // by save.
                mbirthday.setText(str);
            }
        };
        mbirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBirthDayButtom.show();
            }
        });

        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both the save and the back controls registered below.
                if (v.getId()==R.id.change_personal){
                    save();
                }else if (v.getId()==R.id.back){
                    finish();
                }
            }
        },R.id.change_personal,R.id.back);



    }

    //成功回调
    @Override
    public void success(int what, String response) {
        super.success(what, response);
        // The request id tells the replies apart: 0 comes from myShow, 1 from save.
        if (what==0){
            Gson gson = new Gson();
            MyInfoShow show = gson.fromJson(response, MyInfoShow.class);
            // An error code of 0 means the profile came back; otherwise the server's message is
            // toasted and the fields keep what they showed.
            if (show.getErrorCode()==0){
                //显示json解析信息
                UserName.setText(show.getRowsObject().getNickName());
                // The sex code is kept for the save and shown as "男"/"女" (empty when not set).
                msex = show.getRowsObject().getSex();
                mgender.setText(msex == 1 ? "男" : msex == 2 ? "女" : "");
                mbirthday.setText(show.getRowsObject().getBirthday());
                iconAddress = show.getRowsObject().getIconAddress();
                //加载图片
                Glide.with(ChangePersonalActivity.this)
                        .load(show.getRowsObject().getIconAddress())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(imageView);
            }else {
                toast( show.getErrorInfo());
            }
        }else if (what==1){
            Log.e("sd",response);
           SuccesBean succesBean = new Gson().fromJson(response, SuccesBean.class);
               // On success the screen closes; on error it stays open with the server's message,
               // so the user can retry.
               if (succesBean.getErrorCode()==0){
                   finish();
               }else {
                   toast(succesBean.getErrorInfo());
               }

        }
    }

    //用户基本信息展示
    public void myShow() {
        // The headers are rebuilt with the current token before each post.
        HashMap<String,String>map=new HashMap<>();
        map.put("Content-Type","application/json");
        map.put("authorization",token);
        setHead(map);

        JSONObject jsonObject = new JSONObject();
        // An empty JSONObject serialises to "{}", so the show request carries no parameters beyond
        // the headers.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(false, false).post(0, "/app/user/info/show", body);
    }

    //修改用户基本信息
    public void save() {
       // Fields are checked in order nickname, gender, birthday; the first empty one is toasted
       // and nothing is sent.
       String userNickName = UserName.getText().toString();
       String gender = mgender.getText().toString();
       String date = mbirthday.getText().toString();
       if (TextUtils.isEmpty(userNickName)){
           toast("姓名不能为空,请输入");
           return;
       }
        // The gender label is empty when the loaded sex code was neither 1 nor 2 and no choice was
        // made, so saving is blocked until one is picked.
        if (TextUtils.isEmpty(gender)){
            toast("性别不能为空,请选择");
            return;
        }
        if (TextUtils.isEmpty(date)){
            toast("生日不能为空,请选择");
            return;
        }


        HashMap<String,String>map=new HashMap<>();
        map.put("Content-Type","application/json");
        map.put("authorization",token);
        setHead(map);

        JSONObject jsonObject = new JSONObject();
        try {
            // The icon address is the avatar loaded in success(), so saving keeps it.
            jsonObject.put("iconAddress",iconAddress);

            jsonObject.put("birthday",date);
            jsonObject.put("nickName",userNickName);
            // The numeric code (1 or 2) is sent, not the label text.
            jsonObject.put("sex",msex);
        } catch (JSONException e) {
            // If a put fails the trace is printed and the request still goes out with the fields
            // added so far.
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(false, false).post(1, "/app/user/info/modify", body);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_personal;
    }
}
