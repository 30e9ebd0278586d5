/*
 * Lets the user pick contacts for a new chat to share into. It loads the share contact list, sorts
 * it by pinyin, puts a fixed header row first, and shows it as a sectioned list with a letter
 * index on the side. Tapping a contact in the main list or in the search results flips its
 * contactStatus between "2" and "3", keeps the count in num, and adds or removes an avatar in a
 * horizontal strip whose width is adjusted through posted runnables. Typing in the search box
 * swaps the main layout for a filtered list over the same contact objects. Confirm hands the
 * chosen ids to the host SelectSharingPlatformActivity, and cancel asks that activity to remove
 * this fragment.
 */
package cn.obnotra.iov.app.share;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NewChatFragment extends Fragment {
    /**
     * One comparator orders both the main list and the search results, so the two lists show
     * contacts in the same order.
     */
    public final static PeldenoContact.DisplayNamePinyinComparator sPinyinComparator = new PeldenoContact.DisplayNamePinyinComparator();

    /**
     * Delay in milliseconds between capping the avatar strip's width and scrolling the strip to
     * its right end.
     */
    private static final int VALUE_DURATION = 100;

    @BindView(R.id.header_right_title)
    TextView mConfirmBtnTv;
    @BindView(R.id.scroll_view)
    HorizontalScrollView mScrollView;
    @BindView(R.id.avatar_add_layout)
    LinearLayout mAvatarAddLayout;
    @BindView(R.id.search_icon)
    ImageView mSearchIconIv;
    @BindView(R.id.search_input)
    EditText mEditText;
    @BindView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.friend_lv)
    ListView mListView;
    @BindView(R.id.right_assort)
    AssortView mAssortView;
    @BindView(R.id.search_layout)
    LinearLayout mSearchLayout;
    @BindView(R.id.search_listview)
    ListView mSearchListView;

    private AppHelper mAppHelper;
    private LayoutInflater inflater;
    private SelectSharingPlatformActivity mShareActivity;
    private Activity mActivity;

    /**
     * Backs the main adapter; after updateContactList, index 0 holds the ListHeaderItem, and each
     * element's contactStatus carries its selection state.
     */
    private ArrayList<PeldenoContactForAddMember> mContactList = new ArrayList<>();
    /**
     * Only given to the search adapter at construction; each later result list reaches that
     * adapter through setData.
     */
    private ArrayList<PeldenoContactForAddMember> mSearchList = new ArrayList<>();
    private NewChatSearchAdapter mSearchListAdapter;
    private SimpleSectionedListAdapter simpleListAdapter;
    /**
     * Avatar views in the strip, keyed by contactId, so that removeAvatarLayout can find the view
     * of a deselected contact.
     */
    private HashMap<String, View> advatarMap = new HashMap<>();

    /**
     * Widest the avatar strip may grow, three quarters of the screen width; for example, 1080 px
     * gives 1080 - 270 = 810.
     */
    private int mScrollMaxWidth;
    /**
     * Handler on the main looper, so the width runnables run later on the UI thread instead of
     * inside the click that changed the strip.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Letters that occur in the list, in list order; this is the set handed to the side index bar.
     */
    private List<String> mAlphabets = new ArrayList<>();

    /**
     * Runs after an avatar is added. Once the content makes the scroll view wider than
     * mScrollMaxWidth, it caps the view at that width, then after VALUE_DURATION scrolls to the
     * right end so the newest avatar is in view.
     */
    private Runnable mLayoutParamsRunnable1 = new Runnable() {
        @Override
        public void run() {
            if (mScrollView.getWidth() > mScrollMaxWidth) {
                ViewGroup.LayoutParams params = mScrollView.getLayoutParams();
                params.width = mScrollMaxWidth;
                mScrollView.setLayoutParams(params);
            }
            mHandler.postDelayed(mFullScrollRunnable, VALUE_DURATION);
        }
    };

    private Runnable mFullScrollRunnable = new Runnable() {
        @Override
        public void run() {
            mScrollView.fullScroll(View.FOCUS_RIGHT);
        }
    };

    /**
     * Runs after an avatar is removed. Once the avatars fit inside mScrollMaxWidth again, it sets
     * the scroll view back to WRAP_CONTENT so the view shrinks with its content instead of keeping
     * the capped width.
     */
    private Runnable mLayoutParamsRunnable2 = new Runnable() {
        @Override
        public void run() {
            if (mAvatarAddLayout.getWidth() < mScrollMaxWidth) {
                ViewGroup.LayoutParams params = mScrollView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mScrollView.setLayoutParams(params);
            }
        }
    };
    /**
     * Number of contacts toggled to "3"; it changes only in onListItemClick and drives the confirm
     * label, the search icon and the dialog that onConfirmClick opens.
     */
    private int num;

    /**
     * The cast requires the host to be SelectSharingPlatformActivity; any other host throws
     * ClassCastException. mActivity and inflater are set here for later use by initView and
     * addAvatarLayout.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mShareActivity = (SelectSharingPlatformActivity) mActivity;
        mAppHelper = AppHelper.getInstance();
        inflater = LayoutInflater.from(mActivity);
        DisplayMetrics dm = new DisplayMetrics();
        mShareActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScrollMaxWidth = dm.widthPixels - (dm.widthPixels / 4);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.create_new_chat_activity, container, false);
        // Binding must come before initView and addListener, because both of them use the bound
        // views.
        ButterKnife.bind(this, v);
        initView();
        addListener();
        return v;
    }

    private void initView() {
        mSearchListAdapter = new NewChatSearchAdapter(mActivity, mSearchList);
        mSearchListView.setAdapter(mSearchListAdapter);
        updateContactList();
    }

    /**
     * Appends the share contacts and sorts them, then inserts the header at index 0 so the
     * comparator never sees it. PoplulateSideview runs after the insert, so its indices count the
     * header row.
     */
    private void updateContactList() {
        mContactList.addAll(mAppHelper.getContactData().getPeldenoContactListForShare(mAppHelper.getUserId()));
        ListSortUtils.sort(mContactList, sPinyinComparator);
        NewChatListAdapter.ListHeaderItem addMoreItem = new NewChatListAdapter.ListHeaderItem();
        mContactList.add(0, addMoreItem);
        PoplulateSideview();
        // SimpleSectionedListAdapter adds one header row before each section, so each map value is
        // moved forward by the number of earlier sections, while Section keeps the unshifted
        // index. With contacts starting at 1 (A) and 4 (B), A stays 1 and B becomes 5, which are
        // the rows of their headers. Letters still at -1 are skipped and keep -1. The loop depends
        // on the map order matching the list order.
        List<Integer> sectionPositions = new ArrayList<>();
        List<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
        int i = 0;
        for (Map.Entry<String, Integer> entry : sideIndexList.entrySet()) {
            if (entry.getValue() == null || entry.getValue() < 0) {
                continue;
            }
            int position = entry.getValue();
            sections.add(new SimpleSectionedListAdapter.Section(position, entry.getKey()));
            if (i > 0) {
                // Index of the last contact of the previous section in mContactList; the first
                // section has no previous one.
                sectionPositions.add(position - 1);
            }
            entry.setValue(position + i + 0);
            i++;
        }
        // The side bar lists only letters that have contacts.
        mAssortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
        ViewUtils.visible(mAssortView);
        NewChatListAdapter adapter = new NewChatListAdapter(mActivity, mContactList, (ArrayList<Integer>) sectionPositions);
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, adapter,
                R.layout.circle_add_friend_item_header, R.id.header_tv);
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        mListView.setAdapter(simpleListAdapter);
    }

    private void addListener() {
        // Touching either list hides the keyboard; returning false lets the list still handle the
        // touch for scrolling and clicks.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                return false;
            }
        });

        mSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                return false;
            }
        });
        // Search rows are the same objects as in mContactList, so a toggle here also shows in the
        // main list. Clearing the text then fires onTextChanged with an empty key, which switches
        // back to the main layout.
        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object tag = parent.getItemAtPosition(position);
                if (!(tag instanceof PeldenoContactForAddMember)) {
                    return;
                }
                onListItemClick((PeldenoContactForAddMember) tag);
                mEditText.setText("");
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header row opens a circle screen; contacts toggle; any other row object is
                // ignored.
                Object tag = parent.getItemAtPosition(position);
                if (tag instanceof NewChatListAdapter.ListHeaderItem) {
                    ActivityNav.user().startFocusCircles(mActivity,
                            2022,
                            ((BaseActivity) mActivity).getPageInfo());
                } else if (tag instanceof PeldenoContactForAddMember) {
                    onListItemClick((PeldenoContactForAddMember) tag);
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The key is trimmed, so text made only of spaces counts as empty and keeps the
                // main list on screen.
                String key = s.toString().trim();
                if (MyTextUtils.isEmpty(key)) {
                    ViewUtils.gone(mSearchLayout);
                    ViewUtils.visible(mMainLayout);
                } else {
                    ViewUtils.gone(mMainLayout);
                    ViewUtils.visible(mSearchLayout);
                    // Each change rebuilds the result from the full contact list.
                    mSearchListAdapter.setData(getContactData(key), key);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Restores the focusability that hideInputMethod may have removed; returning false lets
        // the EditText still handle the touch itself.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();
                return false;
            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ViewUtils.gone(mSearchIconIv);
                } else {
                    // The icon comes back only when nothing is selected; while num > 0 it stays
                    // hidden, as onListItemClick also sets.
                    if (num == 0) {
                        ViewUtils.visible(mSearchIconIv);
                    }
                }
            }
        });
        mAssortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            // Inflated once, when the listener is created, and reused by every popup this listener
            // shows.
            View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
            TextView text = (TextView) layoutView.findViewById(R.id.pinyin_content);
            PopupWindow popupWindow;

            @Override
            public void onTouchAssortListener(String s) {
                // Values are the shifted positions from updateContactList, so the list lands on
                // that section's header row; -1 means no contact is under that letter.
                Integer position = sideIndexList.get(s);
                if (position >= 0) {//根据得到的position，滚动到列表指定位置。
                    mListView.setSelectionFromTop(position, 0);
                }
                // One popup lasts a whole drag: the first letter creates it, centred on the window
                // and 44dp square, and later letters only change its text.
                if (popupWindow != null) {
                    text.setText(s);
                } else {
                    popupWindow = new PopupWindow(layoutView,
                            ImageUtils.dip2px(mActivity, 44),
                            ImageUtils.dip2px(mActivity, 44), false);
                    popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                text.setText(s);
            }

            @Override
            public void onTouchAssortUP() {
                //隐藏列表中的放大框
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Cleared so that the next drag creates and shows a new popup.
                popupWindow = null;
            }
        });
    }

    @OnClick(R.id.header_left_title)
        //取消
    void onCancelClick() {
        mShareActivity.removeFragment();
    }

    @OnClick(R.id.header_right_title)
        //确认
    void onConfirmClick() {
        // With nothing selected the tap does nothing; in that state the label is also drawn in the
        // disabled colour.
        if (num < 1) {
            return;
        }
        ArrayList<PeldenoContactForAddMember> friendList = new ArrayList<>();
        ArrayList<RequestMembers> friendIdlist = new ArrayList<>();
        // Scans the full list, not the search results, so contacts picked during a search are
        // included.
        for (PeldenoContactForAddMember contact : mContactList) {
            if (contact instanceof NewChatListAdapter.ListHeaderItem) {
                continue;
            }
            String contactStatus = contact.contactStatus;
            if ("3".equals(contactStatus)) {
                friendList.add(contact);
                RequestMembers requestMembers = new RequestMembers();
                requestMembers.mid = contact.contactId;
                requestMembers.mtype = contact.contactType;
                friendIdlist.add(requestMembers);
            }
        }
        // Several picks open the create-circle-and-send dialog, and a single pick uses that
        // contact's display name. friendList.get(0) relies on num matching the number of "3"
        // statuses that onListItemClick keeps.
        if (num > 1) {
            mShareActivity.setDialogUtils(friendIdlist, getString(R.string.share_newChat_hint),
                    getString(R.string.share_newChat_create_circleAndSend), true);
        } else {
            PeldenoContactForAddMember contact1 = friendList.get(0);
            mShareActivity.setDialogUtils(friendIdlist, getString(R.string.share_newChat_send),
                    contact1.getContactListDisplayName(), false);
        }
    }

    /**
     * Only statuses "2" and "3" toggle. Any other value, such as "1", which the adapter draws as
     * forbidden, leaves the contact, num and the strip unchanged.
     */
    public void onListItemClick(PeldenoContactForAddMember contact) {
        String contactStatus = contact.contactStatus;
        if ("2".equals(contactStatus)) {//没选中的好友的点击事件
            contact.contactStatus = "3";
            num++;
            if (num > 0) {
                ViewUtils.gone(mSearchIconIv);
                mConfirmBtnTv.setText(getString(R.string.common_text_confirm) + "(" + num + ")");
                mConfirmBtnTv.setTextColor(getResources().getColor(R.color.header_text));
            }
            addAvatarLayout(contact.contactId, contact.avatarPath);
            // The list adapter reads contactStatus when it draws, so this refresh updates the
            // check icons.
            simpleListAdapter.notifyDataSetChanged();
        } else if ("3".equals(contactStatus)) {//选中好友的点击事件
            contact.contactStatus = "2";
            num--;
            if (num == 0) {
                ViewUtils.visible(mSearchIconIv);
                mConfirmBtnTv.setText(R.string.share_newChat_Yes);
                mConfirmBtnTv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
            } else {
                mConfirmBtnTv.setText(getString(R.string.common_text_confirm) + "(" + num + ")");
                mConfirmBtnTv.setTextColor(getResources().getColor(R.color.header_text));
            }
            removeAvatarLayout(contact.contactId);
            simpleListAdapter.notifyDataSetChanged();
        }
    }

    public void addAvatarLayout(String id, String path) {
        // Shows the default avatar until the loader fills in the contact's image; the view is
        // stored under the id so it can be removed later.
        View view = inflater.inflate(R.layout.imageview_item, null);
        CircularImage imageView = (CircularImage) view.findViewById(R.id.friend_avatar);
        imageView.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(path, imageView);
        advatarMap.put(id, view);
        mAvatarAddLayout.addView(view);
        // The width check is posted so it runs after addView, not during it.
        mHandler.post(mLayoutParamsRunnable1);
    }

    public void removeAvatarLayout(String id) {
        if (advatarMap.containsKey(id)) {
            // An id that is not in the map is ignored.
            mAvatarAddLayout.removeView(advatarMap.get(id));
            mHandler.post(mLayoutParamsRunnable2);
        }
    }

    //获取搜索出来的列表
    private ArrayList<PeldenoContactForAddMember> getContactData(String key) {
        // Keeps the contacts whose display name contains key and sorts the matches with the shared
        // comparator; an empty contact list gives an empty result.
        ArrayList<PeldenoContactForAddMember> data = new ArrayList<>();
        if (mContactList.size() > 0) {
            for (PeldenoContactForAddMember d : mContactList) {
                String name = d.getContactListDisplayName();
                if (StringSearchUtils.matchByContain(name, key, true)) {
                    data.add(d);
                }
            }
            ListSortUtils.sort(data, sPinyinComparator);
        }
        return data;
    }

    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
        // Only an empty box gives up focusability, which clears its focus and lets the focus
        // listener show the search icon when num is 0; a box with text keeps focus.
        if (mEditText.getText().toString().isEmpty()) {
            mEditText.setFocusable(false);
        }
    }

    /**
     * Maps each letter to a scroll position for the side index, with -1 for a letter that has no
     * contacts; updateContactList relies on its insertion order.
     */
    private Map<String, Integer> sideIndexList = new LinkedHashMap<>();

    /**
     * Records, for each first-spell letter, the first index in mContactList where it appears,
     * skipping the header row.
     */
    private void PoplulateSideview() {
        sideIndexList.clear();
        mAlphabets.clear();

        for (String key : AssortView.assortDefault) {
            // Every default letter starts at -1, so tapping an empty letter does not scroll.
            sideIndexList.put(key, -1);
        }
        String before = "";
        boolean hasSharpAdded = false;
        for (int i = 0; i < mContactList.size(); i++) {
            PeldenoContact contact = mContactList.get(i);
            if (contact instanceof NewChatListAdapter.ListHeaderItem) {
                continue;
            }
            String name = contact.getContactListDisplayName();
            // Upper-casing with Locale.ENGLISH keeps the key independent of the device locale.
            String key = PingYinUtil.converterToFirstSpell(name).toUpperCase(Locale.ENGLISH);
            // The list is sorted, so a run of equal keys is one section and only its first index
            // is kept.
            if (key.equals(before)) {
                continue;
            }
            if (MyRegExUtils.checkCharacterIndex(key)) {
                // Removing before putting moves the key to the end of the map, so the map order
                // follows the list rather than the default letter order.
                sideIndexList.remove(key);
                sideIndexList.put(key, i);
                mAlphabets.add(key);
            } else if (!hasSharpAdded) {
                hasSharpAdded = true;
                sideIndexList.remove("#");
                sideIndexList.put("#", i);
                mAlphabets.add("#");
            }
            before = key;
        }
    }
}
