/*
 * Letter index bar built on AssortView's touch callbacks. A touched letter is looked up in the
 * letter-to-position map and the list jumps to that position. A separate text view shows the
 * letter and is hidden again on release. The map and both views come from setters and may arrive
 * in any order, because every callback checks for null first.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Letter bar over a list: touching a letter scrolls the list to the first row of that letter and
 * shows the letter in a big text view until the finger lifts.
 */
public class QuickAlphabeticBar extends AssortView {

    /**
     * Starts empty, so lookups before setAlphaIndexer return null rather than failing.
     */
    private Map<String, Integer> mAlphaIndexer = new LinkedHashMap<>();
    private ListView mListView;
    private TextView mLetterView;

    public QuickAlphabeticBar(Context context) {
        this(context, null);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchAssortListener(new OnTouchAssortListener() {
            @Override
            public void onTouchAssortListener(String letter) {
                // A letter missing from the map leaves the list where it is but is still shown in
                // the letter view.
                Integer position = mAlphaIndexer.get(letter);
                if (position != null && mListView != null) {
                    mListView.setSelection(position);
                }
                if (mLetterView != null) {
                    mLetterView.setText(letter);
                    mLetterView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onTouchAssortUP() {
                if (mLetterView != null) {
                    mLetterView.setVisibility(GONE);
                }
            }
        });
    }

    /** Letter -> first list position of that letter. */
    public void setAlphaIndexer(LinkedHashMap<String, Integer> alphaIndexer) {
        // Null becomes an empty map. A non-null map is kept by reference, so later changes the
        // caller makes to it affect lookups.
        mAlphaIndexer = alphaIndexer == null ? new LinkedHashMap<String, Integer>() : alphaIndexer;
    }

    /** The list to scroll and the view that shows the touched letter. */
    public void setWidget(ListView listView, TextView letterView) {
        mListView = listView;
        mLetterView = letterView;
        if (letterView != null) {
            // Hidden at once, so the letter view only appears while a letter is being touched.
            letterView.setVisibility(GONE);
        }
    }
}
