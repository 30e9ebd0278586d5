/*
 * Static helpers shared by many screens: batch visibility changes, dp-to-pixel and screen
 * measurements, soft keyboard control, text building and highlighting with spans, colour parsing
 * and view-to-bitmap rendering. The visibility helpers all go through setVisibility, which ignores
 * null views, and setContentTextNeedGone combines setTextContent with those helpers. No method
 * keeps state between calls.
 */
package cn.obnotra.iov.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;

/**
 * View helpers: visibility, sizes, soft input, highlighting.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void visible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void gone(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void invisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    /**
     * A null array or null entries are skipped, and views already in the target state are not
     * touched.
     */
    private static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v != null && v.getVisibility() != visibility) {
                v.setVisibility(visibility);
            }
        }
    }

    public static void setVisible(View view, boolean visible) {
        if (visible) {
            visible(view);
        } else {
            gone(view);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 15.3 dp at density 2.0 is 30.6, plus
        // 0.5 gives 31.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isPortrait(Context context) {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // Without a focused view the decor view's window token is used, so the keyboard can
            // still be hidden.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void openSoftInput(Activity activity, EditText editText) {
        // Focus comes first because the input method shows for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Colours every case-insensitive occurrence of key in text.
     * @return null when text is empty; the plain text when key is empty or not in text
     */
    public static SpannableStringBuilder highlightString(String key, String text, int color) {
        if (MyTextUtils.isEmpty(text)) {
            return null;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if (MyTextUtils.isEmpty(key)) {
            return ssb;
        }
        // Both strings are lowercased with the root locale so matching does not depend on device
        // language; the found indexes are then applied to the original text.
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = key.toLowerCase(Locale.ROOT);
        int index = lowerText.indexOf(lowerKey);
        while (index >= 0) {
            ssb.setSpan(new ForegroundColorSpan(color), index, index + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search restarts after the whole match, so overlapping matches are skipped: key
            // "aa" in "aaa" marks only 0 to 2.
            index = lowerText.indexOf(lowerKey, index + key.length());
        }
        return ssb;
    }

    /** Shows prefix + content + suffix; a null content shows the prefix and suffix only. */
    public static void setTextContent(TextView textView, String prefix, CharSequence content, String suffix) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (prefix != null) {
            ssb.append(prefix);
        }
        if (content != null) {
            ssb.append(content);
        }
        if (suffix != null) {
            ssb.append(suffix);
        }
        textView.setText(ssb);
    }

    /** As setTextContent, but the view is gone (and cleared) when content is empty. */
    public static void setContentTextNeedGone(TextView textView, String prefix, CharSequence content, String suffix) {
        if (MyTextUtils.isEmpty(content)) {
            textView.setText("");
            gone(textView);
        } else {
            setTextContent(textView, prefix, content, suffix);
            visible(textView);
        }
    }

    /** Draws the view into a new bitmap of the given size. */
    public static Bitmap getBitmapFromView(View view, int width, int height) {
        // Sizes below 1 are raised to 1 because a bitmap cannot have a zero or negative side.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        // The view draws with its current layout; nothing here measures or lays it out.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Counts from 10000 up are shown in units of ten thousand, e.g. 12345 -> "1.2万". */
    public static String getNumStr(Context context, long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // Example: 12345 passes 1.2345; the resource string's format decides the shown decimals.
        return context.getString(R.string.common_num_ten_thousand, num / 10000.0);
    }

    /** "r,g,b" or a "#rrggbb" colour string; black when it cannot be parsed. */
    public static int getColorFromStr(String str) {
        try {
            // The comma form needs at least three parts; fewer parts, non-numbers, a bad hex
            // string or a null str all throw a RuntimeException and give black.
            if (str.contains(",")) {
                String[] rgb = str.split(",");
                return Color.rgb(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()),
                        Integer.parseInt(rgb[2].trim()));
            }
            return Color.parseColor(str.trim());
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }

    /** The last row shows the long divider, every other row the short one. */
    public static void showShortOrLongLine(View shortLine, View longLine, int position, int lastPosition) {
        if (position == lastPosition) {
            gone(shortLine);
            visible(longLine);
        } else {
            visible(shortLine);
            gone(longLine);
        }
    }

    /** Screen height without the status bar. */
    public static int getViewContentHeight(Context context) {
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // getIdentifier returns 0 when the dimension does not exist, and then the full height is
        // returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            height -= context.getResources().getDimensionPixelSize(id);
        }
        return height;
    }

    /** Sets the header band of the pull layout to size dp. */
    public static void setAlbumBgHeight(Activity activity, GroupPullHeadLayout layout, int size) {
        // size is in dp and converted with the activity's density before it reaches the layout.
        layout.changeViewHeight(dip2px(activity, size));
    }
}
