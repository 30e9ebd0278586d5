/*
 * Lists name/value pairs of PublicAuthorizationDetailEntity passed in the intent, using the intent
 * title as the header. onCreate reads the intent, builds the adapter with no initial rows,
 * attaches it and then adds every entry when a list was supplied. MineAdapter fills the two text
 * views of each row and shows the divider only above the first row.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class AuthorizationDetailListInfoActivity extends BaseActivity {

	@BindView(R.id.public_authorization_list)
	ListView mListView;
	MineAdapter mQuickAdapter;
	List<PublicAuthorizationDetailEntity> mList;
	String titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_authorization_list);

		bindHeaderView();
		ButterKnife.bind(this);
		Intent intent = getIntent();
		// Unchecked cast of the intent payload; when it is null the list stays empty.
		mList = (List<PublicAuthorizationDetailEntity>) IntentExtra.getPublicAuthorizationDetailList(intent);
		titleName = IntentExtra.getTitle(intent);
		init();

		// The adapter is built only if none exists yet; its rows come from addAll below.
		if (mQuickAdapter == null) {
			mQuickAdapter = new MineAdapter<PublicAuthorizationDetailEntity>(mActivity,
                    R.layout.public_authorization_list_item, null);
		}
		mListView.setAdapter(mQuickAdapter);

		if (mList != null) {
			mQuickAdapter.addAll(mList);
		}
	}

	void init() {
		setLeftTitle();
		setHeaderTitle(titleName);
	}

	public class MineAdapter<T> extends CommonAdapter<PublicAuthorizationDetailEntity> {

		/**
		 * Called here with null data; rows are supplied later through addAll.
		 */
		private MineAdapter(Context context, int layoutId, List datas) {
			super(context, layoutId, datas);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The row view, new or recycled, comes from CommonAdapter's getView.
			convertView = super.getView(position, convertView, parent);
			View listDividingLine = ViewHolder.get(convertView, R.id.list_dividing_line);
			TextView nameTv = ViewHolder.get(convertView, R.id.authorization_name_tv);
			TextView contentTv = ViewHolder.get(convertView, R.id.authorization_driving_value_tv);

			// Visibility is set in both branches because rows are recycled; otherwise a reused
			// first row would keep its divider.
			if (position == 0) {
				listDividingLine.setVisibility(View.VISIBLE);
			} else {
				listDividingLine.setVisibility(View.GONE);
			}
			PublicAuthorizationDetailEntity data = getItem(position);
			// A null item blanks both texts, so a recycled row never shows stale values.
			if (data != null) {
				nameTv.setText(data.getName());
				contentTv.setText(data.getVal());
			} else {
				nameTv.setText("");
				contentTv.setText("");
			}

			return convertView;
		}
	}
}
