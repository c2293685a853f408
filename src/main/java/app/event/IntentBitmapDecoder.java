/*
 * Decodes a Bitmap from the content Uri carried by a returned Intent. It returns null when there
 * is no Uri or when opening or decoding fails.
 */
package app.event;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public class IntentBitmapDecoder {

    /**
     * 将返回的Intent数据，通过获取的Uri，重新转成Bitmap对象
     */
    public static Bitmap decodeBitmap(Context context, Intent data) {
        try {
            Uri uri = data.getData();
            if (uri != null) {
                final ContentResolver resolver = context.getContentResolver();
                // try-with-resources closes the stream after decoding. decodeStream can itself
                // return null for data it cannot decode.
                try (InputStream inputStream = resolver.openInputStream(uri)) {
                    return BitmapFactory.decodeStream(inputStream);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
