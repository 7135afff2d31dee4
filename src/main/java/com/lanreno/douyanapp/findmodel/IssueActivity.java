/*
 * Lets the user pick pictures, type text and publish a post in two requests. Picked images are
 * turned into local JPEG files and appended to list, the same list the grid adapter draws, so
 * notifyDataSetChanged shows them. The publish button first uploads all files to
 * /app/file/uploadBatch. When that reply has error code 0, Issue sends the returned strings with
 * the text as JSON to /app/find/add under tag 0, and success closes the screen when that reply
 * also has error code 0. Both requests carry the stored token as the authorization header.
 */
package com.lanreno.douyanapp.findmodel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.net.HttpUtils;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.SuccesBean;
import com.lanreno.douyanapp.util.PermissionHelperUtil;
import com.lanreno.douyanapp.util.PictureUtils;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
*发布动态
* */
public class IssueActivity extends BaseAppCompatActivity {
    /**
     * Holds the files waiting for upload; the grid adapter holds this same list, so it must be
     * changed in place and never reassigned.
     */
    private ArrayList<File> list = new ArrayList<>();
    private EditText text;
    private RecyclerView imagerecycler;
    /**
     * Grows by one for each handled picked item across all picks and becomes the numeric suffix of
     * generated file names; it is never reset.
     */
    private int pickedCount=0;
    /**
     * Set only by showUploadDialog; the upload callback hides it if it exists.
     */
    private ProgressDialog pd;
    private View contentView;//父view
    private PopupWindow popupWindow;
    /**
     * Read once in initData and sent as the authorization header on both the upload and the
     * publish request.
     */
    private String token;
    private ReleaseMsgAdapter releaseMsgAdapter;
    private ImageView imageView;

    @Override
    protected void initData() {
        token = SharedPreUtils.getString(IssueActivity.this, "token");
    }

    @Override
    protected void initView() {
        imagerecycler = get(R.id.imagerecycler);
        text = get(R.id.edit_text_text);
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getId()==R.id.button_find){
                  // Without at least one picture nothing is sent; with pictures the upload runs
                  // first and the text is checked only afterwards, inside Issue.
                  if (list.size()==0){
                      toast("请选择图片");
                      return;
                  }
                    Map<String,String> head=new HashMap<>();
                    head.put("authorization",token);
                    // No extra form fields are sent with the files.
                    Map<String,String> param=new HashMap<>();
                    upLoad(list,head,param);
                }

