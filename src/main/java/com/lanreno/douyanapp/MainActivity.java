/*
 * Runs the main screen: a RadioGroup switches among four tab fragments that share one FrameLayout.
 * On start it posts an edition check, and the reply may open an update dialog. initData uses the
 * radio view that initView looks up, so initView must run first. A String event "重新登录" on EventBus
 * clears the stored token and moves to the login screen. The static installApk hands an APK file
 * to the system installer.
 */
package com.lanreno.douyanapp;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.lanreno.douyanapp.homemodel.bean.Bean;
import com.lanreno.douyanapp.minemodel.actity.LoginCodeActivity;
import com.lanreno.douyanapp.tobfragment.FindFragment;
import com.lanreno.douyanapp.tobfragment.HomeFragment;
import com.lanreno.douyanapp.tobfragment.MineFragment;
import com.lanreno.douyanapp.tobfragment.ShopingFragment;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import com.lanreno.douyanapp.utils.AppUpdateDialog;

public class MainActivity extends BaseAppCompatActivity {
    private RadioGroup radio;
    private FragmentTransaction transaction;
    private HomeFragment homeFragment;
    private FindFragment findFragment;
    private ShopingFragment shopingFragment;
    private MineFragment mineFragment;
    private ArrayList<Fragment> list;
    private FrameLayout frame_layout;
    private static final int QUIT_INTERVAL = 3000;
    private long lastBackPressed;
    private Disposable downDisposable;
    private long downloadLength = 0;
    private long contentLength = 0;
    private ProgressBar progressBar;
    private Button upgrade;
    private TextView textView4;

    public static final String UPDATE_RW_DB = "com.example.appdouyan.UPDATE_RW_DB";

    private IntentFilter intentFilter;

    /**
     * Read once in initData and sent by checkEdition as the authorization header; it is not
     * re-read later.
     */
    private String token;

