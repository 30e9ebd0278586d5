/*
 * Shows the first traffic-violation record from a QuoteBreakRuleTask result as five text fields:
 * points, fine, date, area and the offence. The layout is inflated and its text views are looked
 * up in init, which both constructors call.
 */
package cn.obnotra.iov.app.discovery.topic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.webapi.task.QuoteBreakRuleTask;
import cn.cstonline.peldeno3.R;

public class QuoteBreakRuleView extends RelativeLayout {
	private TextView mFenText;
	private TextView mMoneyText;
	private TextView mTimeText;
	private TextView mAddressText;
	private TextView mDetailsText;

	public QuoteBreakRuleView(Context context) {
		super(context);
		init(context);
	}

	public QuoteBreakRuleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.quote_break_rule_layout,
				this);
		mFenText = (TextView) findViewById(R.id.quote_break_rule_fen);
		mMoneyText = (TextView) findViewById(R.id.quote_break_rule_money);
		mTimeText = (TextView) findViewById(R.id.quote_break_rule_time);
		mAddressText = (TextView) findViewById(R.id.quote_break_rule_address);
		mDetailsText = (TextView) findViewById(R.id.quote_break_rule_details);
	}

	/**
	 * Reads only lists.get(0), so data and its list must be non-null and the list must hold at
	 * least one record; any later records are not shown.
	 */
	public void setQuoteView(QuoteBreakRuleTask.Data data) {
		mFenText.setText(data.lists.get(0).fen);
		mMoneyText.setText(data.lists.get(0).money);
		mTimeText.setText(data.lists.get(0).date);
		mAddressText.setText(data.lists.get(0).area);
		mDetailsText.setText(data.lists.get(0).act);
	}

}
