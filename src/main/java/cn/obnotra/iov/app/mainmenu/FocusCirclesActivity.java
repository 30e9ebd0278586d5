/*
 * Shows the user's groups in a list, lets the user filter them by name, and returns the tapped
 * group to the caller. On creation it binds views, sets up the header and adapter, then requests
 * the group list from GroupWebService; a successful reply fills listResult, which stays the
 * unfiltered source for every search. Each edit of the search box builds a filtered copy through
 * getContactData and hands it, with the keyword, to the adapter. ViewTipModule switches between
 * data, empty and failure views, and its callback reruns the same request. Tapping a row stores
 * the group in the launching intent, sets RESULT_OK and finishes.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class FocusCirclesActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.list_circles)
    ListView listCircle;
    @BindView(R.id.circle_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.circle_data_layout)
    LinearLayout mDataLayout;

    @BindView(R.id.search_input)
    EditText mEditText;
    @BindView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @BindView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;
    @BindView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.edit_clear_btn)
    ImageButton mClearBtn;
    @BindView(R.id.cancel)
    TextView mCancelTv;

    private FocusCirclesListAdapter adapter;
    private ViewTipModule mViewTipModule;
    /**
     * Full group list from the last successful load; only onSuccess replaces its contents, and
     * searches read it without changing it.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> listResult = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_circles);
        bindHeaderView();
        // Fills the @BindView fields; initView must run after this because it uses those fields at
        // once.
        ButterKnife.bind(mActivity);
        initView();
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.group));
        setPageInfoStatic();

        listCircle.setOnItemClickListener(this);
        adapter = new FocusCirclesListAdapter(mActivity);
        listCircle.setAdapter(adapter);
        getFocusCirclesList();
        // When ViewTipModule asks for data, the same request as the first load is sent again, so
        // an empty or failed screen can be refreshed without restarting the activity.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getFocusCirclesList();
            }
        });
        listCircle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸列表时隐藏键盘
                hideInputMethod();
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // delivers item clicks after the keyboard is hidden.
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the box itself and trims it, so a keyword of only spaces counts as empty
                // and shows the whole list.
                String keyword = mEditText.getText().toString().trim();

                // An empty keyword restores the full list with an empty key and hides the clear
                // button. Otherwise the button shows and only matching names are listed; for
                // example, typing "Team" over "Team A", "Team B" and "Home" leaves the two Team
                // rows.
                if (MyTextUtils.isEmpty(keyword)) {
                    adapter.setData(listResult, keyword);
                    ViewUtils.gone(mClearBtn);
                } else {
                    ViewUtils.visible(mClearBtn);
                    ArrayList<GetGroupListTask.ResJO.Items> searchResult = getContactData(keyword, listResult);
                    adapter.setData(searchResult, keyword);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus changes nothing here; the header only comes back through
                // onCancelBtn.
                if (hasFocus) {
                    showHeader(false);
                    ViewUtils.visible(mCancelTv);
                }
            }
        });
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                // Switches from the collapsed search bar to the live input: header hidden, cancel
                // and input shown, and the keyboard opened on the focused box.
                showHeader(false);
                ViewUtils.visible(mCancelTv, mInputSearchLayout);
                ViewUtils.gone(mSearchLayout);
                mEditText.requestFocus();
                ViewUtils.openSoftInput(mActivity, mEditText);
            }
        });
    }

    /**
     * Returns a new list, in source order, of the items whose gname passes
     * StringSearchUtils.matchByContain against keyword. An empty source gives an empty list, and
     * the source list is not modified.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> getContactData(String keyword, ArrayList<GetGroupListTask.ResJO.Items> list) {

        ArrayList<GetGroupListTask.ResJO.Items> result = new ArrayList<>();
        if (list.size() > 0) {
            for (GetGroupListTask.ResJO.Items circleItem : list) {

                if (StringSearchUtils.matchByContain(circleItem.gname, keyword, true)) {
                    result.add(circleItem);
                }
            }
        }
        return result;
    }

    private void getFocusCirclesList() {
        GroupWebService.getInstance().getMyGroupsList(true, new MyAppServerGetTaskCallback<GetGroupListTask.QueryParams,
                        GetGroupListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupListTask.QueryParams queryParams,
                                          Void userData,
                                          GetGroupListTask.ResJO response) {

                        // A null result and a result with zero items both show the no-data state,
                        // and listResult then keeps whatever it held before.
                        if (response.result != null && response.result.items.size() > 0) {
                            mViewTipModule.showSuccessState();
                            listResult.clear();
                            listResult.addAll(response.result.items);
                            // A null key shows the names with no search highlighting.
                            adapter.setData(listResult, null);
                        } else {
                            mViewTipModule.showNoDataState(getString(R.string.get_focus_circle));
                        }
                    }

                    @Override
                    public void onFailure(GetGroupListTask.QueryParams queryParams,
                                          Void userData,
                                          GetGroupListTask.ResJO response) {
                        // The two codes passed to showFailState separate a server-reported failure
                        // from an exception thrown during the request.
                        mViewTipModule.showFailState("error_1");
                        ToastUtils.showFailure(mActivity, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showError(mActivity);
                        mViewTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the activity is destroyed, so the service can tell
                        // that this callback no longer wants the response.
                        return !isDestroyedCompat();
                    }
                }

        );
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Asks the list rather than listResult because the adapter may be showing a filtered
        // subset, so position counts only the visible rows.
        Object obj = parent.getItemAtPosition(position);
        if (!(obj instanceof GetGroupListTask.ResJO.Items)) {
            return;
        }
        GetGroupListTask.ResJO.Items groupInfo = (GetGroupListTask.ResJO.Items) obj;
        // Puts the group into the intent that started this activity and returns it as the result,
        // so the caller receives id, name and type. gtype is sent as a String.
        Intent intent = getIntent();
        IntentExtra.setGroupId(intent, groupInfo.gid);
        IntentExtra.setDisplayName(intent, groupInfo.gname);
        IntentExtra.setGroupType(intent, String.valueOf(groupInfo.gtype));
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        // Clearing the text fires onTextChanged with an empty keyword, which restores the full
        // list and hides this button.
        mEditText.setText("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the activity leaves the foreground.
        hideInputMethod();
    }

    private void showHeader(boolean b) {
        if (b)
            ViewUtils.visible(mCommonHeaderView);
        else
            ViewUtils.gone(mCommonHeaderView);
    }

    /**
     * 隐藏输入法
     */
    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.cancel)
    public void onCancelBtn() {
        // Undoes searchClick. Clearing the text first restores the full list through the watcher,
        // then the header and the collapsed search bar return.
        hideInputMethod();
        mEditText.setText("");
        showHeader(true);
        ViewUtils.gone(mCancelTv, mInputSearchLayout);
        ViewUtils.visible(mSearchLayout);
    }

}
