/*
 * Starts system activities to take, pick or crop a picture, and maps a returned Uri to a file
 * path. Results come back in the caller's onActivityResult: request code 2 for the camera, 4 for
 * the gallery, and the caller's own code for a crop. The camera path saves its file name in shared
 * preferences before launching, so the caller can find the photo afterwards.
 */
package com.ixneren.reader.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class PictureHelper {

    public static void selectPicture(Activity activity, boolean fromCamera) {
        choosePhoto(activity, fromCamera);
    }

    public static void choosePhoto(Activity activity, boolean fromCamera) {
        if (fromCamera) {
            // The name comes from the current time in milliseconds and is stored under tempName in
            // the temp preferences, because a capture written to EXTRA_OUTPUT usually returns no
            // data Intent that would carry the path.
            String fileName = System.currentTimeMillis() + ".jpg";
            activity.getSharedPreferences("temp", Context.MODE_PRIVATE).edit().putString("tempName", fileName).apply();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName)));
            activity.startActivityForResult(intent, 2);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 4);
        }
    }

    public static void cropPhoto(Activity activity, Uri uri, int width, int height, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("return-data", false);
        // Every crop writes to small.jpg in external storage and overwrites the previous one; the
        // aspect ratio is fixed at 1:1, while the output size comes from the arguments.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "small.jpg")));
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path. Any other Uri is looked up in the content resolver's
        // DATA column, and the result is null when the query returns no cursor or no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
