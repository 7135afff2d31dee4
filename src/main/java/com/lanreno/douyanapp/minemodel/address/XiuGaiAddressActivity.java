/*
 * Lets the user edit or delete one saved delivery address. initView binds the form and click
 * handlers. initData then fills the form from the launching intent and, on a worker thread, loads
 * the province, city and area lists from citys_data.json, after which the handler builds the
 * three-level picker on the main thread. Saving posts the form as JSON to /app/receiving/update
 * with request code 0, and deleting posts the id to /app/receiving/hide with code 1. When either
 * reply carries errorCode 0, success closes the screen.
 */
package com.lanreno.douyanapp.minemodel.address;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.ralravan.ming.base.utils.Utils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.SuccesBean;
import com.lanreno.douyanapp.util.JsonBean;
import com.lanreno.douyanapp.util.LevelsListDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiuGaiAddressActivity extends BaseAppCompatActivity {

    /**
     * Form fields. mAddress holds the province, shi the city and qu the area, and each is filled
     * either from the intent or from the picker.
     */
    private EditText mName,mPhone,mDetailedAddress,mPostalCode;
    private TextView mAddress;
    private CheckBox checkBox;
    private TextView qu;
    private TextView shi;
    private String token;
    /**
     * defaultFlag is the value received in the intent, while defaultFlags is what the save request
     * sends. Only the checkbox listener writes defaultFlags, so it stays 0 unless the box's
     * checked state changes after the listener is attached.
     */
    private int defaultFlag,defaultFlags;
    /**
     * Id of the address being edited. Updates send it as a string, and deletion parses it as a
     * long.
     */
    private String receivingId;
    private LevelsListDate levelsListDate;
    /**
     * Null until the background load finishes and the handler builds it, so taps on the region row
     * do nothing before then.
     */
    private OptionsPickerView pvOptions;
    /**
     * These are parallel picker levels: jsonBeans holds provinces, cityNames[i] the city names of
     * province i, and areaNames[i][j] the area names of city j in province i. All three are
     * written on the worker thread in initData and read on the main thread only after the handler
     * message.
     */
    private ArrayList<JsonBean> jsonBeans;
    private ArrayList<ArrayList<String>> cityNames;
    private ArrayList<ArrayList<ArrayList<String>>> areaNames;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs there and can create the picker's views. The message's what value is
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                showHyPickerView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    @Override
    protected void initData() {
        // Read from shared preferences under the key "token" and sent as the authorization header
        // on both requests.
        token = SharedPreUtils.getString(this,"token");
        // The JSON file is parsed three times, off the main thread. Any exception is only printed,
        // in which case no message is sent and the picker is never built.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    levelsListDate = new LevelsListDate(XiuGaiAddressActivity.this);
                    jsonBeans = levelsListDate.initJsonData("citys_data.json");
                    cityNames = levelsListDate.initCityNames("citys_data.json");
                    areaNames = levelsListDate.initAreaNames("citys_data.json");
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // The intent extras describe the address being edited. A missing string extra gives null,
        // and setText then shows an empty field.
        defaultFlag = getIntent().getIntExtra("defaultFlag",0);
        String homeAddress = getIntent().getStringExtra("homeAddress");
        String postcode = getIntent().getStringExtra("postcode");
        receivingId = getIntent().getStringExtra("receivingId");
        String takeOverArea = getIntent().getStringExtra("takeOverArea");
        String takeOverCity = getIntent().getStringExtra("takeOverCity");
        String takeOverName = getIntent().getStringExtra("takeOverName");
        String takeOverPhone = getIntent().getStringExtra("takeOverPhone");
        String takeOverProvince = getIntent().getStringExtra("takeOverProvince");
        // These fields are assigned in initView, which therefore has to run before initData.
        mName.setText(takeOverName);
        mPhone.setText(takeOverPhone);
        mAddress.setText(takeOverProvince);
        mDetailedAddress.setText(homeAddress);
        mPostalCode.setText(postcode);
        qu.setText(takeOverArea);
        shi.setText(takeOverCity);
        // If setChecked changes the box's state, the listener from initView fires and copies the
        // flag into defaultFlags.
        if(defaultFlag == 1){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }
    }

    @Override
    protected void initView() {
        mName = get(R.id.edit_text_name);
        mPhone = get(R.id.edit_text_phone);
        mAddress = get(R.id.edit_text_address);
        mDetailedAddress = get(R.id.edit_text_detailed_address);
        mPostalCode = get(R.id.edit_text_postal_code);
        qu = get(R.id.edit_text_qu);
        shi = get(R.id.edit_text_shi);
        checkBox = get(R.id.checkbox_falg);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(checkBox.isChecked()){
                    defaultFlags = 1;
                }else{
                    defaultFlags = 0;
                }
            }
        });
        // One listener serves the three ids passed after it. Opening the picker also closes any
        // soft keyboard left open by the text fields.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.button_new_save){
                    XiuGaiAddress();
                }else if(v.getId() == R.id.linear_layout_new_address){
                    if (pvOptions != null) {
                        pvOptions.show();
                        hideInputMethod();
                    }
                }else if(v.getId() == R.id.text_view_del_address){
                    DelAddress();
                }
            }
        },R.id.button_new_save,R.id.linear_layout_new_address,R.id.text_view_del_address);
    }
    @Override
    public void success(int requestCode, String info) {
        super.success(requestCode, info);
        // Code 0 answers the update from XiuGaiAddress and code 1 the delete from DelAddress. Both
        // close the screen on errorCode 0 and otherwise toast the server's errorInfo.
        if(requestCode == 0){
            Log.e("ddd",info);
            SuccesBean succesBean = new Gson().fromJson(info, SuccesBean.class);
            if(succesBean.getErrorCode() == 0){
                finish();
            }else {
                toast(succesBean.getErrorInfo());
            }
        }else if (requestCode == 1){
            Log.e("hjn",info);
            SuccesBean succesBean = new Gson().fromJson(info, SuccesBean.class);
            if(succesBean.getErrorCode() == 0){
                finish();
            }else {
                toast(succesBean.getErrorInfo());
            }
        }
    }
    @Override
    public void fail(int requestCode, String info) {
        super.fail(requestCode, info);
        // Failures are only logged, so the screen stays open and the user sees no message.
        Log.e("ffd",info);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xiu_gai_address;
    }


    /**
     * Reads every field, validates them, then posts the whole address, including receivingId, as
     * JSON.
     */
    public void XiuGaiAddress() {
        String name = mName.getText().toString();
        String phone = mPhone.getText().toString();
        String postalCode = mPostalCode.getText().toString();
        String details = mDetailedAddress.getText().toString();
        String province = mAddress.getText().toString();
        String city = shi.getText().toString();
        String area = qu.getText().toString();
        boolean match = Utils.isMobilePhone(phone);
        // The phone check runs first, so when several fields are wrong only the phone toast shows.
        // For example, "1380013800" has 10 characters and fails the length test whatever
        // isMobilePhone returns.
        if (phone.length() < 11 || !match || TextUtils.isEmpty(phone)) {
            toast("请输入正确手机号");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            toast("收件人不能为空");
            return;
        }
        if(TextUtils.isEmpty(province)){
            toast("所在地区不能为空");
            return;
        }
        if(TextUtils.isEmpty(details)){
            toast("详细地址不能为空");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            toast("收件人不能为空");
            return;
        }
        if (TextUtils.isEmpty(postalCode)) {
            toast("邮政编码不能为空");
            return;
        }

        // Headers are handed to the base class before net(...).post, so the request carries the
        // token and the JSON content type.
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("authorization", token);
        headMap.put("Content-Type", "application/json");
        setHead(headMap);
        JSONObject jsonObject = new JSONObject();
        try {
            // defaultFlags, not the intent's defaultFlag, decides whether this becomes the default
            // address.
            jsonObject.put("defaultFlag", defaultFlags);
            jsonObject.put("homeAddress", details);
            jsonObject.put("postcode", postalCode);
            jsonObject.put("source", "android");
            jsonObject.put("takeOverArea", area);
            jsonObject.put("takeOverCity", city);
            jsonObject.put("takeOverName", name);
            jsonObject.put("takeOverPhone", phone);
            jsonObject.put("takeOverProvince", province);
            jsonObject.put("receivingId", receivingId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());
        Log.e("xiugai", jsonObject + "");

        // Request code 0 routes the reply to the first branch of success.
        net(false, false).post(0, "/app/receiving/update", body);

    }

    /**
     * Posts a body of the form {"receivingIdList":[id]} with request code 1, so the reply reaches
     * the second branch of success.
     */
    public void DelAddress() {
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("Content-Type", "application/json");
        headMap.put("authorization", token);
        setHead(headMap);
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        List<Long> list = new ArrayList<>();
        // Long.valueOf throws NumberFormatException if receivingId is null or not a number, and
        // nothing here catches it.
        list.add(Long.valueOf(receivingId));
        try {
            jsonObject.put("receivingIdList",  list);
        } catch (JSONException e) {
            e.printStackTrace();
        }



        // Only jsonObject1, built from this JSONArray, goes into the body. With receivingId "15"
        // the body is {"receivingIdList":[15]}.
        jsonArray.put(Long.valueOf(receivingId));
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("receivingIdList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , jsonObject1.toString());
        Log.e("del", jsonObject1 + "");

        net(false, false).post(1, "/app/receiving/hide", body);
    }
    private void showHyPickerView() {// 创建地址选择器
        // The callback gets the three wheel indices and reads the names straight from jsonBeans,
        // so the indices must address the same tree that cityNames and areaNames were built from.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                try {
                    mAddress.setText(jsonBeans.get(options1).getREGION_NAME());
                    shi.setText(jsonBeans.get(options1).getCity().get(options2).getREGION_NAME());
                    qu.setText(jsonBeans.get(options1).getCity().get(options2).getRes().get(options3).getREGION_NAME());
                } catch (Exception e) {
                    // The city has no area at options3, so the area is left empty.
                    qu.setText("");
                }
            }
        }).build();

        // The picker treats the three lists as linked levels. Entry i of cityNames must hold the
        // cities of jsonBeans entry i, and so on down to the areas.
        pvOptions.setPicker(jsonBeans, cityNames, areaNames);
    }
    /**
     * Hides the soft keyboard for the window that holds mAddress.
     */
    public void hideInputMethod() {
        //关闭软键盘
        InputMethodManager manager = ((InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(mAddress.getWindowToken(), 0);
    }

}
