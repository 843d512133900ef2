/*
 * Rewrites an image file in place as a w by h JPEG at quality 90, stretched without keeping the
 * aspect ratio. A file that cannot be decoded is left as it is, and write errors go to
 * QDLog.exception.
 */
package com.jaltelio.QDReader.components.api;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jaltelio.QDReader.core.log.QDLog;

import java.io.FileOutputStream;

public class AvatarApi {
    /** scales the image at path down to w x h in place */
    public static void compressImage(Resources res, String path, int w, int h) {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null)
            return;
        Bitmap scaled = Bitmap.createScaledBitmap(src, w, h, true);
        try (FileOutputStream out = new FileOutputStream(path)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }
}
