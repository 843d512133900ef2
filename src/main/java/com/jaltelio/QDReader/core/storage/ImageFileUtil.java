package com.jaltelio.QDReader.core.storage;

import com.jaltelio.QDReader.core.log.QDLog;

import java.io.File;

public class ImageFileUtil {
    /** the file at path; with create, its folder and an empty file are made */
    public static File getFile(String path, boolean create) {
        File file = new File(path);
        if (create) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }
        return file;
    }

    public static void delete(String path) {
        new File(path).delete();
    }
}
