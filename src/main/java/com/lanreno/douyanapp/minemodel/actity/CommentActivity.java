/*
 * Collects a review for one order and posts it to the server. initData reads the order id, sku id,
 * image URL and stored token. initView builds a single-row list in which each row's text, star
 * rating and picked images are written into the EvaluationBean at the same index. postComment
 * turns those beans and the three order-level RatingBars into one JSON body. The response arrives
 * in success under request id 0, and the screen closes when errorCode is 0. Image picking goes out
 * through startActivityForResult and comes back in onActivityResult, which uses the row remembered
 * when the pick started.
 */
package com.lanreno.douyanapp.minemodel.actity;

import android.content.Intent;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.SuccesBean;
import com.lanreno.douyanapp.minemodel.bean.EvaluationBean;
import com.lanreno.douyanapp.util.EvaluationChoiceImageView;
import com.lanreno.douyanapp.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseAppCompatActivity {
    /**
     * These values are filled from the launching intent under the keys orderId, skuids and image.
     * skuid becomes the skuId of every sku comment, and image is loaded into every row.
     */
    private String orderId;
    private String skuid;
    private String image;
    @Override
    public int getLayoutId() {
        return R.layout.comment_activity;
    }

    private RecyclerView recyclerView;
    private BaseQuickAdapter<String, BaseViewHolder> mBaseQuickAdapter;
    /**
     * Rows for the adapter. Entry i is paired with evaluationBeans.get(i), and convert finds that
     * index with indexOf on the row string.
     */
    private List<String> mTempDatas;
    private List<EvaluationBean> evaluationBeans;
    /**
     * Set when a row's add-image button is tapped, so that onActivityResult knows which view and
     * which bean receive the picked file. Both must be set before a result with code 0x1111
     * arrives.
     */
    private EvaluationChoiceImageView mTempEvaluationChoiceImageView;
    private int mTempPosition;
    private RatingBar goodsQualityRating, logisticsRating, serviceRating;
    /**
     * Sent as the authorization header on the comment request. It is read from the same "token"
     * preference key that PassWordActivity writes after registering.
     */
    private String token;
    @Override
    protected void initData() {
        token = SharedPreUtils.getString(this,"token");
        orderId = getIntent().getStringExtra("orderId");
        skuid = getIntent().getStringExtra("skuids");
        image = getIntent().getStringExtra("image");
        Log.e("skuid",""+skuid+"----"+orderId);
    }

    @Override
    protected void initView() {
        recyclerView = get(R.id.recyclerView);
        goodsQualityRating = get(R.id.spzl);
        logisticsRating = get(R.id.wlfw);
        serviceRating = get(R.id.fwtd);
        // These three listeners do nothing. postComment reads getRating() from each bar directly
        // at send time.
        goodsQualityRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            }
        });
        logisticsRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            }
        });
        serviceRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            }
        });

        // The layout manager reports that it cannot scroll vertically, so the RecyclerView never
        // scrolls its rows itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        // Each list is created only while it is still null, so a list that already exists is kept
        // and reused.
        if (evaluationBeans == null) {
            evaluationBeans = new ArrayList<>();
        }
        if (mTempDatas == null) {
            mTempDatas = new ArrayList<>();
            // The loop runs once and adds the single row "0".
            for (int i = 0; i < 1; i++) {
                mTempDatas.add(i + "");
            }

        }
        // One bean is added per row, with a default rating of 10.0f. If the user never touches
        // that row's rating bar, postComment sends goodsRadio as (int)(2*10.0) = 20.
        for (int i = 0; i < mTempDatas.size(); i++) {
            EvaluationBean evaluationBean = new EvaluationBean();
            evaluationBean.setEvaluatinType(10.0f);
            evaluationBeans.add(evaluationBean);
        }

        initAdapter();

        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.fabu) {
                    postComment();
                }else if (v.getId()==R.id.image_view_black){
                    finish();
                }
            }
        }, R.id.fabu, R.id.image_view_black);
    }

    private void initAdapter() {
        mBaseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_regularevaluation, mTempDatas) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // The row index is recovered from the item string. With the single row "0" it is
                // 0. If two rows held equal strings, both would map to the first index.
                final int itemposition = mBaseQuickAdapter.getData().indexOf(item);
                ImageView orderImage = helper.getView(R.id.item_regularevaluation_img_orderimg);
                final EditText content = helper.getView(R.id.item_regularevaluation_et_content);
                RatingBar mRatingBar = helper.getView(R.id.rat_comment);
                final EvaluationChoiceImageView mEvaluationChoiceImageView = helper.getView(R.id.item_regularevaluation_evaluationchoiceimageview);
                // Every row shows the same order image taken from the intent extra.
                Glide.with(CommentActivity.this).load(image).into(orderImage);

                content.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each edit copies the whole current text into the row's bean, so the bean
                        // always holds the latest content without reading the EditText at send
                        // time.
                        evaluationBeans.get(itemposition).setEvaluationContent(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    //获取当前的评价等级
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        Log.e("------------","当前的评价等级："+rating);
                        // The row's bean keeps the raw star value. Doubling happens only in
                        // postComment.
                        evaluationBeans.get(itemposition).setEvaluatinType(rating);
                    }
                });
                mEvaluationChoiceImageView.setOnClickAddImageListener(new EvaluationChoiceImageView.OnClickAddImageListener() {
                    @Override
                    public void onClickAddImage() {
                        // The toast shows the row index of the tapped add-image button.
                        Toast.makeText(getContext(), itemposition + "", Toast.LENGTH_SHORT).show();
                        // The tapped view and row are remembered before the gallery opens, because
                        // the picked file arrives later in onActivityResult.
                        mTempEvaluationChoiceImageView = mEvaluationChoiceImageView;
                        mTempPosition = itemposition;

                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // This request code is the one matched by the switch in onActivityResult.
                        startActivityForResult(intent, 0x1111);
                    }
                });
                mEvaluationChoiceImageView.setOnClickDeleteImageListener(new EvaluationChoiceImageView.OnClickDeleteImageListener() {
                    @Override
                    public void onClickDeleteImage(int imagePosition) {
                        // The file is removed at the index the view reports. For that to hit the
                        // right file, the bean's list has to stay in the same order as the view's
                        // images.
                        evaluationBeans.get(itemposition).getEvaluationImages().remove(imagePosition);
                    }
                });
                mEvaluationChoiceImageView.setOnClickImageListener(new EvaluationChoiceImageView.OnClickImageListener() {
                    @Override
                    public void onClickImage(int imagePosition) {

                    }
                });
            }
        };
        recyclerView.setAdapter(mBaseQuickAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x1111:
                    // 获取返回的数据，这里是android自定义的Uri地址
                    File file = FileUtil.getFileByUri(data.getData(), this);
                    // The file is inserted at the front of the remembered row's image list, and
                    // the same file's path is then handed to the remembered view.
                    evaluationBeans.get(mTempPosition).getEvaluationImages().add(0, file);
                    mTempEvaluationChoiceImageView.addImage(file.getAbsolutePath());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void success(int api, String json) {
        super.success(api, json);
        // Request id 0 is the one postComment passes to post, so only the comment response is
        // handled here.
        if (api==0){
            SuccesBean succesBean = new Gson().fromJson(json, SuccesBean.class);
            if (succesBean.getErrorCode()==0){
                finish();
            }else {
                toast(succesBean.getErrorInfo());
            }
        }
    }
    /**
     * Builds one skuCommentList entry per bean, attaching the single skuid and a doubled integer
     * rating to each. The three order-level ratings and the orderId are then added, and the result
     * is posted as JSON to /app/order/comment.
     */
    public void postComment(){
        HashMap<String, String> head = new HashMap<>();
        head.put("Content-Type", "application/json");
        // The stored token goes into the authorization header, and setHead applies these headers
        // to the request that follows.
        head.put("authorization",token);
        setHead(head);

        JSONArray array =new JSONArray();
        for (int i = 0;i <evaluationBeans.size();i++){
            JSONObject skuComment =new JSONObject();
            try {
                skuComment.put("text",evaluationBeans.get(i).getEvaluationContent());
                skuComment.put("skuId",skuid);
                // The star value is doubled and truncated to an int. For example, 4.5 stars
                // becomes 9 and 3.5 becomes 7.
                skuComment.put("goodsRadio",(int)(2*evaluationBeans.get(i).getEvaluatinType()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(skuComment);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("skuCommentList",array);
            // The order-level bars are converted the same way, so 5 stars is sent as 10.
            jsonObject.put("fundRadio",(int)(goodsQualityRating.getRating()*2));
            jsonObject.put("logisticsRadio",(int)(logisticsRating.getRating()*2));
            jsonObject.put("serviceRadio",(int)(serviceRating.getRating()*2));
            jsonObject.put("orderId",orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Log.e("eee",jsonObject.toString());
        // The reply is delivered to success with api 0.
        net(false, false).post(0,"/app/order/comment", body);

    }

}
