/*
 * Loads text and raw bytes from the app's assets. buildGrammar reads the asset grammar_sample.abnf
 * as UTF-8 through readFile, then passes it to replace, which puts the caller's words in place of
 * the TARGET keyword. readAudioFile is separate and returns an asset's whole content as bytes.
 */
package cn.obnotra.iov.app.messages.voice.msc.util;

import android.content.Context;

import cn.obnotra.iov.app.util.MyTextUtils;

import java.io.IOException;
import java.io.InputStream;

public class FucUtil {

    /**
     * 语法文件中用于替换的关键词
     */
    public static final String TARGET = "Target";

    /**
     * 构建语法规则
     */
    public static String buildGrammar(Context context, String text) {
        String msg;
        // Hyphens separate alternatives in the input. For example "a-b-c" becomes "a|b|c" before
        // it replaces every TARGET occurrence in the sample grammar.
        if (text.contains("-")) {
            msg = text.replace("-", "|");
        } else {
            msg = text;
        }
        return replace(FucUtil.readFile(context, "grammar_sample.abnf", "utf-8"), TARGET, msg);
    }

    /**
     * 从assets目录中读取语法文件
     */
    public static String readFile(Context mContext, String file, String code) {
        int len;
        byte[] buf;
        // Stays empty if opening or decoding fails, so callers get "" instead of an exception, and
        // replace then returns that empty text unchanged.
        String fileContent = "";
        try {
            InputStream in = mContext.getAssets().open(file);
            len = in.available();
            buf = new byte[len];
            in.read(buf, 0, len);
            fileContent = new String(buf, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileContent;
    }

    /**
     * 替换语法文件中的参数
     */
    private static String replace(String grammar, String key, String word) {
        if (MyTextUtils.isBlank(grammar)) {
            return grammar;
        }
        if (!grammar.contains(key)) {
            return grammar;
        }
        return grammar.replace(key, word);
    }

    public static byte[] readAudioFile(Context context, String filename) {
        try {
            InputStream ins = context.getAssets().open(filename);
            byte[] data = new byte[ins.available()];

            ins.read(data);
            ins.close();

            return data;

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null means the asset could not be opened or read.
        return null;
    }
}
