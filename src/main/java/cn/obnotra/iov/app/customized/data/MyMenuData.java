/*
 * Serializable list of menu rows; the list and each field may be null.
 */
package cn.obnotra.iov.app.customized.data;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Extra rows of the "me" menu: each item's Base64 icon and the page it opens; drawable is built
 * from the icon.
 */
public class MyMenuData implements Serializable {
    public ArrayList<Item> items;

    public static class Item implements Serializable {
        public String name;
        public String url;
        public String icon;
        /**
         * Transient, so serialization drops it and it must be rebuilt from icon after reading
         * back.
         */
        public transient Drawable drawable;
    }
}
