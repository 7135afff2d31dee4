/*
 * Shows one post in full. The post id comes from the "findId" string extra. initData posts it as
 * JSON to /app/find/details under tag 0. When that reply arrives, success fills the name, time,
 * text, round avatar and pictures.
 */
package com.lanreno.douyanapp.findmodel;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.util.FriendsCircleImageLayout;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/*
*主题详情界面
* */
public class FindDetailsActivity extends BaseAppCompatActivity {
    private ImageView image_view_find;
    private TextView mTextViewFindDetailsName;
    private TextView mTextViewFindDetailsTime;
    private TextView mTextViewFindDetails;
    private FriendsCircleImageLayout friendsCircleImageLayout;
    private String findId;


    @Override
    protected void initData() {
        Intent intent = getIntent();
       // If the extra is missing, findId is null and JSONObject.put then drops the key, so the
       // body goes out as an empty object.
       findId = intent.getStringExtra("findId");
        FindDetails();
    }

    @Override
    protected void initView() {
        mTextViewFindDetailsName =get(R.id.text_view_find_details_name);
        mTextViewFindDetailsTime=get(R.id.text_view_find_details_time);
        mTextViewFindDetails=get(R.id.text_view_find_details);
        image_view_find=get(R.id.image_view_find);
        friendsCircleImageLayout=get(R.id.find_details_image_layout);
        // The listener is registered only for the back button, which closes the screen.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId()==R.id.image_nav_back){

                    finish();
                }
            }
        },R.id.image_nav_back);


    }



    @Override
    public void success(int tag, String success) {
        super.success(tag, success);
        if (tag==0){

            // The whole reply is parsed into FindDetailsBean, and every field shown comes from its
            // rowsObject.
            FindDetailsBean findDetailsBean = new Gson().fromJson(success, FindDetailsBean.class);
            mTextViewFindDetailsName.setText(findDetailsBean.getRowsObject().getNickName());
            mTextViewFindDetailsTime.setText(findDetailsBean.getRowsObject().getCreateTime());
            mTextViewFindDetails.setText(findDetailsBean.getRowsObject().getText());
            Glide.with(this).load(findDetailsBean.getRowsObject().getIconAddress()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(image_view_find);
            ArrayList<String> arrayList=new ArrayList<>();
            int pictureCount = findDetailsBean.getRowsObject().getPicture().size();
            // The picture layout is set only when there is at least one picture, so a post without
            // pictures leaves it as inflated.
            if (pictureCount>0){
                for(int i=0;i<pictureCount;i++){
                    arrayList.add(findDetailsBean.getRowsObject().getPicture().get(i));
                }
                friendsCircleImageLayout.setImageUrls(arrayList,this);
            }
        }
    }
    public void FindDetails(){
        HashMap<String, String> head = new HashMap<>();
        // The header map is handed to the base class before net() sends the request.
        head.put("Content-Type","application/json");
        //服务器要求添加请求头
        setHead(head);
        JSONObject jsonObject=new JSONObject();

        try {
            jsonObject.put("findId",findId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON text of an object with the single key findId, sent as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());
        // Tag 0 ties this request to the branch in success.
        net(false, false).post(0, "/app/find/details", requestBody);
    }


    @Override
    public int getLayoutId() {

        return R.layout.activity_find_details;
    }
}
