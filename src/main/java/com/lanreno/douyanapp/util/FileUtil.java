/*
 * Turns a picked Uri into a readable File. A file Uri yields its path directly. Otherwise the
 * media store's DATA column is tried, and if that gives no readable path, the content is copied
 * into the cache directory. Null comes back for a null Uri, a null input stream, or an
 * IOException.
 */
package com.lanreno.douyanapp.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把相册等返回的 Uri 变成本地文件。
 */
public class FileUtil {

    /**
     * file:// 直接取路径；content:// 先查媒体库的 DATA 列，查不到或读不到（Android 10 起的分区存储）
     * 就把内容复制到缓存目录再返回那个文件。失败时返回 null。
     */
    public static File getFileByUri(Uri uri, Context context) {
        // A null Uri returns null before the resolver is touched.
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        ContentResolver resolver = context.getContentResolver();
        // query can return null, for example when the provider gives no cursor. The null check
        // below covers that, and the code then falls through to copying.
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    // A path that exists in DATA but cannot be read is skipped in favour of
                    // copying the content.
                    if (path != null && new File(path).canRead()) {
                        return new File(path);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // The timestamp in the name keeps each pick in its own cache file, so an earlier copy is
        // not overwritten.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // openInputStream may return null. Try-with-resources accepts a null resource, so this
            // check is reached rather than failing on close.
            if (in == null) {
                return null;
            }
            // Copies in 8 KB chunks until read returns −1.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
