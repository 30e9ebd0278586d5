/*
 * Renders BreakRuleEntity items as list rows, reusing inflated rows through a holder stored in
 * each row's tag. Each row shows score, money, address, content and a formatted date, a handled or
 * unhandled state, and a new marker driven by an id-to-flag map. The BreakType given at
 * construction decides whether the quote button shows. getCount rescans the data for the first
 * item of type 1, whose row gets the processed header. Map-area clicks and quote clicks go to two
 * separately registered callbacks.
 */
package cn.obnotra.iov.app.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.car.condition.CarConditionBreakRulesNoticeActivity;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class BreakRuleListAdapter extends BaseAdapter {

    /**
     * Fixed at construction; getView switches on it for every row.
     */
    private BreakRuleListFragment.BreakType mBreakType;
    private ArrayList<BreakRuleEntity> mData;
    private LayoutInflater inflater;
    private MyCallback mMyCallback;
    /**
     * Index of the first entity with type 1, or -1 before one is found. Only that row shows the
     * processed header.
     */
    private int processedIndex = -1;
    private PositionCallback mPosCallback;
    /**
     * Optional map from entity id to whether its new marker shows. Ids missing from it, or a null
     * map, show no marker.
     */
    private CarConditionBreakRulesNoticeActivity.SerializableMap mNewBreakRuleMap;

    public BreakRuleListAdapter(Context context, BreakRuleListFragment.BreakType type, ArrayList<BreakRuleEntity> data,
            CarConditionBreakRulesNoticeActivity.SerializableMap newBreakRuleMap) {
        super();
        this.mBreakType = type;
        this.mData = data;
        this.mNewBreakRuleMap = newBreakRuleMap;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Rescans the data for the processed index each time the count is read.
        getStatusOff();
        return mData == null ? 0 : mData.size();
    }

    /**
     * Stops at the first match. With types [0, 1, 1] the index becomes 1. When no item has type 1,
     * the earlier value stays.
     */
    void getStatusOff() {
        if (mData == null) {
            return;
        }
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            if (1 == mData.get(i).getType()) {
                processedIndex = i;
                break;
            }
        }
    }

    @Override
    public BreakRuleEntity getItem(int arg0) {
        // A null list yields null; an out-of-range index throws from ArrayList.get.
        return mData == null ? null : mData.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Item ids are simply row positions.
        return arg0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        ButterknifeViewHolder viewHolder;
        // A row is inflated and its holder tagged only when no recycled view is offered. Recycled
        // rows reuse the holder, so each visibility below must be set on both branches.
        if (view == null) {
            view = inflater.inflate(R.layout.break_rule_list_item,
                    viewgroup, false);
            viewHolder = new ButterknifeViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ButterknifeViewHolder) view.getTag();
        }

        // Only the last row shows the bottom gap. This getCount call also refreshes processedIndex
        // before the next check.
        if (position == getCount() - 1) {
            ViewUtils.visible(viewHolder.mBottomGap);
        } else {
            ViewUtils.gone(viewHolder.mBottomGap);
        }

        if (position == processedIndex) {
            ViewUtils.visible(viewHolder.mBreakRuleListItemProcessedHeader);
        } else {
            ViewUtils.gone(viewHolder.mBreakRuleListItemProcessedHeader);
        }

        // Runs after the processed-header check, so PREVIEW_QUOTE hides that header even on the
        // processed row. DETECT_QUOTE shows the quote button, and other types hide it.
        switch (mBreakType) {
            case PREVIEW_QUOTE:
                ViewUtils.gone(viewHolder.quoteBtn);
                ViewUtils.gone(viewHolder.mBreakRuleListItemProcessedHeader);
                break;
            case DETECT_QUOTE:
                ViewUtils.visible(viewHolder.quoteBtn);
                break;
            default:
                ViewUtils.gone(viewHolder.quoteBtn);
                break;
        }

        final BreakRuleEntity breakRule = getItem(position);
        viewHolder.mBreakRuleListItemScoreTv.setText(breakRule.getScore());
        viewHolder.mBreakRuleListItemMoneyTv.setText(breakRule.getMoney());
        viewHolder.mBreakRuleListItemAddressTv.setText(breakRule.getAddress());
        viewHolder.mBreakRuleListItemContentTv.setText(breakRule.getContent());
        // The date string is parsed as a long before formatting, so it must be a decimal number
        // such as "1500000000000".
        long timer = Long.valueOf(breakRule.getDate());
        viewHolder.mBreakRuleListItemTimer.setText(TimeUtils.getMyBreakRuletimer(timer));

        String id = breakRule.getId();
        // The marker is visible only when the map holds the id mapped to true. An id mapped to
        // false, or absent, hides it.
        if (mNewBreakRuleMap != null && mNewBreakRuleMap.getMap().containsKey(id)) {
            viewHolder.mNewMarker.setVisibility(mNewBreakRuleMap.getMap().get(id).booleanValue()
                    ? View.VISIBLE : View.GONE);
        } else {
            viewHolder.mNewMarker.setVisibility(View.GONE);
        }

        // Handled and unhandled rows swap which check text is visible and pick the title bar
        // background.
        if (breakRule.hasHandle()) {
            ViewUtils.visible(viewHolder.mBreakRule_list_check_true);
            ViewUtils.gone(viewHolder.mBreakRule_list_check_false);
            viewHolder.mBreakRuleLsitItemBar.setBackgroundResource(
                    R.drawable.break_rule_item_title_bar_trued);
        } else {
            ViewUtils.visible(viewHolder.mBreakRule_list_check_false);
            ViewUtils.gone(viewHolder.mBreakRule_list_check_true);
            viewHolder.mBreakRuleLsitItemBar.setBackgroundResource(
                    R.drawable.break_rule_item_title_bar_falsed);
        }

        // Listeners are set again on each bind, so a recycled row reports the entity it now shows.
        viewHolder.breakRuleMaplayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mMyCallback) {
                    mMyCallback.onItemClick(breakRule);
                }
            }
        });

        viewHolder.quoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mPosCallback) {
                    // The quote callback receives the row position, not the entity.
                    mPosCallback.onItemCallback(position);
                }
            }
        });
        return view;
    }

    /**
     * Holds a row's views once ButterKnife fills them in the constructor; one instance lives in
     * each inflated row's tag.
     */
    class ButterknifeViewHolder {
        @BindView(R.id.break_rule_map)
        LinearLayout breakRuleMaplayout;
        @BindView(R.id.breakRule_list_item_processed_header)
        LinearLayout mBreakRuleListItemProcessedHeader;
        @BindView(R.id.break_rule_item_bar_bg)
        LinearLayout mBreakRuleLsitItemBar;
        @BindView(R.id.breakRule_list_item_time)
        TextView mBreakRuleListItemTimer;
        @BindView(R.id.breakRule_list_item_score_tv)
        TextView mBreakRuleListItemScoreTv;
        @BindView(R.id.breakRule_list_item_money_tv)
        TextView mBreakRuleListItemMoneyTv;
        @BindView(R.id.breakRule_list_item_address_tv)
        TextView mBreakRuleListItemAddressTv;
        @BindView(R.id.breakRule_list_item_content_tv)
        TextView mBreakRuleListItemContentTv;
        @BindView(R.id.break_rule_txt_true)
        TextView mBreakRule_list_check_true;
        @BindView(R.id.break_rule_txt_false)
        TextView mBreakRule_list_check_false;
        @BindView(R.id.content_layout)
        LinearLayout mContentLayout;
        @BindView(R.id.break_rule_new)
        ImageView mNewMarker;
        @BindView(R.id.bottom_gap)
        View mBottomGap;
        @BindView(R.id.quote_btn)
        ImageButton quoteBtn;  //报价单button

        ButterknifeViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface MyCallback {
        public void onItemClick(BreakRuleEntity entity);
    }

    /**
     * Registers the map-area click callback; a later call replaces the earlier one.
     */
    public void addCallBack(MyCallback mCallback) {
        this.mMyCallback = mCallback;
    }

    //报价单click点
    public interface PositionCallback {
        void onItemCallback(int position);
    }

    /**
     * Registers the quote-button PositionCallback, kept apart from the one set by addCallBack; a
     * later call replaces it.
     */
    public void setMyCallback(PositionCallback callback) {
        this.mPosCallback = callback;
    }
}
