/*
 * Shows the violations blocking a license or inspection as a detection page. The header comes from
 * Intent extras; the body is a BreakRuleListFragment in DETECT_DEAL mode, given the car id and a
 * subtitle chosen by detection type.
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

public class CarConditionBreakRulesLicenseActivity extends BaseDetectActivity {
	private String mSubTitle;
	private GetCarConditionTask.LicenseAndInspectionData breakRuleData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_break_rules_license);
		bindHeaderView();
		ButterKnife.bind(mActivity);
		// Must run first, because it sets mSubTitle, which setContentData puts into the fragment
		// arguments.
		setHeaderData();
		// On recreation the fragment manager restores the fragment added earlier, so adding it
		// again would show two lists.
		if (savedInstanceState == null) {
			setContentData();
		}
	}

	private void setHeaderData(){
		Intent intent = getIntent();
		String type = IntentExtra.getDetectionType(intent);
		String title = IntentExtra.getDetectionTitle(intent);
		String desc = IntentExtra.getDetectionDes(intent);
		breakRuleData = IntentExtra.getCarConditionBreakrules(intent);
		setHeaderTitle(title);
		setDetectTitle(desc);
		setLeftTitle();
		// License clearing takes the subtitle from the parsed data, leaving it null when there is
		// none. Inspection expiry uses a fixed string resource, and other types get an empty
		// subtitle.
		if ("deal_license_clear_violation".equals(type)) {
			if (breakRuleData != null) {
				mSubTitle = breakRuleData.des;
			}
		}else if ("deal_inspection_expire_violation".equals(type)) {
			mSubTitle = getString(R.string.break_rules_license_subtitle);
		}else {
			mSubTitle = "";
		}

	}

	private void setContentData(){
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		BreakRuleListFragment fragment = new BreakRuleListFragment();
		Bundle args = new Bundle();
		args.putString("carId", IntentExtra.getCarId(getIntent()));
		args.putSerializable("type", BreakRuleListFragment.BreakType.DETECT_DEAL);
		args.putString("detectDealSubTitle", mSubTitle);
		fragment.setArguments(args);
		ft.add(R.id.lin_detection_content, fragment);
		ft.commit();

	}
}
