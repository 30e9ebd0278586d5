/*
 * Shows untreated traffic violations as a detection notice page, with a BreakRuleListFragment in
 * DETECT_NOTICE mode as the body. Before adding it, the activity maps each violation id to its
 * isnew flag and passes that map in the arguments inside a Serializable holder.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.car.BreakRuleListFragment;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CarConditionBreakRulesNoticeActivity extends BaseDetectActivity {
	private Map<String, Boolean> map = new HashMap<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_break_rules_license);
		bindHeaderView();
		ButterKnife.bind(mActivity);
		setHeaderData();
		// Added only on first creation; after recreation the fragment manager restores the earlier
		// fragment with its arguments.
		if (savedInstanceState == null) {
			setContentData();
		}
	}

	private void setHeaderData(){
		Intent intent = getIntent();
		String title = IntentExtra.getDetectionTitle(intent);
		String desc = IntentExtra.getDetectionDes(intent);
		setHeaderTitle(title);
		setDetectTitle(desc);
		setPageInfoStatic();
		setLeftTitle();
	}

	private void setContentData(){
		GetCarConditionTask.NoticeViolationUntreatedData noticeViolationUntreatedData
				= IntentExtra.getNoticeViolationUntreatedData(getIntent());
		SerializableMap serializableMap = new SerializableMap();
		// With no data or an empty list, the holder keeps its own empty map, so the fragment still
		// receives a non-null holder.
		if(noticeViolationUntreatedData != null && noticeViolationUntreatedData.untreateds != null
				&& noticeViolationUntreatedData.untreateds.size()>0) {
			for (GetCarConditionTask.NoticeViolationUntreatedData.Item item : noticeViolationUntreatedData.untreateds) {
				// Null items are skipped, and a repeated id keeps the flag of the later item.
				if(item != null) {
					map.put(item.id, item.isnew);
				}
			}
			// The holder stores the activity's map itself, not a copy.
			serializableMap.setMap(map);
		}

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		BreakRuleListFragment fragment = new BreakRuleListFragment();
		Bundle args = new Bundle();
		args.putString("carId", IntentExtra.getCarId(getIntent()));
		args.putSerializable("type", BreakRuleListFragment.BreakType.DETECT_NOTICE);
		args.putSerializable("newBreakRuleMaps", serializableMap);
		fragment.setArguments(args);
		ft.add(R.id.lin_detection_content, fragment);
		ft.commit();

	}

	/**
	 * Wraps the map so it can go into a Bundle through putSerializable, which takes a Serializable
	 * type. The Map interface is not one, while HashMap is.
	 */
	public static final class SerializableMap implements Serializable{

		private  Map<String, Boolean> map = new HashMap<>();

		public Map<String, Boolean> getMap() {
			return map;
		}

		public void setMap(Map<String, Boolean> map) {
			this.map = map;
		}
	}
}
