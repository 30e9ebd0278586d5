/*
 * Shows parking lots in a ListView inside a ParkingMainActivity, with a footer giving the data
 * provider's name and a ViewTipModule that switches between the list and an empty tip.
 * onActivityCreated builds the adapter and footer once. onGetParkingData and onParkingInfoUpdate
 * feed them, but only while the activity is in LIST mode, and setUserVisibleHint reloads from the
 * activity's current list. A row tap is recorded as a statistics event and passed to the activity.
 */
package cn.obnotra.iov.app.home.parking;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.cstonline.peldeno3.R;

import java.text.DecimalFormat;
import java.util.List;

public class ParkingListFragment extends Fragment {
    private static final String TAG = "ParkingListFragment";

    private Activity mActivity;
    /**
     * Same object as mActivity, cast in onCreate, so the host must be a ParkingMainActivity.
     */
    private ParkingMainActivity mMainActivity;

    // 停车位列表
    CommonAdapter<ParkingInfo> mParkingInfoQuickAdapter;
    List<ParkingInfo> mNowParkingList;
    String mProviderName;
    /**
     * Holds the last colour chosen by getParkingTextcolor.
     */
    int colorId;
    ViewTipModule mViewTipModule;
    private Unbinder unbinder;


    @BindView(R.id.parking_list)
    ListView mListView;
    @BindView(R.id.main_data)
    RelativeLayout mMainLayout;
    // 停车场数据来源
    TextView providerNameText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mMainActivity = (ParkingMainActivity) mActivity;
        Log.i(TAG, "ListFragment onCreate");
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_parking_list, container, false);
        // Released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        // The retry callback is empty, so a retry from the tip view loads nothing.
        mViewTipModule = new ViewTipModule(getActivity(), mMainLayout, mListView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                StatisticsUtils.onEvent(mActivity, "main_park_list");
                // Skips items that are not a ParkingInfo, such as the footer, which was added with
                // null data.
                if (adapterView.getItemAtPosition(position) instanceof ParkingInfo) {
                    ParkingInfo info = (ParkingInfo) adapterView.getItemAtPosition(position);
                    mMainActivity.onListItemClick(info);
                }

            }
        });
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built only on the first call; later calls keep the existing adapter.
        if (mParkingInfoQuickAdapter == null) {
            mParkingInfoQuickAdapter = new CommonAdapter<ParkingInfo>(mActivity, R.layout.parking_list_item, null) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getView(position, convertView, parent);
                    TextView remainAmountText = ViewHolder.get(mView, R.id.parking_remain_amount_text);
                    TextView leftNull = ViewHolder.get(mView, R.id.left_null);
                    TextView totalAmountText = ViewHolder.get(mView, R.id.parking_total_amount_text);
                    TextView totalNull = ViewHolder.get(mView, R.id.total_null);
                    TextView parkingNameText = ViewHolder.get(mView, R.id.parking_name_text);
                    TextView parkingDistance = ViewHolder.get(mView, R.id.parking_distance_text);
                    View dividingLine = ViewHolder.get(mView, R.id.parking_list_dividing_line);

                    //显示剩余车位条件
                    ParkingInfo parkingInfo = getItem(position);
                    if (parkingInfo != null) {
                        // The divider shows only above the first row.
                        if (position == 0) {
                            dividingLine.setVisibility(View.VISIBLE);
                        } else {
                            dividingLine.setVisibility(View.GONE);
                        }
                        // 如果剩余车位和总车位都不为空
                        if (!TextUtils.isEmpty(String.valueOf(parkingInfo.left)) && !TextUtils.isEmpty(String.valueOf(parkingInfo.total))) {
                            remainAmountText.setText(String.valueOf(parkingInfo.left));
                            totalAmountText.setText(String.valueOf(parkingInfo.total));
                            parkingNameText.setText(parkingInfo.name);
                            parkingDistance.setText(String.valueOf(parkingInfo.distence));
                            // 如果只有剩余车位为空
                        } else if (TextUtils.isEmpty(String.valueOf(parkingInfo.left)) && !TextUtils.isEmpty(String.valueOf(parkingInfo.total))) {
                            remainAmountText.setVisibility(View.GONE);
                            leftNull.setVisibility(View.VISIBLE);
                            totalAmountText.setText(String.valueOf(parkingInfo.total));
                            parkingNameText.setText(parkingInfo.name);
                            parkingDistance.setText(String.valueOf(parkingInfo.distence));
                            // 如果只有总车位为空
                        } else if (!TextUtils.isEmpty(String.valueOf(parkingInfo.left)) && TextUtils.isEmpty(String.valueOf(parkingInfo.total))) {
                            totalAmountText.setVisibility(View.GONE);
                            totalNull.setVisibility(View.VISIBLE);
                            remainAmountText.setText(String.valueOf(parkingInfo.left));
                            parkingNameText.setText(parkingInfo.name);
                            parkingDistance.setText(String.valueOf(parkingInfo.distence));
                            // 如果都为空
                        } else {
                            remainAmountText.setVisibility(View.GONE);
                            totalAmountText.setVisibility(View.GONE);
                            leftNull.setVisibility(View.VISIBLE);
                            totalNull.setVisibility(View.VISIBLE);
                        }
                    }
                    return mView;
                }
            };
            // Added as non-selectable and before setAdapter, which older platform versions
            // require.
            View footerView = LayoutInflater.from(mActivity).inflate(R.layout.parking_list_footer, null);
            providerNameText = (TextView) footerView.findViewById(R.id.data_provider_text);
            mListView.addFooterView(footerView, null, false);
            mListView.setAdapter(mParkingInfoQuickAdapter);
        }
    }
    // 根据百分比设置颜色
    private int getParkingTextcolor(int remainAmount, int totalAmount) {
        // Example: 3 of 20 gives 0.15, orange; 2 of 20 gives 0.1, red; 15 of 20, green. A total of
        // 0 gives infinity or NaN, and both land in the green branch.
        double d = remainAmount * 1.0 / totalAmount;
        if (d <= 0.5 && d > 0.1) {
            colorId = getResources().getColor(R.color.left_orange);
        } else if (d <= 0.1) {
            colorId = getResources().getColor(R.color.red_check);
        } else {
            colorId = getResources().getColor(R.color.left_green);
        }
        return colorId;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();

    }

    public void onParkingInfoUpdate(List<ParkingInfo> parkingInfoList, String providerName) {
        // Polled refreshes go through the same path as a first load.
        onGetParkingData(parkingInfoList, providerName);
    }

    public void onGetParkingData(List<ParkingInfo> parkingInfoList, String providerName) {
        // Outside LIST mode the data is ignored here; setUserVisibleHint passes it in again once
        // the fragment becomes visible.
        if (mMainActivity.getViewMode() == ParkingMainActivity.ViewMode.LIST) {
            if (parkingInfoList != null && parkingInfoList.size() > 0) {
                mViewTipModule.showSuccessState();
                mNowParkingList = parkingInfoList;
                mParkingInfoQuickAdapter.addAll(parkingInfoList);
                mProviderName = providerName;
                providerNameText.setText(providerName);
                mParkingInfoQuickAdapter.notifyDataSetChanged();

            } else {
                // A null or empty list shows the empty tip with the no-data image.
                mViewTipModule.showEmptyStatus(R.drawable.tip_no_data_sweat, getString(R.string.car_park_no_place));
            }
        }
    }
    public void setListToTop() {
        // setSelection jumps to the top at once; smoothScrollToPosition then scrolls to the same
        // row.
        mListView.setSelection(0);
        mListView.smoothScrollToPosition(0);
    }
    // DecimalFormat函数，将整形数据转换为百分比形式
    public int getPercent(int p1, int p2) {
        // Rounds the ratio to two decimals before scaling. Example: 1 and 4 give 0.25, formatted
        // as "0.25", parsed back and multiplied to 25.
        double p3 = p1 * 1.0 / p2;
        DecimalFormat df = new DecimalFormat("#0.00");    // 保留两位小数点
        p3 = Double.parseDouble(df.format(p3));    // 将p3精确到xx.xx(然后乘以100  即为百分数)
        return (int) (p3 * 100);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reloads from the activity's current list, paired with the provider name stored from
            // the last successful load.
            onGetParkingData(mMainActivity.getParkingList(), mProviderName);
        }
    }

}
