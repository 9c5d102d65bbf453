/*
 * Reads a whole file into memory and returns it as one Base64 line; NO_WRAP leaves out line
 * breaks.
 */
package com.norsatra.flying.util;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 图片处理
 */
public class BitmapUtil {
    /**
     * 文件内容转成 Base64 字符串,读取失败时为 null
     */
    public static String encodeBase64File(File file) {
        try {
            return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
