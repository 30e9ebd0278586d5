/*
 * Asks CarWebService every 25 seconds to switch GPS on for a set of car ids, posting through a
 * Handler. stratControlGps builds the list and posts the Runnable, and controlGps sends and
 * reschedules while mIsRuning is true. stopControlGps ends the loop.
 */
package cn.obnotra.iov.app.car;

import android.os.Handler;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.CarWebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ControlGps {
    private static final int CONTORL_GPS_ON = 1;
    private static final int CONTORL_GPS_INTERVAL = 25000;
    /**
     * Static, so it is shared by all instances: while any instance runs, stratControlGps on
     * another does nothing.
     */
    static volatile boolean mIsRuning;
    private Handler mUiHandler = new Handler();
    private ArrayList<Map<String, Integer>> mCarIdSetList;

    Runnable mViewPagerPlayRunnable = new Runnable() {

        @Override
        public void run() {
            controlGps();
        }
    };

    private void controlGps() {
        if (mIsRuning) {
            if ((mCarIdSetList != null) && (mCarIdSetList.size() > 0)) {
                CarWebService.getInstance().controlGps(true, mCarIdSetList, null);
            }
            // Reschedules even when the list is empty, so the loop keeps going until
            // stopControlGps clears the flag.
            mUiHandler.postDelayed(mViewPagerPlayRunnable, CONTORL_GPS_INTERVAL);
        }
    }

    public void stratControlGps(ArrayList<String> carIdList) {
        if (carIdList == null) {
            return;
        }

        if (!mIsRuning) {
            updateCarIdList(carIdList);
            stopControlGps();
            mIsRuning = true;

            mUiHandler.post(mViewPagerPlayRunnable);
        }
    }

    public void stopControlGps() {
        mIsRuning = false;
        mUiHandler.removeCallbacks(mViewPagerPlayRunnable);
    }

    public void updateCarIdList(ArrayList<String> carIdList) {
        // Example: ["a", "", "b"] becomes [{a=1}, {b=1}]. Ids that MyTextUtils.isEmpty rejects are
        // skipped.
        mCarIdSetList = new ArrayList<>();
        for (String carId : carIdList) {
            if (MyTextUtils.isEmpty(carId)) {
                continue;
            }
            Map<String, Integer> setQuery = new HashMap<>();
            setQuery.put(carId, CONTORL_GPS_ON);
            mCarIdSetList.add(setQuery);
        }
    }

}
