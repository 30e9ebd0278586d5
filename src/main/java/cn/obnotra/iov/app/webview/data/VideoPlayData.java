/*
 * Describes a video to play: its url and a source code that getFromName turns into a label.
 */
package cn.obnotra.iov.app.webview.data;

import cn.obnotra.iov.app.util.MyTextUtils;

/**
 * 视频播放类
 *{"url":""}
 */
public class VideoPlayData {
    public String url;// 视频的地址
    public String from;// 视频来源

    public String getFromName() {
        // Only "0" and "1" map to labels; blank or any other source code gives "".
        if (MyTextUtils.isBlank(from)) {
            return "";
        } else if (from.equals("0")) {
            return "XPLORE";
        } else if (from.equals("1")) {
            return "DINGDING";
        }

        return "";
    }
}
