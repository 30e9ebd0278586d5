/*
 * Fragment that previews the current quote. onCreateView inflates the layout and injects the
 * views, after which tapping the preview runs previewQuote and the delete button hides it. The
 * host passes the quote in through setQuoteData.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class QuotePreviewFragment extends Fragment {
	@InjectView(R.id.preview_layout)LinearLayout previewLayout;
	private BaseQuoteData baseQuoteData;
	private Activity mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.quote_preview_frag, null);
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is cached here and later passed to the quote's onClick.
		mActivity = getActivity();
	}

	@OnClick(R.id.preview_layout)
	public void previewQuote() {
		// start_pk quotes are skipped because their onClick opens the PK confirmation rather than
		// a preview.
		if (baseQuoteData != null && !"start_pk".equals(baseQuoteData.type)) {
			baseQuoteData.onClick(mActivity);
		}
	}

	@OnClick(R.id.delete_btn)
	public void deletQuote() {
		// Only hides the preview; baseQuoteData is kept.
		ViewUtils.gone(previewLayout);
	}

	public void setQuoteData(BaseQuoteData baseQuoteData) {
		this.baseQuoteData = baseQuoteData;
	}
}
