/*
 * Appends timestamped debug messages to per-service text files on external storage, and does
 * nothing in release builds. writeServicesLog builds a two-line record of the clock time and the
 * message, and names the file after a ten-minute window. It then passes the record to
 * writeStringToFile, which creates the directory and file if needed and writes the record at the
 * end of the file.
 */
package com.cylemex.android.util;

import android.os.Environment;

import cn.obnotra.iov.app.config.EnvConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtils {

    public static void writeServicesLog(String service, String msg){
        // Logging is skipped in the release environment and for a null or empty service or
        // message.
        if(EnvConfig.getEnvType() == EnvConfig.RELEASE || service == null || service.isEmpty() || msg == null || msg.isEmpty()){
            return;
        }
        StringBuilder content = new StringBuilder();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH-mm", Locale.CHINA);
        // The pattern yields 11 characters, and cutting to 10 drops the last minute digit: "03-07
        // 14-25" becomes "03-07 14-2x", so each file collects ten minutes of records.
        String date = format.format(new Date()).substring(0,10)+'x';
        content.append("*TIME*:");
        format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        content.append(format.format(new Date())).append('\n');
        content.append("*MSG*:").append(msg).append('\n');

        String path =  Environment.getExternalStorageDirectory().getPath();
        // Each service gets its own subdirectory.
        path+="/a_carter_service_log/"+service;
        writeStringToFile(path,date+".txt",content.toString(),true);
    }

    /**
     * Returns silently if the directory or file cannot be created. Any exception while opening,
     * seeking or writing is caught, and the file is always closed when it was opened.
     */
    public static void writeStringToFile(String dirPath, String name, String content,boolean isAppend) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            boolean success = dir.mkdirs();
            if (!success) {
                return;
            }
        }
        File file = new File(dirPath + File.separator + name);
        if (!file.exists()) {
            boolean success;
            try {
                success = file.createNewFile();
            } catch (IOException e) {
                return;
            }

            if (!success) {
                return;
            }
        }
        RandomAccessFile randomFile = null;
        try {
            randomFile = new RandomAccessFile(file, "rw");
            // always appends to the end of the file
            randomFile.seek(file.length());
            // getBytes uses the platform default charset.
            randomFile.write(content.getBytes());
        } catch (Exception e) {
        } finally {
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
