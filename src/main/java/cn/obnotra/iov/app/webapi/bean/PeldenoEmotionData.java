package cn.obnotra.iov.app.webapi.bean;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.io.Serializable;
import java.util.ArrayList;

public class PeldenoEmotionData extends AppServerResJO implements Serializable {
    /**
     * Image type codes, compared as strings rather than numbers.
     */
    public static final String EMOTION_IMAGE_TYPE_BITMAP = "1";
    public static final String EMOTION_IMAGE_TYPE_GIF = "2";
    public ArrayList<EmotionGroup> group;

    /**
     * Non-static inner class: each group keeps a reference to its enclosing PeldenoEmotionData, so
     * serializing a group also serializes that outer object.
     */
    public class EmotionGroup implements Serializable {
        public String groupid;
        public String name;
        public String url;
        public int w;
        public int h;
        public String des;
        public ArrayList<EmotionItem> phiz;
    }

    public static class EmotionItem implements Serializable {
        public String t;
        public String url;
        public int w;
        public int h;
        public String des;
    }
}
