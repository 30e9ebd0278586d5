/*
 * Shows a detection detail page listing the abnormal OBD items passed in the launching Intent,
 * with header texts from the same Intent and the items shown in a ListView through a
 * CarBreakdownAdapter.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class CarBreakdownActivity extends BaseDetectActivity {
	private CarBreakdownAdapter mAdapter;
	private GetCarConditionTask.NoticeObd data;
	private List<GetCarConditionTask.NoticeObd.Item> mList;
	@BindView(R.id.car_breakdown_list)
	ListView mListView;

	private String mSubtitle;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_breakdown_layout);

		bindHeaderView();
		// Binding must follow setContentView, because ButterKnife looks the list view up in the
		// inflated layout.
		ButterKnife.bind(this);
		// getIntentData must run before the adapter is built, because it fills mList, which the
		// adapter keeps by reference.
		getIntentData();
		initView();
		mAdapter = new CarBreakdownAdapter(mActivity, mList);
		mListView.setAdapter(mAdapter);
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// Starts as an empty list so the adapter never gets null; it is replaced only when the
		// notice and its abnormals are both non-null.
		mList = new ArrayList<>();
		data = IntentExtra.getNoticeObd(intent);
		if (data != null) {
			if (data.abnormals != null) {
				mList = data.abnormals;
			}
		}

		mSubtitle = IntentExtra.getDetectionDes(intent);
		title = IntentExtra.getDetectionTitle(intent);

	}

	private void initView() {
		setLeftTitle();
		setDetectTitle(mSubtitle);
		setHeaderTitle(title);
	}

}
