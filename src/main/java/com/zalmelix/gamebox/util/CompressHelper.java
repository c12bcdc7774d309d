/*
 * Shrinks images into JPEG files in the app cache. The File overload decodes bounds first and
 * picks a power-of-two sample size that brings the longer side to at most 1280. It then re-encodes
 * at quality 80 and returns the new file, or the input file when decoding or writing fails. The
 * Uri overload copies the picked content into the cache first, compresses that copy, and deletes
 * the copy when a new file was produced.
 */
package com.zalmelix.gamebox.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片压缩：缩到最长边不超过 MAX_SIDE，JPEG 写入缓存目录
 */
public class CompressHelper {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private final Context context;

    private CompressHelper(Context context) {
        // Keeping only the application context means the helper holds no Activity.
        this.context = context.getApplicationContext();
    }

    public static CompressHelper getDefault(Context c) {
        return new CompressHelper(c);
    }

    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Example: for a 4000x3000 image the longer side divides to 4000, then 2000, then 1000, so
        // sample is 4 and the result is about 1000x750.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            // An undecodable file is returned unchanged rather than compressed.
            return file;
        }
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } catch (IOException e) {
            return file;
        } finally {
            // Runs after both success and failure, so the bitmap's pixel memory is freed either
            // way.
            bitmap.recycle();
        }
        return out;
    }

    /** 相册 Uri：先拷到缓存再压缩 */
    public File compressToFile(Uri uri) {
        File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            // A read or write failure yields null, unlike the File overload, which falls back to
            // its input.
            return null;
        }
        File result = compressToFile(copy);
        // When compression fails, the copy itself is the result, so it has to be kept.
        if (result != copy) {
            copy.delete();
        }
        return result;
    }
}
