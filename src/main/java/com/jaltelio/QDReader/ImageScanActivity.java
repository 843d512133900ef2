/*
 * Builds its rows locally and feeds them through the same onSuccess path a server answer takes.
 * There is one row for the FilePath extra, or else rows for the jpg, jpeg and png files directly
 * inside the public Pictures and DCIM folders. A tapped row is copied over the user's head image
 * path, and RESULT_OK is set before finishing. Any failure shows its message in the empty view and
 * keeps the screen open.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import android.os.Environment;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.user.QDUserManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks the picture for the avatar: the one at "FilePath" (a photo just taken), or one of the
 * pictures in the device's picture and camera folders; it is copied to the user's head image
 * and the screen returns RESULT_OK.
 */
public class ImageScanActivity extends QDListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.qd_image_scan_title);
        JSONArray rows = new JSONArray();
        try {
            String path = getIntent().getStringExtra("FilePath");
            if (path != null)
                rows.put(new JSONObject().put("Path", path));
            else
                for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
                    File[] files = Environment.getExternalStoragePublicDirectory(dir).listFiles();
                    // listFiles gives null for a missing or unreadable folder, which is then
                    // skipped; subfolders are not searched, and names are lower-cased so IMG.JPG
                    // matches.
                    for (int i = 0; files != null && i < files.length; i++)
                        if (files[i].getName().toLowerCase().matches(".*\\.(jpg|jpeg|png)"))
                            rows.put(new JSONObject().put("Path", files[i].getAbsolutePath()));
                }
            onSuccess(new JSONObject().put("Result", 0).put("Data", rows));
        } catch (Exception e) {
            onError(-1, e.getMessage());
        }
    }

    @Override
    String rowText(JSONObject item) {
        return new File(item.optString("Path")).getName();
    }

    @Override
    void onRowClick(JSONObject item) {
        File from = new File(item.optString("Path"));
        File to = new File(QDUserManager.getInstance().getHeadImagePath());
        try {
            // If the chosen file already is the head image, nothing is copied and the result is
            // still RESULT_OK.
            if (!from.equals(to)) {
                InputStream in = new FileInputStream(from);
                OutputStream out = new FileOutputStream(to);
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; )
                    out.write(buf, 0, n);
                in.close();
                out.close();
            }
            setResult(RESULT_OK);
        } catch (Exception e) {
            onError(-1, e.getMessage());
            // Returning here keeps finish from running, so the error message stays visible.
            return;
        }
        finish();
    }
}
