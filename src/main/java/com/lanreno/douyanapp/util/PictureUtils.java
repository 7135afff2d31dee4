/*
 * Wraps PictureSelector for picking gallery images and taking photos. Both are configured with the
 * Glide-backed GLIDE_ENGINE and answered through the calling Activity's onActivityResult under the
 * given request code. The other methods are independent helpers: resolving a content Uri to a file
 * path, decoding a downsampled bitmap, reading the UI locale and writing a bitmap as a
 * size-limited JPEG. No instance state is kept, so one object can serve any number of calls.
 */
package com.lanreno.douyanapp.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 选图、拍照（经 PictureSelector，结果回到 onActivityResult）和图片压缩。
 */
public class PictureUtils {
    /** 一次动态最多几张图 */
    private static final int MAX_IMAGES = 9;
    /** 质量压缩的目标大小 */
    private static final int MAX_BYTES = 200 * 1024;

    /**
     * 打开相册多选。selected 是已选的张数，本次最多还能选 MAX_IMAGES - selected 张；
     * compress 为 true 时结果带压缩后的路径（LocalMedia.getCompressPath）。
     */
    public void chooseImages(Activity activity, int requestCode, boolean compress, int selected) {
        // Example: with 7 already chosen, left is 2 and the gallery caps the selection at 2. With
        // 9 or more, the toast shows and nothing opens.
        int left = MAX_IMAGES - selected;
        if (left <= 0) {
            Toast.makeText(activity, "最多选择" + MAX_IMAGES + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // isCamera(false) keeps the camera tile out of the gallery grid.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GLIDE_ENGINE)
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(left)
                .isCamera(false)
                .isCompress(compress)
                .forResult(requestCode);
    }

    /** 直接拍一张照片 */
    public void openCamera(Activity activity, int requestCode, boolean compress) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GLIDE_ENGINE)
                .isCompress(compress)
                .forResult(requestCode);
    }

    /** content:// 的图片在媒体库里的文件路径，查不到返回 null */
    public String getRealPathFromUri(Context context, Uri uri) {
        // The projection holds only the DATA column, which is why index 0 reads the path.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // A Uri with no matching row also gives null, and the finally block closes the cursor
            // on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** 按比例缩小读入：宽不超过 480、高不超过 800 像素（取 2 的幂的采样率） */
    public Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size, not the pixels, so the sample rate can be
        // chosen before memory is spent.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while one more halving would still leave the image at least 480 wide
        // or 800 high. Example: 2000x3000 goes 1→2→4 and stops, since 2000/8 = 250 and 3000/8 =
        // 375, giving about 500x750.
        while (options.outWidth / (sample * 2) >= 480 || options.outHeight / (sample * 2) >= 800) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 当前界面语言，用于文件名里的日期格式 */
    public Locale getLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N the configuration holds a locale list, and its first entry is the one
            // the UI uses. Older versions expose only the single locale field.
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }

    /** JPEG 质量从 100 每次降 10，直到不超过 MAX_BYTES（最低 10），写入 file */
    public void qualityCompress(Bitmap bitmap, File file) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Encodes at most ten times, at quality 100, 90 and so on down to 10. If even quality 10
        // is over the limit, that larger output is written anyway. Example: 600 KB at 100, 300 KB
        // at 90 and 180 KB at 80 stops at 80.
        while (bytes.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File dir = file.getParentFile();
        // Missing parent folders are created first so that opening the output stream can succeed.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** PictureSelector 要求的图片加载引擎，用 Glide 实现 */
    private static final ImageEngine GLIDE_ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView,
                              final SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            // Without a visible long-image view, the ordinary ImageView shows the picture.
            if (longImageView == null || longImageView.getVisibility() != View.VISIBLE) {
                Glide.with(context).load(url).into(imageView);
                return;
            }
            // 长图预览时显示的是 longImageView，把图片读成 Bitmap 交给它
            Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    longImageView.setImage(ImageSource.cachedBitmap(resource));
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            // Folder covers and grid cells are decoded as fixed 180 and 200 px center-cropped
            // squares, so thumbnails do not load full-size images.
            Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
        }
    };
}
