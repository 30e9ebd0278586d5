/*
 * List adapter for break-rule entries that can be quoted. getView fills each row with score,
 * money, date, address, content and handled status, and the row's quote button passes its position
 * to the registered MyCallback. processedIndex, set by getStatusOff to the first entry of type 1,
 * marks the one row that shows the processed header. The adapter keeps its own list, which the
 * constructor and setList copy entries into.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.car.BreakRuleEntity;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class QuoteBreakRuleAdapter extends BaseAdapter {

    private Context mContext;
    private MyCallback mCallback;
    private LayoutInflater mInflater;
    /**
     * The adapter's own copy of the entries. The constructor and setList both append to it, so
     * setList adds rows after existing ones rather than replacing them.
     */
    private ArrayList<BreakRuleEntity> mList = new ArrayList<BreakRuleEntity>();

    public interface MyCallback {
        void onItemCallback(int position);
    }

    public QuoteBreakRuleAdapter(Context mContext, ArrayList<BreakRuleEntity> list) {
        this.mContext = mContext;
        this.mList.addAll(list);
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * -1 matches no position, so no row shows the processed header until getStatusOff finds an
     * entry of type 1.
     */
    private int processedIndex = -1;

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Scans in order and stops at the first entry whose type is 1; types [0,0,1,1] give
     * processedIndex 2. If nothing matches, the earlier value stays. It doesn't refresh the list,
     * so it must run before rows are bound or be followed by notifyDataSetChanged.
     */
    void getStatusOff() {
        int len = mList.size();
        for (int i = 0; i < len; i++) {
            BreakRuleEntity breakRule = mList.get(i);
            if (breakRule.getType() == 1) {
                this.processedIndex = i;
                break;
            }
        }
    }

    @Override
    public BreakRuleEntity getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parentView) {
        // Recycled row views are reused; ViewHolder.get looks up each child view by id within the
        // row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.quote_break_rule_list_item, null);
        }

        TextView scoreTv = ViewHolder.get(convertView,
                R.id.breakRule_list_item_score_tv);
        TextView mMoneyTv = ViewHolder.get(convertView,
                R.id.breakRule_list_item_money_tv);
        TextView mTimeTv = ViewHolder.get(convertView, R.id.breakRule_list_item_time);
        TextView mAddress = ViewHolder.get(convertView,
                R.id.breakRule_list_item_address_tv);
        TextView mContent = ViewHolder.get(convertView,
                R.id.breakRule_list_item_content_tv);
        LinearLayout line = ViewHolder.get(convertView, R.id.breakRule_list_item_processed_header);
        TextView alreadyHandle = ViewHolder.get(convertView, R.id.break_rule_txt_true);
        TextView notHandle = ViewHolder.get(convertView, R.id.break_rule_txt_false);
        LinearLayout background = ViewHolder.get(convertView, R.id.break_rule_item_bar_bg);
        ImageButton quoteBtn = ViewHolder.get(convertView, R.id.quote_btn);

        // Both branches set visibility because a recycled row may still show the header from
        // another position.
        if (position == this.processedIndex) {
            ViewUtils.visible(line);
        } else {
            ViewUtils.gone(line);
        }

        BreakRuleEntity entity = getItem(position);
        int tempScore = MyTextUtils.parseInt(entity.getScore());

        // Only the magnitude is shown, so a score that parses to -3 displays as 3.
        String score = "" + Math.abs(tempScore);

        scoreTv.setText(score);
        mMoneyTv.setText(entity.getMoney());
        mTimeTv.setText(entity.getDate());
        mAddress.setText(entity.getAddress());
        mContent.setText(entity.getContent());

        // The labels and bar background are switched together so a recycled row never keeps the
        // previous entry's handled state.
        if (entity.hasHandle()) {
            ViewUtils.visible(alreadyHandle);
            ViewUtils.gone(notHandle);
            background.setBackgroundResource(R.drawable.break_rule_item_title_bar_trued);
        } else {
            ViewUtils.visible(notHandle);
            ViewUtils.gone(alreadyHandle);
            background.setBackgroundResource(R.drawable.break_rule_item_title_bar_falsed);
        }

        // A new listener is set on each bind so it captures this row's current position; with no
        // callback registered, the tap does nothing.
        quoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onItemCallback(position);
                }
            }
        });

        return convertView;
    }

    public void setList(ArrayList<BreakRuleEntity> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setMyCallback(MyCallback callback) {
        mCallback = callback;
    }
}
