/*
 * Lets the user start a topic search either by tapping a recommended label or by typing text and
 * pressing the search button. Both paths log the same two statistics events and open the search
 * result screen with the term, a source code ("6" for labels, "5" for typed text) and this page's
 * info. A text watcher keeps mSearchContent and the clear button in step with the input box. The
 * keyboard is hidden when the screen stops and toggled again when it restarts.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetLableRecommendTask;
import cn.obnotra.iov.statistics.PeldenoStatsAgent;
import cn.cstonline.peldeno3.R;

/**
 * 话题搜索页面
 */
public class TopicSearchActivity extends BaseActivity {
    @InjectView(R.id.search_input)
    EditText mEditText;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;
    @InjectView(R.id.search_btn)
    Button mSearchBtn;
    /**
     * Trimmed text of the input box, rewritten on every change; it stays null until the first
     * edit.
     */
    private String mSearchContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_search_activity);
        // Views must be bound before initView, which reads mSearchBtn, mEditText and mCleanBtn.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setPageInfoStatic();
        setHeaderTitle("搜索话题");
        ViewUtils.visible(mSearchBtn);
        TopicLabelFragment mLabelFragment = (TopicLabelFragment) getFragmentManager().findFragmentById(R.id.topic_label_fragment);
        mLabelFragment.setLabelClickListener(new TopicLabelFragment.OnLabelClickListener() {
            @Override
            public void onLabelClick(View labelView) {
                // Each label view carries its GetLableRecommendTask.Items in its tag; a label
                // whose name is blank after trimming is ignored.
                GetLableRecommendTask.Items items = (GetLableRecommendTask.Items) labelView.getTag();
                if (MyTextUtils.isNotEmpty(items.labname.trim())) {
                    PeldenoStatsAgent.onEvent(mActivity, "041011");
                    StatisticsUtils.onEvent(mActivity, "find_topic_search");

                    ActivityNav.discovery().startTopicSearchResult(mActivity, items.labname, "6",
                            ((BaseActivity) mActivity).getPageInfo());
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input hides the clear button; input of only spaces keeps the button
                // visible but stores an empty trimmed string.
                if (MyTextUtils.isEmpty(s)) {
                    ViewUtils.gone(mCleanBtn);
                    mSearchContent = "";
                } else {
                    mSearchContent = s.toString().trim();
                    ViewUtils.visible(mCleanBtn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditText.requestFocus();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // onStop hides the keyboard, so toggling it here when the user comes back normally brings
        // it up again for the focused input.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @OnClick(R.id.edit_clear_btn)
    void setCleanClick() {
        mEditText.setText("");
    }

    @OnClick(R.id.search_btn)
    void setSearchClick() {
        // The events are logged before the empty check, so a tap with no text is counted too.
        PeldenoStatsAgent.onEvent(mActivity, "041011");
        StatisticsUtils.onEvent(mActivity, "find_topic_search");
        
        if (MyTextUtils.isEmpty(mSearchContent)) {
            ToastUtils.show(mActivity, "请输入搜索内容");
        } else {
            ActivityNav.discovery().startTopicSearchResult(mActivity, mSearchContent, "5",
                    ((BaseActivity) mActivity).getPageInfo());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewUtils.hideSoftInput(mActivity);
    }

}
