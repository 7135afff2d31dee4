/*
 * Lists the goods of one category in a two-column staggered grid with sort tabs. initData reads
 * the category name, the category id and the brand id from the launching Intent, then requests
 * sort index 1. Choosing a tab calls AllShoping with index 1 to 3 and greys out the price button.
 * The price tab instead flips priceOrderState and requests index 4 with an ascending or descending
 * flag. AllShoping posts with request code 0, and success puts the parsed rows into classAdapter.
 * The cart icon opens CartQueryActivity.
 */
package com.lanreno.douyanapp.homemodel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.cartmodel.CartQueryActivity;
import com.lanreno.douyanapp.homemodel.adapter.ClassAdapter;
import com.lanreno.douyanapp.homemodel.bean.GuessYouLikeBean;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类商品页
 */
public class ClassActivity extends BaseAppCompatActivity {

    private DrawerLayout ll_parent;
    private RecyclerView mRecyclerViewShoping;
    private ClassAdapter classAdapter;
    private RadioGroup radioGroup;
    private RadioButton priceButton;
    private LinearLayout linearLayout;
    /**
     * Null until the price tab is first chosen, so org.json leaves the key out of the request. It
     * is never cleared, so after a price sort later requests still carry the last flag.
     */
    private String priceOrderFlag;
    private String typeId;
    private String brandId;
    private String typeName;
    private Context context;

    @Override
    public int getLayoutId() {
        return R.layout.activity_class;
    }

    @Override
    protected void initData() {
        typeName = getIntent().getStringExtra("typeName");
        typeId = getIntent().getStringExtra("typeId");
        // The brand id is read from the extra named "typeIds", not "brandId".
        brandId = getIntent().getStringExtra("typeIds");
        AllShoping(1);
    }

    @Override
    protected void initView() {
        //状态栏透明
        Window window = getWindow();
        // Lets the layout extend under the status bar. The bar is made transparent only on API 21
        // and above, where setStatusBarColor exists.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        radioGroup = get(R.id.radio_group_shoping);  //RadioGroup
        priceButton = get(R.id.radio_button_price); //RadioButton
        linearLayout = get(R.id.right_layout);

        mRecyclerViewShoping = get(R.id.recycler_view_shoping);  //RecyclerView ;
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerViewShoping.setLayoutManager(staggeredGridLayoutManager);
        classAdapter = new ClassAdapter(this);
        // The adapter is given this activity as well as the constructor context.
        classAdapter.setActivity(this);
        mRecyclerViewShoping.setAdapter(classAdapter);

        //RadioGroup选择事件
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radio_button_synthesize://综合
                        AllShoping(1);
                        // Any tab other than price resets the price button to grey text and a grey
                        // arrow, so only an active price sort shows black.
                        priceButton.setTextColor(Color.parseColor("#ffcccccc"));
                        Drawable dra = getResources().getDrawable(R.drawable.arrow_icon_grey);
                        priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, dra, null);
                        break;
                    case R.id.radio_button_sales_volume:  //销量
                        AllShoping(2);
                        priceButton.setTextColor(Color.parseColor("#ffcccccc"));
                        Drawable dra1 = getResources().getDrawable(R.drawable.arrow_icon_grey);
                        priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, dra1, null);
                        break;
                    case R.id.radio_button_new_product://新品(收藏)
                        AllShoping(3);
                        priceButton.setTextColor(Color.parseColor("#ffcccccc"));
                        Drawable dra2 = getResources().getDrawable(R.drawable.arrow_icon_grey);
                        priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, dra2, null);
                        break;
                    case R.id.radio_button_price://价格
                        // Unchecking the price button means a later tap checks it again, and that
                        // fires this listener again so the order can toggle.
                        priceButton.setChecked(false);
                        //颜色发生改变
                        priceButton.setTextColor(Color.parseColor("#000000"));
                        //价格排序方向在升序与降序之间切换
                        if (priceOrderState == 0) {
                            priceOrderFlag = "stb";
                            Drawable dra3 = getResources().getDrawable(R.drawable.arrow_icon_black_upper_st);
                            priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, dra3, null);
                            AllShoping(4);
                            priceOrderState = 1;
                        } else if (priceOrderState == 1) {
                            priceOrderFlag = "bts";
                            Drawable dra5 = getResources().getDrawable(R.drawable.arrow_icon_black_lower_st);
                            priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, dra5, null);
                            AllShoping(4);
                            priceOrderState = 0;
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        //点击事件
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.text_view_screen://筛选
                        break;
                    case R.id.text_view_back://返回
                        finish();
                        break;
                    case R.id.image_view_cart://购物车
                        startActivity(new Intent(ClassActivity.this, CartQueryActivity.class));
                        break;
                    default:
                        break;
                }
            }

        }, R.id.text_view_screen, R.id.text_view_back, R.id.image_view_cart);
    }

    /**
     * Holds only 0 or 1. It starts at 0, so the first price tap sends "stb".
     */
    private int priceOrderState = 0;

    @Override
    public void success(int what, String response) {
        super.success(what, response);
        switch (what) {
            case 0:
                // Code 0 is the only request this screen makes. The rows replace the grid
                // contents.
                GuessYouLikeBean goodsBean = new Gson().fromJson(response, GuessYouLikeBean.class);
                List<GuessYouLikeBean.RowsBean> rows = goodsBean.getRows();
                classAdapter.setList(rows);
                break;
        }
    }


    /**
     * 分类商品列表
     */
    public void AllShoping(int sortIndex) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json");
        // Only Content-Type is set, so no authorization header goes with this query.
        setHead(map);
        JSONObject jsonObject = new JSONObject();
        try {
            // The sort index follows the tab that was chosen: 1 overall, 2 sales, 3 new items, 4
            // price.
            jsonObject.put("sortIndex", sortIndex);
            jsonObject.put("priceOrderFlag", priceOrderFlag);
            // typeName, typeId and brandId come from the Intent, and any missing extra is null, so
            // its key is left out of the body.
            jsonObject.put("searchStr", typeName);
            jsonObject.put("categoryId", typeId);
            jsonObject.put("brandId", brandId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());
        // Code 0 links this POST to the handling in success.
        net(true, false)
                .post(0,
                        "app/goods/query",
                        body);
    }
}
