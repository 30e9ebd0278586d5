/*
 * Holds one floating home-menu entry (id, two base64 icons, a URL) and turns each icon into a
 * Bitmap on demand, decoding again on every call since nothing is cached.
 */
package cn.obnotra.iov.app.customized.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.Serializable;

/**
 *
 * 主页悬浮按钮对应的data对象
 *
 */
public class HomeFloatMenuData implements Serializable {
    //id
    public String id;

    //icon的base64
    public String icon;

    //icon隐藏图标的base64
    public String icon_hide;

    //点击icon的url
    public String url;

    /**
     * Returns null when icon is empty, when Base64.decode rejects the text (the exception is
     * swallowed), or when BitmapFactory can't read the bytes as an image.
     */
    public Bitmap getIconBitmap(){
        try {
            if(!TextUtils.isEmpty(icon)){
                byte[] bitmapArray;
                bitmapArray = Base64.decode(icon, Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            }
        }
        catch (Exception e) {
        }

        return null;
    }

    /**
     * Same decoding and null cases as getIconBitmap, applied to icon_hide.
     */
    public Bitmap getIconHideBitmap(){
        try {
            if(!TextUtils.isEmpty(icon_hide)){
                byte[] bitmapArray;
                bitmapArray = Base64.decode(icon_hide, Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            }
        }
        catch (Exception e) {
        }

        return null;
    }
}
