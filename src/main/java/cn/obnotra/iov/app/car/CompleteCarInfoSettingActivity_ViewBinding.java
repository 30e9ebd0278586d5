/*
 * Binds the car-info settings screen's views to fields of CompleteCarInfoSettingActivity and
 * routes their check-change and click events to its handler methods, then undoes both in unbind.
 * The two-argument constructor does all lookups against a root view, and the one-argument form
 * passes the activity window's decor view as that root. Each view that gets a listener is also
 * kept in a number-named field so unbind can detach that listener later. Views bound only as
 * fields are not kept here. unbind may run only once, and afterwards the activity's bound fields
 * are null.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CompleteCarInfoSettingActivity_ViewBinding implements Unbinder {
	/**
	 * Activity whose fields and handlers are bound. unbind sets this to null and uses that null to
	 * detect a second call.
	 */
	private CompleteCarInfoSettingActivity target;

	/**
	 * Each of these holds one view that received a listener, so unbind can remove it. They are set
	 * in the constructor and nulled in unbind.
	 */
	private View view2131624299;
	private View view2131624305;
	private View view2131624310;
	private View view2131624315;
	private View view2131624323;
	private View view2131624326;
	private View view2131624328;
	private View view2131624332;
	private View view2131624336;
	private View view2131624340;
	private View view2131624344;
	private View view2131624352;
	private View view2131624359;
	private View view2131624361;
	private View view2131624362;
	private View view2131624365;

	@UiThread
	public CompleteCarInfoSettingActivity_ViewBinding(CompleteCarInfoSettingActivity target) {
		// Searches the whole window's decor view, so any view in the activity's layout can be
		// found. Calling this before the layout is set makes the required lookups below fail.
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * Every lookup is required: if an id is absent under source, or the view is not of the
	 * requested class, Utils raises an error naming the field or method from the description
	 * string, so the activity never comes up half-bound.
	 */
	@UiThread
	public CompleteCarInfoSettingActivity_ViewBinding(final CompleteCarInfoSettingActivity target, View source) {
		this.target = target;

		View view;
		// For each check box: look it up, cast it to CheckBox, store it in the activity field,
		// remember it for unbind, then forward checked-state changes to the matching activity
		// method.
		view = Utils.findRequiredView(source, R.id.check_btn_breakRule, "field 'mBreakRuleCheckBtn' and method 'onBreakRuleCheckBtn'");
		target.mBreakRuleCheckBtn = Utils.castView(view, R.id.check_btn_breakRule, "field 'mBreakRuleCheckBtn'", CheckBox.class);
		view2131624299 = view;
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton p0, boolean p1) {
				// Passes the button and its new state unchanged. The handler also runs when code
				// changes the state with setChecked.
				target.onBreakRuleCheckBtn(p0, p1);
			}
		});
		view = Utils.findRequiredView(source, R.id.check_btn_insurance, "field 'mInsuranceCheckBtn' and method 'onInsuranceCheckBtn'");
		target.mInsuranceCheckBtn = Utils.castView(view, R.id.check_btn_insurance, "field 'mInsuranceCheckBtn'", CheckBox.class);
		view2131624305 = view;
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton p0, boolean p1) {
				target.onInsuranceCheckBtn(p0, p1);
			}
		});
		view = Utils.findRequiredView(source, R.id.check_btn_review, "field 'mReviewCheckBtn' and method 'onReviewCheckBtn'");
		target.mReviewCheckBtn = Utils.castView(view, R.id.check_btn_review, "field 'mReviewCheckBtn'", CheckBox.class);
		view2131624310 = view;
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton p0, boolean p1) {
				target.onReviewCheckBtn(p0, p1);
			}
		});
		view = Utils.findRequiredView(source, R.id.check_btn_maintain, "field 'mMaintainCheckBtn' and method 'onMaintainCheckBtn'");
		target.mMaintainCheckBtn = Utils.castView(view, R.id.check_btn_maintain, "field 'mMaintainCheckBtn'", CheckBox.class);
		view2131624315 = view;
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton p0, boolean p1) {
				target.onMaintainCheckBtn(p0, p1);
			}
		});
		// Plain field bindings with no listener: found, type-checked and assigned in one call, and
		// not remembered here because unbind only has to null the activity field.
		target.mBreakRuleLayout = Utils.findRequiredViewAsType(source, R.id.break_rule_notice_layout, "field 'mBreakRuleLayout'", LinearLayout.class);
		target.mInsuranceLayout = Utils.findRequiredViewAsType(source, R.id.insurance_notice_layout, "field 'mInsuranceLayout'", LinearLayout.class);
		target.mCarPlateTv = Utils.findRequiredViewAsType(source, R.id.car_plate_text, "field 'mCarPlateTv'", TextView.class);
		target.mCarAttributionLabel = Utils.findRequiredViewAsType(source, R.id.car_attribution_label, "field 'mCarAttributionLabel'", TextView.class);
		target.mCarAttributionTv = Utils.findRequiredViewAsType(source, R.id.car_attribution_text, "field 'mCarAttributionTv'", TextView.class);
		// This row and the next two are both stored fields and click targets.
		// DebouncingOnClickListener ignores clicks that arrive before its re-enabling post has
		// run, so a quick double tap usually reaches the handler once.
		view = Utils.findRequiredView(source, R.id.car_frame_no_layout, "field 'mCarFrameNoLayout' and method 'onCarFramNoClick'");
		target.mCarFrameNoLayout = Utils.castView(view, R.id.car_frame_no_layout, "field 'mCarFrameNoLayout'", RelativeLayout.class);
		view2131624323 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// The clicked view is dropped because the handler takes no arguments.
				target.onCarFramNoClick();
			}
		});
		target.mCarFrameNoTv = Utils.findRequiredViewAsType(source, R.id.car_frame_no_text, "field 'mCarFrameNoTv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.car_engines_layout, "field 'mCarEnginesLayout' and method 'onCarEnginesClick'");
		target.mCarEnginesLayout = Utils.castView(view, R.id.car_engines_layout, "field 'mCarEnginesLayout'", RelativeLayout.class);
		view2131624326 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onCarEnginesClick();
			}
		});
		target.mCarEnginesTv = Utils.findRequiredViewAsType(source, R.id.car_engines_text, "field 'mCarEnginesTv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.car_driving_no_layout, "field 'mCarDrivingNoLayout' and method 'onCarDrivingNoClick'");
		target.mCarDrivingNoLayout = Utils.castView(view, R.id.car_driving_no_layout, "field 'mCarDrivingNoLayout'", RelativeLayout.class);
		view2131624328 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onCarDrivingNoClick();
			}
		});
		target.mCarDrivingNoTv = Utils.findRequiredViewAsType(source, R.id.car_driving_no_text, "field 'mCarDrivingNoTv'", TextView.class);
		target.mCarInsuranceCompanyTv = Utils.findRequiredViewAsType(source, R.id.car_insurance_company_text, "field 'mCarInsuranceCompanyTv'", TextView.class);
		target.mInsuranceCityTv = Utils.findRequiredViewAsType(source, R.id.car_insure_city_text, "field 'mInsuranceCityTv'", TextView.class);
		target.mReviewLayout = Utils.findRequiredViewAsType(source, R.id.review_notice_layout, "field 'mReviewLayout'", LinearLayout.class);
		target.mCarRegisteredTimeTv = Utils.findRequiredViewAsType(source, R.id.car_registered_time_text, "field 'mCarRegisteredTimeTv'", TextView.class);
		target.mMaintainLayout = Utils.findRequiredViewAsType(source, R.id.maintain_layout, "field 'mMaintainLayout'", LinearLayout.class);
		target.mMaintainNoticeLayout = Utils.findRequiredViewAsType(source, R.id.maintain_notice_layout, "field 'mMaintainNoticeLayout'", LinearLayout.class);
		// Cast to EditText, not TextView, so the layout must use an EditText or subclass for this
		// id or the binding fails.
		target.mCarTotalMileageTv = Utils.findRequiredViewAsType(source, R.id.car_total_mileage_text, "field 'mCarTotalMileageTv'", EditText.class);
		target.mCarMaintainIntervalTv = Utils.findRequiredViewAsType(source, R.id.car_maintain_interval_text, "field 'mCarMaintainIntervalTv'", TextView.class);
		target.mCarLastMaintainTv = Utils.findRequiredViewAsType(source, R.id.car_last_maintain_text, "field 'mCarLastMaintainTv'", EditText.class);
		// From here on, views are looked up only to attach click handlers. The activity gets no
		// field for them, so these view fields are the only references kept for removing the
		// listeners.
		view = Utils.findRequiredView(source, R.id.car_insurance_company_layout, "method 'toInsuranceCompany'");
		view2131624332 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toInsuranceCompany();
			}
		});
		view = Utils.findRequiredView(source, R.id.car_insure_city_layout, "method 'chooseCity'");
		view2131624336 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.chooseCity();
			}
		});
		view = Utils.findRequiredView(source, R.id.car_insurance_end_time_layout, "method 'chooseInsureEndTime'");
		view2131624340 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.chooseInsureEndTime();
			}
		});
		view = Utils.findRequiredView(source, R.id.car_registered_time_layout, "method 'toRegisterTime'");
		view2131624344 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toRegisterTime();
			}
		});
		view = Utils.findRequiredView(source, R.id.car_maintain_interval_layout, "method 'setIntervalMileage'");
		view2131624359 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.setIntervalMileage();
			}
		});
		// Distinct from the chooseCity row above: this row reaches onChooseCity, so editing one
		// handler leaves the other row's behaviour unchanged.
		view = Utils.findRequiredView(source, R.id.car_attribution_layout, "method 'onChooseCity'");
		view2131624352 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onChooseCity();
			}
		});
		view = Utils.findRequiredView(source, R.id.relative_tips1, "method 'goToTips1'");
		view2131624362 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.goToTips1();
			}
		});
		view = Utils.findRequiredView(source, R.id.relative_tips2, "method 'goToTips2'");
		view2131624365 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.goToTips2();
			}
		});
		// Debounced like the other rows, so a fast second tap usually does not run the confirm
		// handler twice.
		view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmBtnClick'");
		view2131624361 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onConfirmBtnClick();
			}
		});
	}

	/**
	 * Clears in order: the target reference first, so a second call throws IllegalStateException,
	 * then the activity's view fields, then every listener. Clearing the listeners drops the
	 * anonymous listeners' captured reference to the activity.
	 */
	@Override
	@CallSuper
	public void unbind() {
		CompleteCarInfoSettingActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mBreakRuleCheckBtn = null;
		target.mInsuranceCheckBtn = null;
		target.mReviewCheckBtn = null;
		target.mMaintainCheckBtn = null;
		target.mBreakRuleLayout = null;
		target.mInsuranceLayout = null;
		target.mCarPlateTv = null;
		target.mCarAttributionLabel = null;
		target.mCarAttributionTv = null;
		target.mCarFrameNoLayout = null;
		target.mCarFrameNoTv = null;
		target.mCarEnginesLayout = null;
		target.mCarEnginesTv = null;
		target.mCarDrivingNoLayout = null;
		target.mCarDrivingNoTv = null;
		target.mCarInsuranceCompanyTv = null;
		target.mInsuranceCityTv = null;
		target.mReviewLayout = null;
		target.mCarRegisteredTimeTv = null;
		target.mMaintainLayout = null;
		target.mMaintainNoticeLayout = null;
		target.mCarTotalMileageTv = null;
		target.mCarMaintainIntervalTv = null;
		target.mCarLastMaintainTv = null;

		((CompoundButton) view2131624299).setOnCheckedChangeListener(null);
		// The listener removal just above must come before this null, since the field is the only
		// handle to the view here.
		view2131624299 = null;
		((CompoundButton) view2131624305).setOnCheckedChangeListener(null);
		view2131624305 = null;
		((CompoundButton) view2131624310).setOnCheckedChangeListener(null);
		view2131624310 = null;
		((CompoundButton) view2131624315).setOnCheckedChangeListener(null);
		view2131624315 = null;
		// Click targets use setOnClickListener(null) instead of the checked-change call used for
		// the four check boxes. Each field is nulled right after so the binding stops holding the
		// view.
		view2131624323.setOnClickListener(null);
		view2131624323 = null;
		view2131624326.setOnClickListener(null);
		view2131624326 = null;
		view2131624328.setOnClickListener(null);
		view2131624328 = null;
		view2131624332.setOnClickListener(null);
		view2131624332 = null;
		view2131624336.setOnClickListener(null);
		view2131624336 = null;
		view2131624340.setOnClickListener(null);
		view2131624340 = null;
		view2131624344.setOnClickListener(null);
		view2131624344 = null;
		view2131624359.setOnClickListener(null);
		view2131624359 = null;
		view2131624352.setOnClickListener(null);
		view2131624352 = null;
		view2131624362.setOnClickListener(null);
		view2131624362 = null;
		view2131624365.setOnClickListener(null);
		view2131624365 = null;
		// After this the binding holds no views and no activity.
		view2131624361.setOnClickListener(null);
		view2131624361 = null;
	}
}