                if (v.getId()==R.id.image_nav_back){
                    finish();
                }
            }
        },R.id.button_find,R.id.image_nav_back);
        // Pictures appear three per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        imagerecycler.setLayoutManager(manager);
        releaseMsgAdapter = new ReleaseMsgAdapter(this, list);
        imagerecycler.setAdapter(releaseMsgAdapter);
        // The adapter's add item opens the bottom sheet for choosing the picture source.
        releaseMsgAdapter.setOnAddClickListener(new ReleaseMsgAdapter.OnAddClickListener() {
            @Override
            public void addClick() {
                createPop();
            }
        });
    }
    @Override
    public void success(int tag, String success) {
        super.success(tag, success);
        // Tag 0 here is the publish reply from Issue; the upload reply goes to its own listener in
        // upLoad instead.
        if (tag==0){
            SuccesBean succesBean = new Gson().fromJson(success, SuccesBean.class);
            // Error code 0 closes the screen. Any other code keeps it open with the text and
            // pictures, and both cases show the server's errorInfo.
            if (succesBean.getErrorCode()==0){
                finish();
                toast(succesBean.getErrorInfo());
            }else toast(succesBean.getErrorInfo());
        }
    }
    /**
     * pictures holds the strings returned by the upload.
     */
    public void Issue(List<String > pictures){
        String s = text.getText().toString();
        // This check runs after the upload has succeeded; an empty text ends the flow with a toast
        // and sends nothing to /app/find/add.
        if (TextUtils.isEmpty(s)){
            toast("请输入内容");
            return;
        }
        HashMap<String, String> head = new HashMap<>();
        head.put("Content-Type","application/json");
        //服务器要求添加请求头
        head.put("authorization", token);
        // Hands the headers to the base class before net() sends the request.
        setHead(head);
        JSONArray jsonArray=new JSONArray();
        // Keeps the upload reply's order. For example, two returned strings give
        // "picture":[first,second] next to "text".
        for(int i=0;i<pictures.size();i++){
            jsonArray.put(pictures.get(i));
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("picture",jsonArray);
            jsonObject.put("text",s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());
        // Logs the request body under the tag "find" before sending.
        Log.e("find",jsonObject.toString());
        net(false, false).post(0, "/app/find/add", requestBody);
    }
    /**
     * Builds a fresh sheet on each call and stores it in popupWindow and contentView, which
     * openPopWindow and onKeyDown then use.
     */
    private void createPop(){
        //设置contentView
        contentView = LayoutInflater.from(this).inflate(R.layout.pop_layout_shangchuan, null);
        TextView tv_cancles = contentView.findViewById(R.id.tv_cancles);
        TextView tv_photos = contentView.findViewById(R.id.tv_photos);
        TextView tv_photographs = contentView.findViewById(R.id.tv_photographs);

        tv_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用相册
                getPhoto();
                popupWindow.dismiss();
            }
        });
        // The camera option only shows a notice and closes the sheet; only the album option leads
        // to picked images.
        tv_photographs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("再未开放");
                popupWindow.dismiss();
            }
        });
        tv_cancles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The sheet is full screen width and as tall as its content.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置外部是否可以触摸
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.ActionSheetDialogStyle);
        //在底部显示
        openPopWindow(contentView);
    }
    public void getPhoto() {
        // Asks at runtime for storage read and write and for the camera. On grant it opens the
        // album picker with request code 99 and the current number of files in list, and
        // onActivityResult matches that code.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                        , "android.permission.CAMERA"
                )
                .onGranted(permissions -> {
                    PictureUtils pictureUtils = new PictureUtils();
                    pictureUtils.chooseImages(IssueActivity.this, 99, true, this.list.size());
                })
                .onDenied(permissions -> {
                    //拒绝权限的点击事件或者用户点击“始终拒绝”选项时回到
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                        AlertDialog m = new AlertDialog.Builder(this).setTitle("权限获取失败").setMessage("没有权限该功能不能使用，是否进入应用设置中进行权限中设置!")
                                .setPositiveButton("好的", (dialog, which) -> {
                                    // 如果用户同意去设置：
                                    PermissionHelperUtil.simpleSetting(this);
                                })
                                .setNegativeButton("取消", null).create();
                        m.show();
                    }
                }).start();
    }


    public void getCamera() {

        // Uses the same permissions and denial handling as getPhoto, but opens the camera with
        // request code 100.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                        , "android.permission.CAMERA"
                )
                .onGranted(permissions -> {
                    PictureUtils pictureUtils = new PictureUtils();
                    pictureUtils.openCamera(IssueActivity.this, 100, true);
                })
                .onDenied(permissions -> {
                    //拒绝权限的点击事件或者用户点击“始终拒绝”选项时回到
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                        AlertDialog m = new AlertDialog.Builder(this).setTitle("权限获取失败").setMessage("没有权限该功能不能使用，是否进入应用设置中进行权限中设置!")
                                .setPositiveButton("好的", (dialog, which) -> {
                                    // 如果用户同意去设置：
                                    PermissionHelperUtil.simpleSetting(this);
                                })
                                .setNegativeButton("取消", null).create();
                        m.show();
                    }
                }).start();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes run the same per-item steps. Each item ends as at most one File
        // appended to list, and the grid is redrawn once after the loop.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            //拍照返回的图片
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            for (int i = 0; i < images.size(); i++) {
                LocalMedia media = images.get(i);
                // The second part of the condition already requires compression, so the whole test
                // is true exactly when the item was compressed; that compressed file is used as
                // is.
                if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    //如果LocalMedia同时被压缩和剪辑则优先返回裁剪后的压缩文件地址
                    String compressPath = images.get(i).getCompressPath();
                    File file=new File(compressPath);
                    //compressPath就是我需要的压缩图片地址
                    list.add(file);
                } else {
                    //取原图地址或沙盒地址
                    String path = images.get(i).getPath();
                    // A content URI has no direct file path, so it is resolved first and the image
                    // is re-encoded into a new JPEG under the Pictures folder of external storage.
                    if (PictureMimeType.isContent(images.get(i).getPath())) {


                        //是content开头的URI格式需特殊处理
                        Uri uri = Uri.parse(path);
                        String realPathFromUri = new PictureUtils().getRealPathFromUri(IssueActivity.this, uri);
                        Bitmap image = new PictureUtils().getimage(realPathFromUri);
                        // File names have one-second resolution; the item count pickedCount keeps items
                        // handled in the same second apart.
                        File file2 = new File(Environment.getExternalStorageDirectory().toString() +
                                "/Pictures/" + new SimpleDateFormat("yyyyMMdd_HHmmss", new PictureUtils().getLocale(IssueActivity.this))
                                .format(new Date()) + "_" + pickedCount + ".jpeg");
                        //创建文件
                        try {
                            // Creates the Pictures folder if needed; a failure here is only logged
                            // and the write below is still tried.
                            file2.getParentFile().mkdirs();
                            file2.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        //将图片写出为文件
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(file2);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // Skips this item when the file cannot be opened; continue also jumps
                            // past pickedCount++, so the next item reuses the same suffix.
                            continue;
                        }
                        // Writes JPEG at quality 80 from the bitmap that PictureUtils.getimage
                        // loaded from the resolved path.
                        image.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        try {
                            out.flush();             //如果对图片没有其他操作了，把最后的尾巴清了
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        File file = new File(file2.getPath());

                        //使用绝对路径创建文件
                        list.add(file);
                    } else {
                        // For a plain file path, the image is decoded and passed with the new
                        // target name to PictureUtils.qualityCompress, and the target path is
                        // added to list.
                        File file2 = new File(Environment.getExternalStorageDirectory().toString() +
                                "/Pictures/" + new SimpleDateFormat("yyyyMMdd_HHmmss", new PictureUtils().getLocale(IssueActivity.this))
                                .format(new Date()) + "_" + pickedCount + ".jpeg");
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        new PictureUtils().qualityCompress(bitmap, file2);
                        File file = new File(file2.getPath());
                        list.add(file);
                    }
                }
                // Example: three images handled in the same second on the first pick get names
                // ending _0, _1 and _2, and the next pick continues at _3.
                pickedCount++;
            }
            releaseMsgAdapter.notifyDataSetChanged();
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            //相册选择的图片
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            for (int i = 0; i < images.size(); i++) {
                LocalMedia media = images.get(i);
                if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    //如果LocalMedia同时被压缩和剪辑则优先返回裁剪后的压缩文件地址
                    String compressPath = images.get(i).getCompressPath();
                    File file=new File(compressPath);

                    //compressPath就是我需要的压缩图片地址
                    list.add(file);
                } else {
                    //取原图地址或沙盒地址
                    String path = images.get(i).getPath();
                    if (PictureMimeType.isContent(images.get(i).getPath())) {


                        //是content开头的URI格式需特殊处理
                        Uri uri = Uri.parse(path);
                        String realPathFromUri = new PictureUtils().getRealPathFromUri(IssueActivity.this, uri);
                        Bitmap image = new PictureUtils().getimage(realPathFromUri);
                        File file2 = new File(Environment.getExternalStorageDirectory().toString() +
                                "/Pictures/" + new SimpleDateFormat("yyyyMMdd_HHmmss", new PictureUtils().getLocale(IssueActivity.this))
                                .format(new Date()) + "_" + pickedCount + ".jpeg");
                        //创建文件
                        try {
                            file2.getParentFile().mkdirs();
                            file2.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        //将图片写出为文件
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(file2);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // As in the camera branch, a file that cannot be opened skips the item
                            // without advancing pickedCount.
                            continue;
                        }
                        image.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        try {
                            out.flush();             //如果对图片没有其他操作了，把最后的尾巴清了
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        File file = new File(file2.getPath());

                        //使用绝对路径创建文件
                        list.add(file);
                    } else {
                        File file2 = new File(Environment.getExternalStorageDirectory().toString() +
                                "/Pictures/" + new SimpleDateFormat("yyyyMMdd_HHmmss", new PictureUtils().getLocale(IssueActivity.this))
                                .format(new Date()) + "_" + pickedCount + ".jpeg");
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        new PictureUtils().qualityCompress(bitmap, file2);
                        File file = new File(file2.getPath());
                        list.add(file);
                    }
                }
                pickedCount++;
            }
            releaseMsgAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Sends all files in one request with the given headers, with the HttpUtils loading indicator
     * turned off.
     */
    private void upLoad(ArrayList<File> files, Map<String,String> head,Map<String,String> params) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.isShowLoading(false).setContext(this).
                uploadPictures("/app/file/uploadBatch", files,head,params).
                result(new HttpUtils.HttpListener() {
                    @Override
                    public void success(String success) {
                        ImageViewBean imageViewBean = new Gson().fromJson(success, ImageViewBean.class);
                        // Only error code 0 moves on to Issue with the returned strings. Any other
                        // code, like a failure reaching fail, is only logged and the user sees no
                        // message.
                        if (imageViewBean.getErrorCode()==0){
                            Issue(imageViewBean.getRowsObject());
                        }
                        Log.e("tutu",success);
                        // pd is null unless showUploadDialog ran, hence the check.
                        if (pd != null) {
                            pd.hide();
                        }
                    }

                    @Override
                    public void fail(String fail) {
                        Log.e("jjn", fail+"=====");
                    }
                });
    }
    /**
     * Shows a progress dialog the user cannot cancel; it stays until the upload success callback
     * hides it.
     */
    private void showUploadDialog(String message) {
        pd = new ProgressDialog(this);
        pd.setMessage("正在上传");
        pd.setCancelable(false);
        pd.show();
    }
    /**
     * Shows the sheet built by createPop at the bottom edge, so createPop must have run first.
     */
    public void openPopWindow(View view){
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key first closes an open sheet and consumes the event; with no sheet showing it
        // closes the screen. Other keys return false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //判断是否有pop在显示，有就销毁pop
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return true;
            }
            //如果pop没有显示就销毁当前Activity基类页面
            finish();
        }
        return false;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_issue;
    }
}
