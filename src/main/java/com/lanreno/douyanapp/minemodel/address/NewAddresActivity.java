/*
 * Form for adding a receiving address. The user types the name, phone, street detail and postcode,
 * picks province, city and area from a three-level picker, and can tick the address as the
 * default. initData reads the token and parses citys_data.json on a worker thread into three
 * parallel lists, then posts a message to handler. handler builds pvOptions on the main thread
 * from those lists. Save checks the fields, posts them as JSON to /app/receiving/add with request
 * id 0, and success closes the screen when the reply's errorCode is 0.
 */
package com.lanreno.douyanapp.minemodel.address;

import android.annotation.SuppressLint;
import android.content.Context;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAddresActivity extends BaseAppCompatActivity {

    private EditText mName;
    private EditText mPhone;
    private TextView mAddress;
    private EditText mDetailedAddress;
    private EditText mPostalCode;

    /**
     * The picker writes the chosen province into mAddress, the city into shi and the area into qu.
     */
    private OptionsPickerView pvOptions;
    /**
     * jsonBeans, cityNames and areaNames are indexed in parallel: province i, its city names at
     * cityNames[i], and that city's area names at areaNames[i][j]. They are written on the worker
     * thread and read on the main thread only after handler receives its message.
     */
    private ArrayList<JsonBean> jsonBeans;
    private ArrayList<ArrayList<String>> cityNames;
    private ArrayList<ArrayList<ArrayList<String>>> areaNames;
    private LevelsListDate levelsListDate;
    private String token;
    private TextView qu;
    private TextView shi;
    /**
     * Tracks the checkbox as 1 when checked and 0 otherwise. It starts at 0, so an untouched box
     * saves an ordinary address.
     */
    private int defaultFlag = 0;
    private CheckBox checkBox;

    @Override
    protected void initData() {
        token = SharedPreUtils.getString(NewAddresActivity.this, "token");
        // The region file is parsed off the main thread. The picker is then built on the main
        // thread through handler, because it creates views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    levelsListDate = new LevelsListDate(NewAddresActivity.this);
                    jsonBeans = levelsListDate.initJsonData("citys_data.json");
                    cityNames = levelsListDate.initCityNames("citys_data.json");
                    areaNames = levelsListDate.initAreaNames("citys_data.json");
                    // The message is sent only after all three lists are built. If parsing throws,
                    // no message is sent, pvOptions stays null and tapping the region row does
                    // nothing.
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_addres;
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
                if (isChecked) {
                    defaultFlag = 1;
                } else {
                    defaultFlag = 0;
                }
            }
        });
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (view.getId() == R.id.linear_layout_new_address) {
                    // This stays null until the background parse has finished and handler has
                    // built the picker.
                    if (pvOptions != null) {
                        pvOptions.show();
                        // Uses mAddress's window token to close any soft keyboard left open by the
                        // text fields.
                        hideInputMethod();
                    }
                } else if (view.getId() == R.id.button_new_save) {
                    newAddress();
                } else if (view.getId() == R.id.fh) {
                    finish();
                }

            }
        }, R.id.linear_layout_new_address, R.id.button_new_save, R.id.fh);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                //数据加载完成后初始化选择器
                showHyPickerView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void success(int reqId, String result) {
        super.success(reqId, result);
        if (reqId == 0) {
            Gson gson = new Gson();
            SuccesBean succesBean = gson.fromJson(result, SuccesBean.class);
            // The screen closes on success; on a nonzero errorCode the server's message is shown
            // and the entered address stays to be fixed.
            if (succesBean.getErrorCode() == 0) {
                finish();
            } else {
                toast(succesBean.getErrorInfo());
            }
        }
    }


    /**
     * 增加地址接口
     */
    public void newAddress() {
        String name = mName.getText().toString();
        String phone = mPhone.getText().toString();
        // This is the province name that the picker wrote into mAddress.
        String address = mAddress.getText().toString();
        String detailedAddress = mDetailedAddress.getText().toString();
        String postalCode = mPostalCode.getText().toString();
        String area = qu.getText().toString();
        String city = shi.getText().toString();

        boolean mobilePhone = Utils.isMobilePhone(phone);
        // The phone is rejected if it has fewer than 11 characters or if Utils.isMobilePhone
        // returns false. For example, the ten-digit "1380013800" fails on length alone.
        if (phone.length() < 11 || !mobilePhone || TextUtils.isEmpty(phone)) {
            toast("请输入正确手机号");
        } else {
            // The first empty field in this order is reported and the request is not sent. City
            // and area are not checked, because qu is legitimately left empty when the chosen city
            // has no areas.
            if (TextUtils.isEmpty(name)) {
                toast("收件人不能为空");
                return;
            } else if (TextUtils.isEmpty(address)) {
                toast("所在地区不能为空");
                return;
            } else if (TextUtils.isEmpty(detailedAddress)) {
                toast("详细地址不能为空");
                return;
            } else if (TextUtils.isEmpty(name)) {
                toast("收件人不能为空");
                return;
            } else if (TextUtils.isEmpty(postalCode)) {
                toast("邮政编码不能为空");
                return;
            }

            //请求
            HashMap<String, String> map = new HashMap<>();
            map.put("authorization", token);
            map.put("Content-Type", "application/json");
            setHead(map);

            // takeOverProvince takes the province from mAddress, while homeAddress takes the typed
            // street detail.
            JSONObject object = new JSONObject();
            try {
                object.put("defaultFlag", defaultFlag);
                object.put("homeAddress", detailedAddress);
                object.put("postcode", postalCode);
                object.put("source", "android");
                object.put("takeOverArea", area);
                object.put("takeOverCity", city);
                object.put("takeOverName", name);
                object.put("takeOverPhone", phone);
                object.put("takeOverProvince", address);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(mediaType, object.toString());
            Log.e("gggg", object + "");
            // Request id 0 is the id that success matches to read the add reply.
            net(false, false).post(0, "/app/receiving/add", requestBody);

        }
    }


    /**
     * 初始化省市区选择器
     */
    private void showHyPickerView() {
        // 条件选择器
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                try {
                    // options1, options2 and options3 are positions in jsonBeans, in that
                    // province's city list and in that city's area list. For example, (2, 0, 3)
                    // selects province 2, its first city and that city's fourth area. If a lookup
                    // throws, mAddress and shi keep whatever was set before it, and only qu is
                    // cleared.
                    String text = jsonBeans.get(options1).getREGION_NAME();
                    mAddress.setText(text);
                    String text2 = jsonBeans.get(options1).getCity().get(options2).getREGION_NAME();
                    shi.setText(text2);
                    String text3 = jsonBeans.get(options1).getCity()
                            .get(options2).getRes().get(options3).getREGION_NAME();
                    qu.setText(text3);
                } catch (Exception e) {
                    // The city has no area at options3, so the area is left empty.
                    qu.setText("");
                }
            }
        }).build();

        // The picker is given the same lists used for the lookups above, so its positions line up
        // with indexes into jsonBeans.
        pvOptions.setPicker(jsonBeans, cityNames, areaNames);//三级选择器
    }


    public void hideInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mAddress.getWindowToken(), 0);
    }
}
