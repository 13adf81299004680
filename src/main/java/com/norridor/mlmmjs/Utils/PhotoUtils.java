/*
 * Helpers for capturing and choosing pictures. They create a MediaStore entry or a FileProvider
 * uri as the camera output, launch the camera, gallery or document pickers, crop with uCrop, and
 * convert results to a Bitmap, Base64 JPEG text or a file path. Each launcher returns its result
 * through the calling activity's onActivityResult with the given request code.
 */
package com.norridor.mlmmjs.Utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * 拍照、相册、裁剪与图片转换
 */
public class PhotoUtils {

    /**
     * 在相册中新建一条图片记录，作为拍照输出
     */
    public static Uri getPhotoUri(Activity activity) {
        ContentValues values = new ContentValues();
        // The timestamp in the display name gives each capture a distinct name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Returns the new content uri, or null if the insert fails.
        return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static void openCamera(Activity activity, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Grants the camera app write access to the output uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照写入 file（外部存储），经 FileProvider 交给相机
     */
    public static void takePicture(Activity activity, File file, int requestCode) {
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared in the manifest.
        openCamera(activity, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file), requestCode);
    }

    public static void openAlbum(Activity activity, int requestCode) {
        // ACTION_PICK browses the gallery; openPic below uses ACTION_GET_CONTENT, which also
        // offers document providers.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * uCrop裁剪，结果在 onActivityResult 的 69（UCrop.REQUEST_CROP）返回
     */
    public static void doCrop(Activity activity, Uri sourceUri, int aspectX, int aspectY) {
        // Every crop writes to the same cache file, so each crop replaces the previous one.
        cropImageUri(activity, sourceUri, Uri.fromFile(new File(activity.getCacheDir(), "crop_head.jpg")), aspectX, aspectY);
    }

    public static void cropImageUri(Activity activity, Uri orgUri, Uri desUri, float aspectX, float aspectY) {
        // start launches the uCrop screen from the given activity.
        UCrop.of(orgUri, desUri).withAspectRatio(aspectX, aspectY).start(activity);
    }

    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            // Any failure returns null. The image is decoded at its full original size.
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 图片转 JPEG 字节后 Base64 编码
     */
    public static String bitmapStreamToBaseStringImg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 80; NO_WRAP keeps line breaks out of the Base64 text.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 目录不存在时创建
     */
    public static String checkDirPath(String dirPath) {
        File dir = new File(dirPath);
        // mkdirs also creates any missing parent directories.
        if (!dir.exists()) dir.mkdirs();
        return dirPath;
    }

    /**
     * 由相册返回的 Uri 取得文件路径
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        String selection = null;
        String[] args = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids have the form type:id, for example primary:DCIM/a.jpg or image:42.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // External-storage documents map directly to a path under the external storage
                // root.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            // Other document uris are looked up in the images table by the id after the last
            // colon.
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            selection = "_id=?";
            args = new String[]{split[split.length - 1]};
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null)) {
            // Returns the DATA column of the first row as the file path; if there is no row, the
            // result is null.
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
