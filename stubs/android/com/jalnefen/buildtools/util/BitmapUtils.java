// Stand-in for BitmapUtils of the outside utility library com.jalnefen.buildtools (not served by
// any registry), written from its callers: bitmap encoding, file decoding, rotation, sharing.
package com.jalnefen.buildtools.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Base64;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public final class BitmapUtils {

    private static final String AUTHORITY = "com.drarerex.esign.fileprovider";

    private BitmapUtils() {
    }

    /** Encodes the bitmap as PNG, then Base64 (NO_WRAP); null for no bitmap. */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** A shareable content Uri for the file, through the app's FileProvider. */
    public static Uri getUriForFile(Context context, String filePath) {
        return FileProvider.getUriForFile(context, AUTHORITY, new File(filePath));
    }

    /** Decodes the image file at path (null if it cannot be decoded). */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** The EXIF rotation of the image file in degrees (90/180/270, else 0). */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** The File for path. */
    public static File getFile(String path) {
        return new File(path);
    }

    /** Rotates the bitmap by degree; a null bitmap or 0 degrees returns it unchanged. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
