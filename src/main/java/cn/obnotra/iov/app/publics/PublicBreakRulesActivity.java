/*
 * Shows a read-only list of break-rule records passed in through the launching intent, under a
 * header title that also comes from the intent. onCreate binds the header and views, and then
 * initData reads both extras. The inner adapter fills one row per record with its date, amount
 * plus currency text, area, act and points.
 */
package cn.obnotra.iov.app.publics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class PublicBreakRulesActivity extends BaseActivity {

    @BindView(R.id.list_break)
    ListView mListView;

    private MyAdapter mAdapter;
    /**
     * Records taken from the intent; the adapter keeps this same list rather than a copy.
     */
    private List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> mListData;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_break_rules);
        bindHeaderView();
        ButterKnife.bind(this);

        setLeftTitle();

        initData();
    }

    private void initData() {
        mListData = IntentExtra.getPublicBreak(getIntent());
        title = IntentExtra.getTitle(getIntent());

        // The title is set before the null check, so the header shows it even when no records were
        // passed.
        setHeaderTitle(title);
        // Without records no adapter is attached, and the list stays empty.
        if (mListData == null) return;
        mAdapter = new MyAdapter(mListData);
        mListView.setAdapter(mAdapter);

    }

    /**
     * Inner and non-static, because its rows use the activity's mActivity and getString.
     */
    public class MyAdapter extends BaseAdapter {

        private List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> listData;

        public MyAdapter(List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> dataList) {
            listData = dataList;
        }

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public QueryCarBreakRuleTask.ResJO.Result.BreakBody getItem(int position) {
            return listData.get(position) == null ? null : listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is supplied; each reused row gets every
            // text set again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity.getApplication())
                        .inflate(R.layout.item_public_break_rules, parent, false);
            }
            TextView ruelTime = ViewHolder.get(convertView, R.id.rule_time);
            TextView ruelMoney = ViewHolder.get(convertView, R.id.rule_money);
            TextView ruelAddress = ViewHolder.get(convertView, R.id.rule_address);
            TextView ruelDesc = ViewHolder.get(convertView, R.id.rule_desc);
            TextView ruelScore = ViewHolder.get(convertView, R.id.rule_score);
            QueryCarBreakRuleTask.ResJO.Result.BreakBody json = getItem(position);
            ruelTime.setText(json.date);
            // The yuan string resource is appended directly after the amount.
            ruelMoney.setText(json.money + getString(R.string.yuan));
            ruelAddress.setText(json.area);
            ruelDesc.setText(json.act);
            ruelScore.setText(json.fen);
            return convertView;
        }
    }

}
