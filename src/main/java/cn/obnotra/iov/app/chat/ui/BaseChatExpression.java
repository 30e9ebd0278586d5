/*
 * Builds a chat expression keyboard on a caller-supplied ViewPager: built-in smileys from
 * SmileyParser are split into grid pages that insert the smiley into an EditText, and optional
 * downloaded emotion groups get a bottom tab bar. Each group tab swaps the pager to a fragment
 * adapter whose pages are filled from mDynamicExpFragmentData, which the tab click refills just
 * before building that adapter. A tap on a group item reaches the abstract sendMessage together
 * with the group id and type from construction. The pager and indicator are shared by both modes,
 * so each switch resets the adapter and re-binds the indicator.
 */
package cn.obnotra.iov.app.chat.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.chat.ChatExpressionAdapter;
import cn.obnotra.iov.app.chat.GigExpFragmentNew;
import cn.obnotra.iov.app.chat.MyExpressionViewPagerAdapter;
import cn.obnotra.iov.app.chat.SmileyParser;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseChatExpression {
    /**
     * One GridView per smiley page, built once during construction and reused each time the smiley
     * tab is chosen.
     */
    private List<GridView>          mGvLists                    = new ArrayList<GridView>();
    private LayoutInflater          mInflater                   = null;
    private Context                 mContext;
    private ViewPager               mViewPager;
    private CirclePageIndicator     mIndicator;
    private FragmentManager         mFragmentManager;
    private PeldenoEmotionData       mPeldenoEmotionData;
    private LinearLayout            mExpBottomLinearLayout;
    private LinearLayout            mExpBottomLinearLayoutChooseLayout;
    private MyExpressionViewPagerAdapter        mBaseExpPagerAdapter;
    /**
     * Pages of the chosen dynamic group, eight items each; MyGifPagerAdapter reads this same list
     * in getItem and getCount rather than a copy.
     */
    private List<ArrayList<PeldenoEmotionData.EmotionItem>> mDynamicExpFragmentData 	= new ArrayList<ArrayList<PeldenoEmotionData.EmotionItem>>();
    private MyGifPagerAdapter       mMyGifPagerAdapter;
    private int                     expIndex;

    /**
     * Passed unchanged to sendMessage; stays null when a constructor without group arguments is
     * used.
     */
    private String                  mGroupId;
    private String                  mGroupType;

    /**
     * Builds the smiley pages only; no group bar is set up and both bottom layouts stay null.
     */
    public BaseChatExpression(Context context, EditText editText,
            ViewPager viewPager, CirclePageIndicator indicator, PeldenoEmotionData data,
            FragmentManager fragmentManager) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mViewPager = viewPager;
        mIndicator = indicator;
        mFragmentManager = fragmentManager;
        mPeldenoEmotionData = data;

        setBaseExpView(context, editText, getBaseExpressionData(getLocalBaseExpRes()));
    }

    /**
     * Same as the first constructor, but also fills the group tab bar, so both bottom layouts must
     * be non-null whenever the data holds groups.
     */
    public BaseChatExpression(Context context, EditText editText,
            ViewPager viewPager, CirclePageIndicator indicator, PeldenoEmotionData data,
            LinearLayout expBottomLayout, LinearLayout expBottomChooseLinearLayout, FragmentManager fragmentManager) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mViewPager = viewPager;
        mIndicator = indicator;
        mFragmentManager = fragmentManager;
        mPeldenoEmotionData = data;
        mExpBottomLinearLayout = expBottomLayout;
        mExpBottomLinearLayoutChooseLayout = expBottomChooseLinearLayout;

        setBaseExpView(context, editText, getBaseExpressionData(getLocalBaseExpRes()));

        initExpGroupBar(mPeldenoEmotionData);
    }

    public BaseChatExpression(Context context, String groupId, String groupType, EditText editText,
            ViewPager viewPager, CirclePageIndicator indicator, PeldenoEmotionData data,
            LinearLayout expBottomLayout, LinearLayout expBottomChooseLinearLayout, FragmentManager fragmentManager) {
        mContext = context;

        mGroupId = groupId;
        mGroupType = groupType;

        mInflater = LayoutInflater.from(mContext);
        mViewPager = viewPager;
        mIndicator = indicator;
        mFragmentManager = fragmentManager;
        mPeldenoEmotionData = data;
        mExpBottomLinearLayout = expBottomLayout;
        mExpBottomLinearLayoutChooseLayout = expBottomChooseLinearLayout;

        setBaseExpView(context, editText, getBaseExpressionData(getLocalBaseExpRes()));

        initExpGroupBar(mPeldenoEmotionData);
    }

    /**
     * The name text replaces the current selection, or is inserted at the cursor when nothing is
     * selected, and the span draws the bitmap over it, so the field's text still holds the smiley
     * name.
     */
    private void addPic(Context context, EditText editText, Bitmap bitmap, String drawableName) {
        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        SpannableString spannableString = new SpannableString(drawableName);
        spannableString.setSpan(imageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.getText().replace(editText.getSelectionStart(), editText.getSelectionEnd(), spannableString);
    }

    private void setBaseExpView(final Context mActivity,final EditText mInputEdit,final List<ArrayList<BaseExpressionItem>> baseExpData) {
        final int viewPagerItemCount = baseExpData.size();

        for (int i = 0; i < viewPagerItemCount; i++) {

            final GridView gridView = new GridView(mActivity);

            final ChatExpressionAdapter adapter = new ChatExpressionAdapter(mActivity,
                    baseExpData.get(i));
            gridView.setAdapter(adapter);
            gridView.setGravity(Gravity.CENTER);
            gridView.setClickable(true);
            gridView.setFocusable(true);
            // Seven columns lay out a full page of 21 items, 20 smileys plus the delete item, in
            // three rows.
            gridView.setNumColumns(7);
            gridView.setSelector(new ColorDrawable(0));
            gridView.setVerticalSpacing(ViewUtils.dip2px(mActivity, 15));
            gridView.setPadding(ViewUtils.dip2px(mActivity, 20), ViewUtils.dip2px(mActivity, 10), ViewUtils.dip2px(mActivity, 10), ViewUtils.dip2px(mActivity, 10));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                    int resId = adapter.getItem(arg2).expResId;

                    if (resId != 0) {
                        String name = adapter.getItem(arg2).expName;

                        // The bitmap is decoded again on every tap.
                        Bitmap bp = BitmapFactory.decodeResource(mActivity.getResources(), resId);

                        addPic(mActivity, mInputEdit, bp, name);
                    } else {
                        // an item without a resource is the delete key
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                        // Handing the key event straight to the field makes it act like a
                        // backspace at the cursor.
                        mInputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    }
                }
            });

            mGvLists.add(gridView);
        }

        setBaseExp();
    }

    private void setBaseExp() {
        if (mBaseExpPagerAdapter == null)
            mBaseExpPagerAdapter = new MyExpressionViewPagerAdapter(mContext, mGvLists);
        // Clearing the adapter first makes the pager drop pages from whatever adapter was set
        // before, such as a group's, so the smiley pages are rebuilt; the indicator is re-bound to
        // the new page count.
        mViewPager.setAdapter(null);
        mViewPager.setAdapter(mBaseExpPagerAdapter);
        mIndicator.setViewPager(mViewPager);
    }

    private ArrayList<BaseExpressionItem> getLocalBaseExpRes() {

        ArrayList<BaseExpressionItem> expResIdList = new ArrayList<BaseExpressionItem>();

        // Item order, and so page layout, follows the key order of SmileyParser.sSmileyToRes.
        for (String expName : SmileyParser.sSmileyToRes.keySet()) {
            BaseExpressionItem item = new BaseExpressionItem();
            item.expName = expName;
            item.expResId = SmileyParser.sSmileyToRes.get(expName);
            expResIdList.add(item);
        }

        return expResIdList;
    }

    /**
     * Splits the items into pages of 20, each closed by a delete item with empty name and resource
     * id 0; for example 45 smileys give pages of 21, 21 and 6 items, and an empty list gives one
     * page holding only the delete item.
     */
    private List<ArrayList<BaseExpressionItem>> getBaseExpressionData(
            ArrayList<BaseExpressionItem> itemIds) {
        List<ArrayList<BaseExpressionItem>> baseExpressionList = new ArrayList<ArrayList<BaseExpressionItem>>();

        final int size = itemIds.size();
        ArrayList<BaseExpressionItem> list = new ArrayList<BaseExpressionItem>();

        int index = 0;

        while (index < size) {
            if (list.size() < 20) {
                list.add(itemIds.get(index));
                index++;
            } else {
                BaseExpressionItem item = new BaseExpressionItem();
                item.expName = "";
                item.expResId = 0;
                list.add(item);
                baseExpressionList.add(list);
                list = new ArrayList<ChatExpression.BaseExpressionItem>();
            }

        }

        // After the loop the last page holds at most 20 items, so it always gets the delete item
        // as well.
        if (list.size() < 21) {
            BaseExpressionItem item = new BaseExpressionItem();
            item.expName = "";
            item.expResId = 0;
            list.add(item);
        }

        baseExpressionList.add(list);
        return baseExpressionList;
    }

    private void initExpGroupBar(final PeldenoEmotionData peldenoEmotionData) {

        // With no group data the choose bar is hidden and only the smiley pages exist.
        if (peldenoEmotionData != null && peldenoEmotionData.group != null && peldenoEmotionData.group.size() != 0) {

            mExpBottomLinearLayoutChooseLayout.setVisibility(View.VISIBLE);
            mExpBottomLinearLayout.removeAllViews();

            Drawable drawable = mContext.getResources().getDrawable(R.drawable.exp_base_default);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ImageUtils.dip2px(mContext, 100), LinearLayout.LayoutParams.WRAP_CONTENT);
            // Index -1 is the built-in smiley tab, so it becomes child 0 and group k becomes child
            // k + 1.
            for (int i = -1; i < peldenoEmotionData.group.size(); i++) {
                View view  = mInflater.inflate(R.layout.exp_choose_btn, null);
                ImageView btn = (ImageView) view;

                if(i == -1) {
                    btn.setImageDrawable(drawable);
                    btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            resetBottomLayout();
                            expIndex = 0;
                            view.setSelected(true);

                            setBaseExp();
                        }
                    });
                }else {
                    final PeldenoEmotionData.EmotionGroup group = peldenoEmotionData.group.get(i);
                    ImageLoaderHelper.displayGif(mContext, group.url, btn, false);
                    btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            resetBottomLayout();
                            view.setSelected(true);

                            // indexOf gives the first group equal to the clicked one; its groupid
                            // and phiz choose the pages and the id passed to sendMessage.
                            expIndex = peldenoEmotionData.group.indexOf(group);

                            final String currentExpGroupId = peldenoEmotionData.group.get(expIndex).groupid;

                            // The shared page list must be refilled before the new adapter is set,
                            // since the pager asks getCount and getItem as soon as it is attached.
                            setDynamicExpFragmentData(peldenoEmotionData.group.get(expIndex).phiz);

                            mMyGifPagerAdapter = new MyGifPagerAdapter(mFragmentManager,
                                    currentExpGroupId);
                            mViewPager.setAdapter(null);
                            mViewPager.setAdapter(mMyGifPagerAdapter);
                            mIndicator.setViewPager(mViewPager);
                        }
                    });
                }

                mExpBottomLinearLayout.addView(view, i + 1, params);
            }
            // The smiley tab starts selected to match the smiley pages set by the constructor.
            mExpBottomLinearLayout.getChildAt(0).setSelected(true);
        } else {
            mExpBottomLinearLayoutChooseLayout.setVisibility(View.GONE);
        }
    }

    private void resetBottomLayout() {
        if (mExpBottomLinearLayout != null) {
            for (int i = 0; i < mExpBottomLinearLayout.getChildCount(); i++) {
                mExpBottomLinearLayout.getChildAt(i).setSelected(false);
            }
        }
    }

    /**
     * Splits a group into pages of up to eight items, for example 19 items into 8, 8 and 3; a null
     * or empty group returns before clearing, so the earlier group's pages remain.
     */
    private void setDynamicExpFragmentData(ArrayList<PeldenoEmotionData.EmotionItem> expGroup) {

        if (expGroup == null || expGroup.size() < 1) {
            return;
        }

        // The list is cleared in place rather than replaced because adapters hold the outer field,
        // not a snapshot.
        if (mDynamicExpFragmentData != null && mDynamicExpFragmentData.size() > 0)
            mDynamicExpFragmentData.clear();

        final int size = expGroup.size();

        int index = 0;
        ArrayList<PeldenoEmotionData.EmotionItem> item = new ArrayList<PeldenoEmotionData.EmotionItem>();
        while (index < size) {
            if (item.size() < 8) {
                item.add(expGroup.get(index));
                index++;
            } else {
                mDynamicExpFragmentData.add(item);
                item = new ArrayList<PeldenoEmotionData.EmotionItem>();
            }

        }

        mDynamicExpFragmentData.add(item);
    }

    /**
     * Called when an item on a group page is tapped, with the group id and type from construction
     * and the groupid of the chosen emotion group.
     */
    protected abstract void sendMessage(PeldenoEmotionData.EmotionItem emotionItem, String groupId, String groupType, String expGroupId);

    public static final class BaseExpressionItem {

        public String expName;
        public Integer expResId;
    }

    private final class MyGifPagerAdapter extends FragmentStatePagerAdapter {
        @SuppressLint("UseSparseArrays")
        HashMap<Integer, GigExpFragmentNew> mFragments = new HashMap<Integer, GigExpFragmentNew>();

        private String mExpGroupId;

        public MyGifPagerAdapter(FragmentManager fm, String dynamicGroupId) {
            super(fm);
            mExpGroupId = dynamicGroupId;
        }

        @Override
        public Fragment getItem(int position) {
            GigExpFragmentNew frag = GigExpFragmentNew
                    .newInstance(mDynamicExpFragmentData.get(position));
            // Each created fragment is also kept by position.
            mFragments.put(position, frag);
            return frag;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns either a fresh fragment from getItem or one the fragment
            // manager already holds, so the click callback is attached in both cases.
            Object obj = super.instantiateItem(container, position);
            if (obj instanceof GigExpFragmentNew) {
                GigExpFragmentNew frag = (GigExpFragmentNew) obj;
                frag.addCallBack(new GigExpFragmentNew.MyCallBack() {
                    @Override
                    public void onItemClick(PeldenoEmotionData.EmotionItem item) {
                        sendMessage(item, mGroupId, mGroupType, mExpGroupId);
                    }
                });
            }

            return obj;
        }

        @Override
        public int getCount() {
            return mDynamicExpFragmentData.size();
        }
    }
}