    @Override
    protected void initData() {

        // The token is read first because checkEdition() puts it in the request header right away.
        token = SharedPreUtils.getString(this, "token");
        //更新
        checkEdition();
        //加入fragmentin
        homeFragment = new HomeFragment();
        findFragment = new FindFragment();
        shopingFragment = new ShopingFragment();
        mineFragment = new MineFragment();

        //添加到fragment
      transaction = getSupportFragmentManager().beginTransaction();
      // Fragments the manager restored after a rotation or process restore are removed first;
      // commitNow runs this before they build their views.
      for (Fragment restored : getSupportFragmentManager().getFragments()) transaction.remove(restored);
      // All four fragments are added in one transaction and then hidden, so only homeFragment is
      // visible at start. Later tab switches only show and hide them and never re-create them.
      transaction.add(R.id.frame_layout,homeFragment);
      transaction.add(R.id.frame_layout,findFragment);
      transaction.add(R.id.frame_layout,shopingFragment);
      transaction.add(R.id.frame_layout,mineFragment);
      // This must run before show(homeFragment); otherwise every added fragment stays visible,
      // stacked in the same container.
      hideAllFragment(transaction);
      transaction.show(homeFragment);
      // commitNow applies the transaction synchronously, so all four fragments are attached before
      // the tab listener below can start its own transactions.
      transaction.commitNow();
        //点击事件实现跳转fragment
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab change uses a fresh transaction that hides every fragment and then
                // shows only the chosen one. For example, checking radio_btn_find queues hide on
                // all four and then show(findFragment).
                FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                hideAllFragment(transactions);
                switch (checkedId){
                    case R.id.radio_btn_home:        // 显示homefragment

                       // The fields are all set in initData, so this add branch runs only if a
                       // field is null. A fragment added here stays visible because
                       // hideAllFragment skipped it while it was null.
                       if (homeFragment==null){
                           homeFragment=new HomeFragment();
                           transactions.add(R.id.frame_layout,homeFragment);
                       }else{
                           transactions.show(homeFragment);
                       }
                        break;
                    case R.id.radio_btn_find:      // 显示findfragment

                        if (findFragment==null){
                            findFragment=new FindFragment();
                            transactions.add(R.id.frame_layout,findFragment);
                        }else{
                            transactions.show(findFragment);
                        }

                        break;
                    case R.id.radio_btn_shoping:     // 显示shopingfragment

                        if (shopingFragment==null){
                            shopingFragment = new ShopingFragment();
                            transactions.add(R.id.frame_layout,shopingFragment);
                        }else{
                            transactions.show(shopingFragment);
                        }
                        break;
                    case R.id.radio_btn_mine:   // 显示minefragment
                       if (mineFragment==null){
                           mineFragment=new MineFragment();
                           transactions.add(R.id.frame_layout,mineFragment);
                       }else{
                           transactions.show(mineFragment);
                       }
                        break;
                }
                // commit() is asynchronous, so the switch takes effect on a later main-thread
                // pass. A checkedId matching no case still commits the hides, which leaves the
                // container showing no fragment.
                transactions.commit();
            }
        });

    }

    /**
     * Only queues hide operations on the given transaction and never commits; the caller must
     * commit. Null fields are skipped, so it is safe to call before the fragments are created.
     */
    public void hideAllFragment(FragmentTransaction transaction) {

        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (findFragment != null) {
            transaction.hide(findFragment);
        }
        if (shopingFragment != null) {
            transaction.hide(shopingFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    @Override
    protected void initView() {
        // Registration here pairs with the unregister in onDestroy. EventBus throws if the same
        // subscriber is registered twice, so this must run once per instance.
        EventBus.getDefault().register(this);
        frame_layout = findViewById(R.id.frame_layout);
        radio = findViewById(R.id.radio);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void success(int reqWhat, String result) {
        // The base handling runs first for every request id, before the edition-specific parsing
        // below.
        super.success(reqWhat, result);
        // Request id 0 is the edition check posted by checkEdition(); other ids get only the base
        // handling.
        if(reqWhat == 0){
            Log.e("apk",result);
            Gson gson = new Gson();
            Bean bean = gson.fromJson(result, Bean.class);
            // An errorCode of 0 means the check succeeded. Only then is isIsEdition read, and true
            // shows the update dialog. Any other code shows a fixed toast and no dialog.
            if (bean.getErrorCode() == 0){
            if (bean.getRowsObject().isIsEdition()){
                AppUpdateDialog appUpdateDialog = new AppUpdateDialog();
                appUpdateDialog.setData(bean);
                // The dialog is given the parsed bean and shown under the tag "update" through the
                // activity's fragment manager.
                appUpdateDialog.show(getSupportFragmentManager(), "update");
            }
            }else {
                toast("ffff");
            }
        }
    }

    /**
     * The headers must be passed to setHead before net(...).post is called so that this request
     * carries them. The Content-Type header matches the JSON body built below.
     */
    public void checkEdition(){
        HashMap<String, String> head = new HashMap<>();
        head.put("authorization", token);
        head.put("Content-Type","application/json");
        head.put("source","android");
        setHead(head);
        JSONObject jsonObject = new JSONObject();
        try {
            // The edition number sent is the installed package's versionName.
            jsonObject.put("editionNum",getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            // If the package lookup or JSON put fails, the exception is only printed. The request
            // is still posted, with a body of "{}" that has no editionNum.
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());
        // Request id 0 is the value that success() checks to recognise this reply.
        net(false,false).post(0,"/app/edition/getIsEdition",requestBody);
    }

    /**
     * String events posted on any thread are delivered on the main thread, which the Toast and
     * startActivity calls need. Strings other than "重新登录" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //参数对应需要传递的数据的类型，线程模式改为MAIN
    public void onMessageEvent(String messageEvent) {
        if ("重新登录".equals(messageEvent)) {
            // The token is cleared to an empty string rather than removed, so the next checkEdition() call
            // sends an empty authorization header.
            SharedPreUtils.put(this,"token","");
            Toast.makeText(this, "重新登录", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this,LoginCodeActivity.class));
            // Finishing removes this screen, so going back from the login screen does not return
            // to the old tabs.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy pairs with initView's register, so the bus does not
        // keep delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private String []  PERMISSIONS_STORAGE= {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    /**
     * Builds an ACTION_VIEW intent with the APK MIME type. The system installer then handles the
     * file.
     */
    public static void installApk(Context context, File apkFile) {

        // getUriForFile runs on every API level, even though its result is used only on N and
        // above. The authority is the package name plus ".fileProvider". If no matching
        // FileProvider is declared, or the file is outside its configured paths, the call throws
        // IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", apkFile);
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-activity Context, such as the
        // application context.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Android 7.0 以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent1.setDataAndType(contentUri, "application/vnd.android.package-archive");
        }
        else
        {
            // Below Android 7.0, a plain file URI is allowed, so the content URI from above is not
            // used here.
            intent1.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }

        //开启
        context.startActivity(intent1);
    }
}
