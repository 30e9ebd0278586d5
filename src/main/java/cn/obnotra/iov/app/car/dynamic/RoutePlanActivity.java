/*
 * Plans a walking or driving route from the last stored location to a target location taken from
 * the launching intent. Two mode buttons act as a toggle: selecting one swaps which of two
 * RoutePlanFragments is visible and starts a route search for that mode. A block dialog stays up
 * while a search runs. Results come back through onRoutePlanSearch and go to the fragment whose
 * mode button is selected. The start point is re-read from shared preferences every time it is
 * needed.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.model.DrivingRoutePlanOption;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.model.RoutePlanOption;
import cn.obnotra.iov.app.bmap.model.WalkingRoutePlanOption;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

public class RoutePlanActivity extends BaseActivity implements ISearch.OnRoutePlanSearchListener {

  @BindView(R.id.walking_btn)
  Button mWalkingBtn;
  @BindView(R.id.driving_btn)
  Button mDrivingBtn;

  private PeldenoSearch mPeldenoSearch;

  /**
   * Destination read from the intent in onCreate; every distance check and search uses it as the
   * end point.
   */
  private PeldenoMapLatLng mTargetLatlng;
  /**
   * Both fragments are created together on the first changeFragment call and then reused for the
   * life of the activity.
   */
  private RoutePlanFragment mWalkingFragment;
  private RoutePlanFragment mDrivingFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_route_plan);
    ButterKnife.bind(this);
    mTargetLatlng = IntentExtra.getLocation(getIntent());
    initView();
  }


  private void initView() {
    setLeftTitle();
    // The dialog must exist before the first search, because requestRoutePlan shows it without a
    // null check, and the mode selection below starts a search right away.
    mBlockDialog = new BlockDialog(mActivity);
    mPeldenoSearch = new PeldenoSearch();
    mPeldenoSearch.setOnRoutePlanSearchListener(this);

    // Chooses the starting mode: a distance of 600000 gives 600, which is above 500, so driving
    // opens; 300000 gives 300, so walking opens. Walking uses the same threshold to refuse, so the
    // walking branch chosen here always passes that check. Neither button is selected yet, so
    // neither early return fires.
    if (PeldenoMapUtils.getDistance(getStartLatlng(), mTargetLatlng) / 1000.0 > 500.0) {
      onDrivingClick();
    } else {
      onWalkingClick();
    }
  }

  @Override
  public void onRoutePlanSearch(RoutePlanLine routePlanLine) {
    // Dismissed whether or not a route was found, so a failed search does not leave the screen
    // blocked.
    if (mBlockDialog != null) {
      mBlockDialog.dismiss();
    }
    if (routePlanLine == null) {
      ToastUtils.show(mActivity, getString(R.string.route_plan_failed));
      return;
    }
    // The walking button's state decides which fragment gets the result. If the mode changes while
    // a search is running, the result goes to the mode that is now selected.
    if (mWalkingBtn.isSelected()) {
      mWalkingFragment.onRoutePlanResult(routePlanLine);
    } else {
      mDrivingFragment.onRoutePlanResult(routePlanLine);
    }
  }

  @OnClick(R.id.walking_btn)
  void onWalkingClick() {
    // Tapping the mode that is already selected does nothing, so it does not repeat the search.
    if (mWalkingBtn.isSelected()) {
      return;
    }
    // Walking is refused, with a toast, beyond the same distance-over-1000 limit of 500 used in
    // initView; the selection stays as it was.
    if (PeldenoMapUtils.getDistance(getStartLatlng(), mTargetLatlng) / 1000.0 > 500.0) {
      ToastUtils.show(mActivity, getString(R.string.route_plan_distance_far_away));
      return;
    }
    mWalkingBtn.setSelected(true);
    mDrivingBtn.setSelected(false);
    changeFragment(true);
    requestRoutePlan(new WalkingRoutePlanOption().from(getStartLatlng()).to(mTargetLatlng));
  }

  @OnClick(R.id.driving_btn)
  void onDrivingClick() {
    // Driving has no distance limit, so only the already-selected check can stop it.
    if (mDrivingBtn.isSelected()) {
      return;
    }
    mDrivingBtn.setSelected(true);
    mWalkingBtn.setSelected(false);
    changeFragment(false);
    requestRoutePlan(new DrivingRoutePlanOption().from(getStartLatlng()).to(mTargetLatlng));

  }


  /**
   * A true flag shows the walking fragment and a false flag shows the driving one. On the first
   * call both fragments are added to the same container in this one transaction, so the hide and
   * show calls always have both fragments to act on.
   */
  private void changeFragment(boolean flag) {
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    if (mWalkingFragment == null) {
      mWalkingFragment = RoutePlanFragment.getInstance(RoutePlanFragment.Function.WALKING);
      transaction.add(R.id.container_fragments, mWalkingFragment);
    }
    if (mDrivingFragment == null) {
      mDrivingFragment = RoutePlanFragment.getInstance(RoutePlanFragment.Function.DRIVING);
      transaction.add(R.id.container_fragments, mDrivingFragment);
    }
    if (flag) {
      transaction.hide(mDrivingFragment).show(mWalkingFragment);
    } else {
      transaction.hide(mWalkingFragment).show(mDrivingFragment);
    }
    transaction.commit();
  }

  /**
   * A false return means the search did not start. In that case the dialog is dismissed and the
   * failure toast shown here, because onRoutePlanSearch is the only other place that dismisses it.
   */
  public void requestRoutePlan(RoutePlanOption option) {
    mBlockDialog.show();
    if (!mPeldenoSearch.requestRoutePlan(option)) {
      mBlockDialog.dismiss();
      ToastUtils.show(mActivity, getString(R.string.route_plan_failed));
    }
  }

  /**
   * Called from a fragment's info area. Driving starts navigation inside the app; any other mode
   * opens a walking route in Baidu Map. These two branches match the fragment's rule for when that
   * area is visible.
   */
  public void onNavClick() {
    if (mDrivingBtn.isSelected()) {
      PeldenoMapNavigation.startBaiduNavi(mActivity, getStartLatlng(), mTargetLatlng);
    } else {
      PeldenoMapUtils.openBaiduMapWalkingRoute(mActivity, getStartLatlng(), mTargetLatlng);
    }
  }

  private PeldenoMapLatLng getStartLatlng() {
    // Read from storage on every call, so the search and a later navigation can start from
    // different points if the stored location changes in between.
    return SharedPreferencesUtils.getLastLoc(mActivity);
  }
}
