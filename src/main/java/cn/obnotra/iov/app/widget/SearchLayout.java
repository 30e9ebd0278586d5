/*
 * Builds a clickable search bar from the search_layout resource. The constructor reads an optional
 * hint from the searchLayoutHint attribute and shows it in the title text. Taps on the inner
 * search area go to whatever SearchCallback is set at that moment.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

public class SearchLayout extends LinearLayout {
    private String text;
    private SearchCallback mCallback;

    public SearchLayout(Context context) {

        this(context, null);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SearchLayout, defStyleAttr, 0);
        text = ta.getString(R.styleable.SearchLayout_searchLayoutHint);
        ta.recycle();

        View view = inflate(context, R.layout.search_layout, this);
        LinearLayout llSearch = view.findViewById(R.id.common_search_layout);
        TextView tvHint = view.findViewById(R.id.title_text);
        // The inflated layout keeps its own title text unless MyTextUtils.isNotEmpty accepts the
        // attribute value.
        if (MyTextUtils.isNotEmpty(text)) {
            tvHint.setText(text);
        }
        llSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // mCallback is read at click time, so the callback may be set after construction;
                // with none set the tap is ignored.
                if (mCallback != null) {
                    mCallback.searchClick();
                }
            }
        });

    }

    public void setSearchCallback(SearchCallback callback) {
        mCallback = callback;
    }

    public interface SearchCallback {
        void searchClick();
    }
}
