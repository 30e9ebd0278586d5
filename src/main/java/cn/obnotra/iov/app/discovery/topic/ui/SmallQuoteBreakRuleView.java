/*
 * A compact version of the traffic-violation quote view that adds a delete button. init inflates
 * the layout, finds the five text views and routes clicks on the delete button to the public
 * OnDeleteListener field. setQuoteView fills the text fields from the first violation record.
 */
package cn.obnotra.iov.app.discovery.topic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.webapi.task.QuoteBreakRuleTask;
import cn.cstonline.peldeno3.R;

public class SmallQuoteBreakRuleView extends RelativeLayout {
	private TextView mFenText;
	private TextView mMoneyText;
	private TextView mTimeText;
	private TextView mAddressText;
	private TextView mDetailsText;
	private ImageButton mDeleteBtn;

	public SmallQuoteBreakRuleView(Context context) {
		super(context);
		init(context);
	}

	public SmallQuoteBreakRuleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.small_quote_break_rule_layout, this);
		mFenText = (TextView) findViewById(R.id.quote_break_rule_fen);
		mMoneyText = (TextView) findViewById(R.id.quote_break_rule_money);
		mTimeText = (TextView) findViewById(R.id.quote_break_rule_time);
		mAddressText = (TextView) findViewById(R.id.quote_break_rule_address);
		mDetailsText = (TextView) findViewById(R.id.quote_break_rule_details);
		mDeleteBtn = (ImageButton) findViewById(R.id.quote_break_rule_delete);
		// A click when no listener is set does nothing; the listener is read at click time, so it
		// can be set after init.
		mDeleteBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnDeleteListener != null) {
					mOnDeleteListener.onDelete();
				}
			}
		});
	}

	/**
	 * As in the full-size view, only the first record is shown, so the list must be non-empty.
	 */
	public void setQuoteView(QuoteBreakRuleTask.Data data) {
		mFenText.setText(data.lists.get(0).fen);
		mMoneyText.setText(data.lists.get(0).money);
		mTimeText.setText(data.lists.get(0).date);
		mAddressText.setText(data.lists.get(0).area);
		mDetailsText.setText(data.lists.get(0).act);
	}

	public interface OnDeleteListener {
		public void onDelete();
	}

	/**
	 * Public, so callers can assign it directly as well as through setOnDeleteListener; both reach
	 * the same click handler.
	 */
	public OnDeleteListener mOnDeleteListener;

	public void setOnDeleteListener(OnDeleteListener listener) {
		mOnDeleteListener = listener;
	}
}
