/*
 * Shows the day medals for one car in a vertical RecyclerView. The car id comes from the host
 * MedalSpecificActivity. After the views are bound, init builds a ViewTipModule that switches the
 * screen between an empty state and the loaded list. The module's callback can call getData again.
 * init then starts the first load and attaches a MedalSpecificAdapter. Each non-empty result from
 * ReportService.getDayMedalsFromDB is added to the CommonMedal list, and that list is passed to
 * the adapter.
 */
package cn.obnotra.iov.app.car.events.medal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.car.events.MedalSpecificActivity;
import cn.obnotra.iov.app.car.events.MedalSpecificAdapter;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.report.presenter.ReportService;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class DayMedalFragment extends BaseFragment {

    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.day_medal_specific_list)
    RecyclerView mRecyclerView;

    private String mCarId;
    private MedalSpecificActivity mMedalSpecificActivity;
    private MedalSpecificAdapter mDaySpecificAdapter;
    private List<ReportDataBean.CommonMedal> CommonMedal = new ArrayList<>();

    private ViewTipModule mViewTipModule;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_day_medal, container, false);
        // Binding must happen before init, because init hands mMainLayout and mRecyclerView to
        // ViewTipModule.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // The cast fails with ClassCastException if the fragment is hosted by any other activity.
        mMedalSpecificActivity = ((MedalSpecificActivity) getActivity());
        mCarId = mMedalSpecificActivity.getCarId();
        mViewTipModule = new ViewTipModule(getActivity(), mMainLayout, mRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                DayMedalFragment.this.getData();
            }
        });
        getData();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mDaySpecificAdapter = new MedalSpecificAdapter(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mDaySpecificAdapter);
    }

    private void getData() {
        ReportService.getDayMedalsFromDB(mCarId, new Action1<List<ReportDataBean.CommonMedal>>() {
            @Override
            public void call(List<ReportDataBean.CommonMedal> day_medal) {
                // Both a null list and an empty list lead to the default empty state.
                if (day_medal == null || day_medal.size() <= 0) {
                    mViewTipModule.showDefaultEmptyStatus();
                } else {
                    // New items are appended, not replaced, so each load that returns data adds to
                    // the items already shown.
                    CommonMedal.addAll(day_medal);
                    mDaySpecificAdapter.setData(CommonMedal, false);
                    mViewTipModule.showSuccessState();
                }
            }
        });
    }
}
