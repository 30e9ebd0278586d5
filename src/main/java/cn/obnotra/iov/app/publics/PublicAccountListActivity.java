/*
 * Shows the followed public accounts and merchants as one alphabetically sectioned list with a
 * side letter index, and opens the matching chat when a row is tapped. updateContactList reads the
 * followed list from local storage and puts starred merchant copies first. It then fills
 * sideIndexList and mAlphabets through PoplulateSideview, turns those first-row indices into
 * section headers and header-adjusted positions, and rebinds the adapters. onResume rebuilds the
 * list at once and again after the server refresh succeeds. The side index scrolls through
 * sideIndexList, so that map must hold the header-adjusted positions, which only updateContactList
 * writes.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.FinishChooseFriendActivityEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.GetPublicListFollowedTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PublicAccountListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    @BindView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.activity_data_layout)
    RelativeLayout mDataLayout;
    @BindView(R.id.public_account_listview)
    ListView mListView;
    @BindView(R.id.right_assort)
    AssortView assortView;
    @BindView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;
    private ViewTipModule mViewTipModule;
    /**
     * Display order is starred merchant copies first, then the sorted followed list; rebuilt from
     * scratch on every updateContactList.
     */
    private ArrayList<PublicListItemData> mPublicList = new ArrayList<>();
    /**
     * Index letters that actually occur in mPublicList, in list order; this is the array handed to
     * the side AssortView.
     */
    private List<String> mAlphabets = new ArrayList<String>();
    /**
     * Index letter to list position, with -1 for letters that have no rows; updateContactList
     * rewrites used entries to positions that count the section header rows.
     */
    private Map<String, Integer> sideIndexList = new LinkedHashMap<String, Integer>();
    private PublicAccountListSearchFragment mSearchFragment;
    private PublicAccountListAdapter mListAdapter;

    public static final PublicListItemData.DisplayNamePinyinComparator sPinyinComparator =
            new PublicListItemData.DisplayNamePinyinComparator();

    private SimpleSectionedListAdapter simpleListAdapter;
    private String mSearchContent;
    /**
     * When false, opening a chat also finishes this screen and posts
     * FinishChooseFriendActivityEvent.
     */
    private boolean isShowAllPeldeno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_account_list_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        getIntentData();
        initView();
        // Touching a letter on the side index jumps the list to that section and shows the letter
        // in a small centred popup that is created on first touch and dismissed on release.
        assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            PopupWindow popupWindow;
            View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog,null);
            TextView text = (TextView) layoutView.findViewById(R.id.pinyin_content);

            @Override
            public void onTouchAssortListener(String str) {
                // Letters with no rows map to -1, so they show in the popup but do not scroll.
                int position = sideIndexList.get(str);
                if (position >= 0) {
                    mListView.setSelectionFromTop(position,0);
                }
                // Only the first touch of a gesture creates and shows the window; later moves just
                // change the letter.
                if (popupWindow != null) {
                    text.setText(str);
                }else {
                    popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity,44.0F),
                            ImageUtils.dip2px(mActivity,44.0F),false);
                    popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                text.setText(str);
            }

            @Override
            public void onTouchAssortUP() {
                if(popupWindow != null){
                    popupWindow.dismiss();
                }
                // Cleared so the next touch creates and shows a fresh popup.
                popupWindow = null;
            }
        });
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1130001"};
    }

    /**
     * Reads the search text and show-all flag from the launching Intent, and sets up the tip
     * module whose retry callback reloads the list from local data.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mSearchContent = IntentExtra.getSearchContent(intent);
        isShowAllPeldeno = IntentExtra.getIsShowAllView(intent);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        updateContactList();
                    }
                });
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.public_account));
        //统计页面
        setPageInfoStatic();
        //右上角按钮
        if (isShowAllPeldeno) {
            setRightIcon(R.drawable.public_acount_head_add_btn_selector);
        } else {
            hiddenRightIcon();
        }

        mBlockDialog = new BlockDialog(mActivity);
        mListView.setOnItemClickListener(this);
        mSearchFragment = (PublicAccountListSearchFragment) getFragmentManager()
                .findFragmentById(R.id.public_account_list_search_fragment);
        // Passes the launch search text and mode to the search fragment declared in this layout.
        mSearchFragment.setText(mSearchContent, isShowAllPeldeno);

        // Any touch on the list hides the soft keyboard; returning false lets the list still
        // scroll and handle clicks.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mSearchFragment != null) {
                    mSearchFragment.hideInputMethod();
                }
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the locally stored list straight away; the server call below rebuilds it once the
        // followed list has been refreshed.
        updateContactList();
        PublicWebService.getInstance().getPublicListFollowed(new GetPublicListFollowedTaskCallback() {
            @Override
            public void onSuccess(GetPublicListFollowedTask.QueryParams queryParams,
                                  Void bodyData, GetPublicListFollowedTask.ResJO resJO) {
                super.onSuccess(queryParams, bodyData, resJO);
                updateContactList();
            }

            @Override
            public boolean acceptResp() {
                // Responses arriving after the activity is destroyed are rejected, so no view is
                // touched after teardown.
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Rebuilds the whole list and both adapters from local storage; safe to call repeatedly, since
     * the side index and alphabet are cleared and refilled each time.
     */
    private void updateContactList() {
        mPublicList = new ArrayList<>();

        ArrayList<PublicListItemData> list = getAppHelper().getPublicData().getPublicListFollowed(getUserId_2(), null);
        // Merchant entries (dataType 2) end up twice: once as starred copies at the top and once
        // in their letter section, because list itself is added unchanged below.
        ArrayList<PublicListItemData> merchatnDatas = getMerchantList(list);
        ListSortUtils.sort(merchatnDatas,sPinyinComparator);
        mPublicList.addAll(merchatnDatas);
        ListSortUtils.sort(list,sPinyinComparator);
        mPublicList.addAll(list);

        // With no rows, an empty state is shown whose button logs statistics events and opens the
        // public account search.
        if (mPublicList.size() > 0) {
            mViewTipModule.showSuccessState();
        } else {
            mViewTipModule
                    .showSuccessNoDataStatusWithMain("",
                            getString(R.string.please_attention_public),
                            getString(R.string.search_public_account), R.drawable.tip_no_data_sweat, new ViewTipModule.BtnClickCallback() {
                                @Override
                                public void btnClick() {
                                    StatisticsUtils.onEvent(mActivity, "friend_public");
                                    PeldenoStatsCommonAgent.onEvent(mActivity, "2103");
                                    PeldenoStatsCommonAgent.onEvent(mActivity, "290305");
                                    ActivityNav.publicAccount()
                                            .startPublicAccountSearchList(mActivity, null, getPageInfo());
                                }
                            });

        }

        PoplulateSideview();
        ArrayList<SimpleSectionedListAdapter.Section> sections =
                new ArrayList<SimpleSectionedListAdapter.Section>();
        int offset = 0; // offset caused by the pinned section headers
        int sectionIndex = 0;
        ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();
        // Entries are in list order for used letters, because PoplulateSideview re-inserts each
        // used key, so sections come out sorted by position.
        for (Map.Entry<String, Integer> entry : sideIndexList.entrySet()) {
            if (entry.getValue() != null && entry.getValue() >= 0) {
                //修正item位置
                int itemPostion = entry.getValue();
                sections.add(new SimpleSectionedListAdapter.Section(
                        itemPostion, entry.getKey()));
                // The row before each new section's first row is the previous section's last row;
                // the final section's end is not recorded.
                if (sectionIndex > 0) {
                    sectionLastItemPositions.add(itemPostion - 1);
                }
                // Each earlier header adds one row, so with sections starting at items 0, 2 and 5
                // the side index gets 0, 3 and 7, and the last-item list is [1, 4].
                entry.setValue(itemPostion + offset);
                offset++;
                sectionIndex++;
            }
        }
        // The section adapter wraps the row adapter and inserts a header row at each Section
        // position.
        mListAdapter = new PublicAccountListAdapter(mActivity, mPublicList,
                sectionLastItemPositions);

        simpleListAdapter = new SimpleSectionedListAdapter(mActivity,
                mListAdapter, R.layout.circle_add_friend_item_header, R.id.header_tv);
        simpleListAdapter.setSections(sections
                .toArray(new SimpleSectionedListAdapter.Section[0]));
        assortView.setAlphabetIndex(mAlphabets
                .toArray(new String[mAlphabets.size()]));

        mListView.setAdapter(simpleListAdapter);
    }

    /**
     * Returns starred copies of every non-null merchant item (dataType 2); setting isStarred on a
     * new object leaves the items in list unchanged.
     */
    private ArrayList<PublicListItemData> getMerchantList(ArrayList<PublicListItemData> list) {
        ArrayList<PublicListItemData> merchatnDatas = new ArrayList<>();
        for (PublicListItemData d : list) {
            if(d == null){
                continue;
            }
            if(d.dataType == 2){
                PublicListItemData publicListItemData =
                        new PublicListItemData(d.dataType, d.getData());
                publicListItemData.isStarred = true;
                merchatnDatas.add(publicListItemData);
            }
        }
        return merchatnDatas;
    }

    /**
     * Shows or hides the list together with its side index.
     */
    public void isShowListView(boolean isShow) {
        if (isShow) {
            ViewUtils.visible(mListView, assortView);
        } else {
            ViewUtils.gone(mListView, assortView);
        }
    }

    @OnClick(R.id.header_right_icon)
    void onAddBtn() {
        // Logs a statistics event, then opens the public account search list with this page's
        // info.
        PeldenoStatsCommonAgent.onEvent(mActivity, "210301");
        ActivityNav.publicAccount()
                .startPublicAccountSearchList(mActivity, null, mPageInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        final PublicListItemData item = (PublicListItemData) parent
                .getItemAtPosition(position);
        onListItemClick(mActivity, item);
    }

    /**
     * Public accounts (type 1) open their chat only when a chat group id is present; merchants
     * (type 2) first fetch the group from the server, under a blocking dialog. Other types do
     * nothing.
     */
    public void onListItemClick(final Context context, PublicListItemData item) {
        switch (item.dataType) {
            case 1: {
                PublicInfo info = item.getDataAsPublic();
                if (info == null) {
                    break;
                }
                if (MyTextUtils.isNotEmpty(info.chatGroupId)) {
                    ActivityNav.publicAccount().startPublicChatActivity(context,
                            info.merchantId, info.chatGroupId, info.publicName, null);

                    // Outside show-all mode this screen was opened to pick a contact, so it closes
                    // and tells the friend chooser to close too.
                    if (!isShowAllPeldeno) {
                        finish();
                        EventBusManager.global().post(new FinishChooseFriendActivityEvent());
                    }
                }
                break;
            }
            case 2: {
                final MerchantInfo merchantInfo = item.getDataAsMerchant();
                // Each of onSuccess, onFailure and onError dismisses this dialog; acceptResp drops
                // the response once the activity is destroyed.
                mBlockDialog.show();
                MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO> callback =
                        new MyAppServerTaskCallback<GetGroupTask.QueryParams,
                        GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupTask.QueryParams queryParams,
                                          GetGroupTask.BodyJO bodyData, GetGroupTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // A success without a result or group id just dismisses the dialog and
                        // opens nothing.
                        if (resJO.result != null && MyTextUtils.isNotEmpty(resJO.result.gid)) {
                            ActivityNav.chat().startServiceProviderChat(context, merchantInfo.merchantId,
                                    resJO.result.gid, merchantInfo.merchantType, merchantInfo.merchantName);
                            if (!isShowAllPeldeno) {
                                finish();
                                EventBusManager.global().post(new FinishChooseFriendActivityEvent());
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetGroupTask.QueryParams queryParams,
                                          GetGroupTask.BodyJO bodyData, GetGroupTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable cause) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                };
                GroupWebService.getInstance().getGroup(true,
                        merchantInfo.merchantId, "3", callback);
                break;
            }
        }
    }

    /**
     * Computes, for each index letter, the position of the first matching row in mPublicList, and
     * fills mAlphabets with the letters that occur. It relies on the list being grouped: starred
     * first, then sorted by pinyin.
     */
    private void PoplulateSideview() {
        sideIndexList.clear();
        boolean hasStarred = false;
        // Seeds every letter, starred symbol included, with -1 so that lookups from the side index
        // find an entry even for letters without rows.
        String[] assort = AssortView.getAssort("\u2606");
        for (String a : assort) {
            sideIndexList.put(a, -1);
        }
        String lastPinyin = "";
        boolean hasJing = false;
        mAlphabets.clear();
        for (int i = 0; i < mPublicList.size(); i++) {
            PublicListItemData info = mPublicList.get(i);
            if(info.isStarred && !hasStarred){
                // Removing before putting moves the key to the end of the LinkedHashMap, so used
                // letters end up ordered by their first row.
                sideIndexList.remove("\u2606");
                sideIndexList.put("\u2606", i);
                mAlphabets.add("\u2606");
                hasStarred = true;
            }else if (!info.isStarred) {
                String pingyin = PingYinUtil.converterToFirstSpell(info
                        .getDisplayName()).toUpperCase(Locale.ENGLISH);
                if (!pingyin.equals(lastPinyin)) {
                    // Initials that fail checkCharacterIndex all share one "#" section, placed at
                    // the first such row only.
                    if (MyRegExUtils.checkCharacterIndex(pingyin)) {
                        sideIndexList.remove(pingyin);
                        sideIndexList.put(pingyin, i);
                        mAlphabets.add(pingyin);
                    } else {
                        if (!hasJing) {
                            sideIndexList.remove("#");
                            sideIndexList.put("#", i);
                            mAlphabets.add("#");
                            hasJing = true;
                        }
                    }
                    // Only a change of initial starts a new section, so a sorted run such as A, A,
                    // B yields entries at the first A and the first B.
                    lastPinyin = pingyin;
                }
            }
        }
    }

    /**
     * Shows or hides the title header.
     */
    public void showHeader(boolean isShow) {
        if (isShow) {
            ViewUtils.visible(mCommonHeaderView);
        } else {
            ViewUtils.gone(mCommonHeaderView);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the header is hidden, Back cancels the search through the fragment and is
            // consumed instead of closing the screen.
            if (View.GONE == mCommonHeaderView.getVisibility()) {
                mSearchFragment.onCancelBtn();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
