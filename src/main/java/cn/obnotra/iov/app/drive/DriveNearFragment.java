/*
 * Shows a drive-mode panel of category buttons and a back button, and turns each tap into a
 * NearInstructionEvent posted on the global event bus. The back label is first set from the
 * keyword argument stored by newInstance, then from any SwitchToDriveNearEvent received while
 * registered. Bus registration runs from onResume to onStop. Each category tap also logs a
 * statistics code chosen by screen orientation.
 */
package cn.obnotra.iov.app.drive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.NearInstructionEvent;
import cn.obnotra.iov.app.sys.eventbus.events.SwitchToDriveNearEvent;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class DriveNearFragment extends BaseFragment {

    /**
     * This is the argument key for the keywords, which onViewCreated reads back from the fragment
     * arguments.
     */
    public static final String INTENT_KEY_POI_KEYWORDS = "intent_key_poi_keywords";

    @BindView(R.id.back_tv)
    TextView mBackTv;


    public static DriveNearFragment newInstance(String keyWords) {
        DriveNearFragment fragment = new DriveNearFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_POI_KEYWORDS, keyWords);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DriveNearFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drive_mode_near, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An empty or absent keyword gives the plain back label; any other keyword, such as "gas",
        // gives the back-and-clear-marks label.
        String keyWords = getArguments().getString(INTENT_KEY_POI_KEYWORDS);
        if (TextUtils.isEmpty(keyWords)) {
            mBackTv.setText(getString(R.string.back));
        } else {
            mBackTv.setText(getString(R.string.back_and_clear_marks));
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        // Returns one page code in landscape and another in portrait, the same split the click
        // handlers use.
        if (!ViewUtils.isPortrait(mActivity)) {
            return new String[]{"1200012"};
        }
        return new String[]{"1200002"};
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop unregisters but onPause does not, so a resume after only a pause finds the
        // fragment still registered, and this check stops a second registration. Registration uses
        // registerSticky rather than register.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().registerSticky(this);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Events posted while the fragment is stopped are not delivered to this handler.
        EventBusManager.global().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SwitchToDriveNearEvent event) {
        Log.d(tag, "on event:" + EventBusUtils.getEventName(event));
        if (event == null) {
            return;
        }
        String poiKeywords = event.getPoiKeywords();

        // Besides empty keywords, a keyword equal to the back label itself also counts as no
        // search and keeps the plain label.
        if (TextUtils.isEmpty(poiKeywords) || getString(R.string.back).equals(poiKeywords)) {
            mBackTv.setText(getString(R.string.back));
        } else {
            mBackTv.setText(getString(R.string.back_and_clear_marks));
        }

    }

    @OnClick(R.id.back_layout)
    void back() {
        EventBusManager.global().post(new NearInstructionEvent(NearInstructionEnum.BACK));
    }

    @OnClick(R.id.gas_station_layout)
    void gasStation() {
        // Each category handler logs its portrait or landscape code first and then posts its
        // instruction. The handlers differ only in that code and the enum value.
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200002002");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200012002");
        }

        EventBusManager.global().post(new NearInstructionEvent(NearInstructionEnum.GAS_STATION));
    }

    @OnClick(R.id.parking_place_layout)
    void parkingPlace() {
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200002003");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200012003");
        }
        EventBusManager.global().post(new NearInstructionEvent(NearInstructionEnum.PARKING_PLACE));
    }

    @OnClick(R.id.delicious_food_layout)
    void deliciousFood() {
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200002004");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200012004");
        }
        EventBusManager.global().post(new NearInstructionEvent(NearInstructionEnum.DELICIOUS_FOOD));
    }

    @OnClick(R.id.hotel_layout)
    void hotel() {
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200002005");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200012005");
        }
        EventBusManager.global().post(new NearInstructionEvent(NearInstructionEnum.HOTEL));
    }

    @OnClick(R.id.bank_layout)
    void bank() {
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200002006");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200012006");
        }
        EventBusManager.global().post(new NearInstructionEvent(NearInstructionEnum.BANK));
    }
}
