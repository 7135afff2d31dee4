/*
 * Builds the profile page: with a stored token it shows the logged-in header and fetches the
 * user's counts, nickname and avatar; without one it shows the login entry instead. initView binds
 * the views and registers one click listener for many ids, which opens order, cart, follow,
 * collection, settings, privacy and service screens, a dial dialog and a feedback dialog. initData
 * picks the header from the token and, when logged in, calls InfoShow. InfoShow posts a request
 * whose type-0 reply success writes onto the views. initData uses fields assigned in initView, so
 * initView has to run first.
 */
package com.lanreno.douyanapp.tobfragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.cartmodel.CartQueryActivity;
import com.lanreno.douyanapp.minemodel.actity.AllOrderFormActivity;
import com.lanreno.douyanapp.minemodel.actity.AttentionActivity;
import com.lanreno.douyanapp.minemodel.actity.CollectQueryGoodsActivity;
import com.lanreno.douyanapp.minemodel.actity.LoginCodeActivity;
import com.lanreno.douyanapp.minemodel.actity.PrivacyActivity;
import com.lanreno.douyanapp.minemodel.actity.ServiceActivity;
import com.lanreno.douyanapp.minemodel.actity.SettingActivity;
import com.lanreno.douyanapp.minemodel.bean.MyInfoBean;
import com.lanreno.douyanapp.minemodel.mineutil.CreateUserDialog;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

//我的
public class MineFragment extends BaseFragment {
    /**
     * The two headers are exclusive: initData always makes one VISIBLE and the other GONE.
     */
    private RelativeLayout linear_layout_noLogin, linear_layout_login;
    private ImageView mImageViewInfo;
    private TextView mTextViewInfoName, mCouponQuantity, mAttentionQuantity, mCollectQuantity;
    /**
     * Set in initData and sent by InfoShow, which is only called when the token is non-empty.
     */
    private String token;
    /**
     * Kept in a field so the submit listener can read the dialog's text box; each feedback tap
     * creates a new dialog and replaces the previous one.
     */
    private CreateUserDialog createUserDialog;

    @Override
    public int getLayoutId() {
        return R.layout.mine_fragment_layout;
    }

    @Override
    protected void initData() {
        token = SharedPreUtils.getString(getActivity(), "token");
        // TextUtils.isEmpty treats both null and "" as logged out, so neither case sends the info
        // request.
        if (TextUtils.isEmpty(token)) {
            linear_layout_noLogin.setVisibility(View.VISIBLE);
            linear_layout_login.setVisibility(View.GONE);
        } else {
            linear_layout_login.setVisibility(View.VISIBLE);
            linear_layout_noLogin.setVisibility(View.GONE);
            // The request follows the header switch, and its reply fills views inside the
            // logged-in header.
            InfoShow();
        }
    }

