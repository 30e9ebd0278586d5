/*
 * Input screen for an event search. The back button closes it. The search button trims the typed
 * text and, if it is not empty, opens the results screen through ActivityNav with that text and
 * the city given to newIntent.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;

/**
 * Event search of a city: the words typed here open the results.
 */
public class SearchActivity extends BaseActivity {
    /**
     * Key used both to store the city in newIntent and to read it back when searching.
     */
    private static final String EXTRA_CITY = "city";

    public static Intent newIntent(Context context, String city, PageInfo pageInfo) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_CITY, city);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_peldeno_layout);
        final EditText input = (EditText) findViewById(R.id.search_input);
        input.setHint(R.string.search_activity_hint);
        ViewUtils.visible(findViewById(R.id.search_back), findViewById(R.id.search_btn));
        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // The text is trimmed, so a box with only spaces starts no search.
                if (MyTextUtils.isNotEmpty(text)) {
                    ViewUtils.hideSoftInput(mActivity);
                    // This screen is not finished here, so it stays open under the results.
                    ActivityNav.discovery().startSearchResultActivity(mActivity, text,
                            getIntent().getStringExtra(EXTRA_CITY), getPageInfo());
                }
            }
        });
    }
}
