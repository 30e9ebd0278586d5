/*
 * Shows one crash-playback point as a pager page. newInstance puts the node into the arguments
 * bundle and onCreate reads it back. onCreateView picks a layout by screen width, binds the views
 * with ButterKnife and fills in the time, speed and crash tip. setSelect swaps the page background
 * to mark the highlighted page and relies on the views bound in onCreateView.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.util.TimeUtils;
import cn.cstonline.peldeno3.R;

public class CrashFragment extends Fragment {

  private static final String ARG_PARAM1 = "param1";
  @BindView(R.id.lin_pager_bac) public View mBack;
  @BindView(R.id.crash_text_time_up) public TextView mTime;
  @BindView(R.id.crash_text_speed_up) public TextView mSpeed;
  @BindView(R.id.crash_text_tips) public TextView mTips;
  @BindView(R.id.crash_time_icon) public RadioButton mRTime;
  @BindView(R.id.crash_speed_icon) public RadioButton mRSpeed;
  private CrashNode mNode;

  public CrashFragment() {
    // Required empty public constructor
  }

  public static CrashFragment newInstance(
      Object param1) {
    CrashFragment fragment = new CrashFragment();
    // A null item gives a fragment with no arguments, which shows its layout without any node
    // text. An item that is not a CrashNode throws ClassCastException here.
    if (param1 != null) {
      CrashNode cur = (CrashNode) param1;
      Bundle args = new Bundle();
      args.putSerializable(ARG_PARAM1, cur);
      fragment.setArguments(args);
    }
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mNode = (CrashNode) getArguments().getSerializable(ARG_PARAM1);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    float screenW = getResources().getDisplayMetrics().widthPixels;
    // A zero width is treated as 720, which picks the larger layout. For example, a width of 480
    // gives fragment_crash and 1080 gives fragment_crash_xh.
    if (screenW == 0) {
      screenW = 720;
    }
    int id = screenW < 720 ? R.layout.fragment_crash : R.layout.fragment_crash_xh;
    View view = inflater.inflate(id, container, false);
    ButterKnife.bind(this, view);
    if (mNode != null) {

      mTime.setText(TimeUtils.getDate(mNode.cartime * 1000, "HH:mm:ss"));
      // Speed is truncated to whole km/h, so 62.8 shows as 62km/h. The tip shows only when
      // crashpoint marks the crash point.
      mSpeed.setText(String.format("%dkm/h", (int) mNode.kmph));
      mTips.setVisibility(mNode.isCrashNode() ? View.VISIBLE : View.GONE);
    }
    return view;
  }

  public void setSelect(boolean select) {
    if (select) {
      mBack.setBackgroundResource(R.drawable.icon_detction_crash_page_select);
    } else {
      mBack.setBackgroundResource(R.drawable.icon_detction_crash_page);
    }
  }
}
