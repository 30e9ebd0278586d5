/*
 * Serializable list of tab menu rows; the list and each field may be null.
 */
package cn.obnotra.iov.app.customized.data;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Menu of the VIP tab: each item's Base64 icons (plain and checked) and the page it opens;
 * drawable is built from the icons.
 */
public class VIPMenuData implements Serializable {
    public ArrayList<Item> items;

    public static class Item implements Serializable {
        public String name;
        public String url;
        public String icon;
        public String icon_checked;
        /**
         * Transient, so serialization drops it and it has to be rebuilt from the icons after
         * reading back.
         */
        public transient Drawable drawable;
    }
}