    @Override
    protected void initView(View view) {
        linear_layout_noLogin = get(R.id.linear_layout_NoLogin);
        linear_layout_login = get(R.id.linear_layout_Login);
        mImageViewInfo = get(R.id.image_view_info);
        mTextViewInfoName = get(R.id.text_view_info_name);
        mCouponQuantity = get(R.id.text_view_coupon_quantity);
        mAttentionQuantity = get(R.id.text_view_attention_quantity);
        mCollectQuantity = get(R.id.text_view_collect_quantity);
        // The branches below only run for ids in the trailing list passed to setOnClick.
        setOnClick(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           if (view.getId() == R.id.linear_layout_NoLogin) {
                               //用户登录
                               startActivity(new Intent(getActivity(), LoginCodeActivity.class));
                           } else if (view.getId() == R.id.linear_layout_Login) {
                           } else if (view.getId() == R.id.linear_layout_obligation) {
                               // All five order entries open AllOrderFormActivity and differ only
                               // in the "order" extra, a status label sent as text; the all-orders
                               // icon sends "全部".
                               Intent obligation = new Intent(getActivity(), AllOrderFormActivity.class);
                               obligation.putExtra("order", "待付款");
                               startActivity(obligation);
                           } else if (view.getId() == R.id.linear_layout_send) {
                               Intent send = new Intent(getActivity(), AllOrderFormActivity.class);
                               send.putExtra("order", "待发货");
                               startActivity(send);
                           } else if (view.getId() == R.id.linear_layout_receiving) {
                               Intent receiving = new Intent(getActivity(), AllOrderFormActivity.class);
                               receiving.putExtra("order", "待收货");
                               startActivity(receiving);
                           } else if (view.getId() == R.id.linear_layout_evaluate) {
                               Intent evaluate = new Intent(getActivity(), AllOrderFormActivity.class);
                               evaluate.putExtra("order", "待评价");
                               startActivity(evaluate);
                           } else if (view.getId() == R.id.image_view_all_order) {
                               Intent allOrder = new Intent(getActivity(), AllOrderFormActivity.class);
                               allOrder.putExtra("order", "全部");
                               startActivity(allOrder);
                           } else if (view.getId() == R.id.image_view_cart) {
                               //购物车
                               startActivity(new Intent(getActivity(), CartQueryActivity.class));
                           } else if (view.getId() == R.id.linear_layout_coupon) {
                               //我的优惠券
                               toast("敬请期待~");
                           } else if (view.getId() == R.id.linear_layout_follow) {
//                               我的关注
                               startActivity(new Intent(getActivity(), AttentionActivity.class));
                           } else if (view.getId() == R.id.linear_layout_collect) {
//                               收藏
                               startActivity(new Intent(getActivity(), CollectQueryGoodsActivity.class));
                           } else if (view.getId() == R.id.image_view_set) {
//                               设置
                               startActivity(new Intent(getActivity(), SettingActivity.class));
                           } else if (view.getId() == R.id.linear_layout_privacy) {
//                               隐私政策
                               startActivity(new Intent(getActivity(), PrivacyActivity.class));
                           } else if (view.getId() == R.id.linear_layout_phone) {
//                               联系 我们
                               AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                               builder.setTitle("联系我们").setMessage("联系电话：000-00000000").setIcon(R.drawable.call_black);
                               builder.setPositiveButton("确定", (dialog, which) -> {
                                   // ACTION_DIAL only opens the dialer with the number filled in,
                                   // so no call permission is needed and the user still places the
                                   // call.
                                   Intent intent = new Intent(Intent.ACTION_DIAL);
                                   Uri data = Uri.parse("tel:000-00000000");
                                   intent.setData(data);
                                   startActivity(intent);
                               }).setNegativeButton("返回", (dialog, which) -> {
                               }).create().show();
                           } else if (view.getId() == R.id.linear_layout_feedback) {
//                               反馈
                               createUserDialog = new CreateUserDialog(getActivity(), R.style.ActionSheetDialogStyle,onClickListener);
                               // The dialog gets onClickListener, which reads
                               // createUserDialog.text_info, so the field is assigned before show
                               // lets the user tap submit.
                               createUserDialog.show();
                           }else if (view.getId() ==R.id.linear_layout_kefu){
                               startActivity(new Intent(getActivity(), ServiceActivity.class));
                           }
                       }
                   }
                , R.id.linear_layout_NoLogin, R.id.linear_layout_obligation
                , R.id.linear_layout_send, R.id.linear_layout_receiving,
                R.id.image_view_set, R.id.linear_layout_privacy, R.id.linear_layout_phone
                , R.id.linear_layout_evaluate, R.id.image_view_all_order, R.id.linear_layout_collect
                , R.id.linear_layout_feedback,R.id.linear_layout_kefu,R.id.linear_layout_Login
                ,R.id.image_view_cart,R.id.linear_layout_coupon,R.id.linear_layout_follow);
    }

//    点击次类提交意见
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the save button is handled. The text is trimmed, so blank or whitespace-only
            // input shows a prompt and keeps the dialog open. Otherwise the dialog closes and a
            // confirmation toast is shown.
            if (view.getId() == R.id.btn_save_pop) {
                if (TextUtils.isEmpty(createUserDialog.text_info.getText().toString().trim())){
                    toast("请输入内容");
                    return;
                }
                createUserDialog.dismiss();
                toast("提交成功");
            }
        }
    };

    @Override
    public void success(int type, String result) {
        super.success(type, result);
        // Only the InfoShow reply (type 0) is handled here.
        if (type == 0) {
            Log.e("da", result);
            MyInfoBean myInfoBean = new Gson().fromJson(result, MyInfoBean.class);
            // Read once for the counts; the later lines call getRowsObject again on the same
            // parsed bean.
            MyInfoBean.RowsObjectBean rowsObject = myInfoBean.getRowsObject();
            // Appending "" turns each count into text, e.g. a follow count of 12 shows as "12"; a
            // bare int or Integer passed to setText would be looked up as a string resource id
            // instead.
            mCouponQuantity.setText(rowsObject.getCouponCount() + "");
            mAttentionQuantity.setText(rowsObject.getFollowCount() + "");
            mCollectQuantity.setText(rowsObject.getCollectionCount() + "");
            mTextViewInfoName.setText(myInfoBean.getRowsObject().getNickName());
            // Glide.with(this) ties the load to this fragment's lifecycle, and CircleCrop crops
            // the avatar to a circle.
            Glide.with(this).load(myInfoBean.getRowsObject().getIconAddress()).
                    apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageViewInfo);
        }
    }

    //    个人中心
    public void InfoShow() {
        HashMap<String, String> mapHead = new HashMap<>();
        mapHead.put("Content-Type", "application/json");
        // Same header pair as the other requests; this one sends only the stored token.
        mapHead.put("authorization", token);
        setHead(mapHead);
        JSONObject object = new JSONObject();
        // An empty JSONObject serializes to "{}", so the body carries no fields and the token
        // header is all that picks out the user.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        // Type 0 routes the reply to the branch in success above.
        net(false, false).post(0, "/app/user/my/info", requestBody);
    }
}
