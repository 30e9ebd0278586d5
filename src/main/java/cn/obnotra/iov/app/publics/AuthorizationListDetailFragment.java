/*
 * Shows a list of authorization items and can capture that list as an image for sharing. A caller
 * passes a JSON result to setAuthList. PublicUtils.getDataMap turns it into AuthItem rows and a
 * CarInfo, which are kept in fields, and MineAdapter renders each row through
 * adapterItemViewProcess, which picks a layout from the item's dataType. shot captures the list
 * view once it is laid out, saves the bitmap to a temp file and hands the file path, or null, to
 * the registered ShotListener. The adapter that setAuthList fills is created in onCreateView.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetPublicEmpowerTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthorizationListDetailFragment extends Fragment {

    private static final String TAG = AuthorizationListDetailFragment.class.getSimpleName();
    @BindView(R.id.main_layout)
    FrameLayout mMainLayout;
    @BindView(R.id.detail_list_layout)
    ListView mDetailListLayout;
    Activity mActivity;

    /**
     * Filled by getDataMap in setAuthList. Car header rows read its plate number, and it is passed
     * on to eventPross when a data row is clicked.
     */
    private CarInfo mCarInfo = new CarInfo();
    /**
     * Backing list of the adapter, also filled by getDataMap. authMap is filled in the same call
     * but is not read anywhere else in this class.
     */
    ArrayList<AuthItem> authItems = new ArrayList<>();
    Map<String, AuthItem> authMap = new HashMap<>();
    MineAdapter<AuthItem> mAuthItemQuickAdapter;
    ShotListener mShotListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cached activity is the adapter's context and is used for toasts and image saving, so
        // those steps need onCreate to have run first.
        mActivity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.authorization_detail_fr, container, false);
        // Binding must come before setAdapter, which uses the bound ListView.
        ButterKnife.bind(this, view);
        setAdapter();
        return view;
    }

    public void setAuthList(String json) {
        try {
            GetPublicEmpowerTask.ResJO.Result share;
            share = MyJsonUtils.jsonToBean(json, GetPublicEmpowerTask.ResJO.Result.class);
            // Fills mCarInfo, authItems and authMap from the parsed result. The final argument is
            // passed through exactly as written.
            PublicUtils.getDataMap(share, mCarInfo, authItems, authMap, false);
            mAuthItemQuickAdapter.addAll(authItems);
            mAuthItemQuickAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shot() {
        // Posting defers the capture until after layout has run. A view that has not been laid out
        // yet reports a width and height of 0.
        mDetailListLayout.post(new Runnable() {
            @Override
            public void run() {
                View targetView = mDetailListLayout;
                int h = targetView.getHeight();
                int w = targetView.getWidth();
                // A zero size cannot produce a bitmap, so the else branch reports null instead.
                if (h > 0 && w > 0) {
                    Bitmap bm = ViewUtils.getBitmapFromView(targetView, w, h);
                    boolean saveResult = ImageUtils.saveShareImageToTempFile(mActivity, bm);
                    // If saving fails, an error toast is shown and the listener is not called at
                    // all.
                    if (!saveResult) {
                        ToastUtils.showClientError(mActivity);
                        return;
                    }
                    // The path is looked up again from ImageUtils, because the save call only
                    // returns success or failure.
                    String imagePath = ImageUtils.getShareImageTempFilePath(mActivity);
                    if (mShotListener != null) {
                        mShotListener.getShotImagePath(imagePath);
                    }
                } else {
                    // Logs an error and still calls the listener, passing null as the path.
                    Log.e(TAG, ":他妹的，居然报错了");
                    if (mShotListener != null) {
                        mShotListener.getShotImagePath(null);
                    }
                }

            }
        });

    }

    public void setShotListener(ShotListener listener) {
        mShotListener = listener;
    }

    void setAdapter() {
        // The adapter is created once and reused when the view is recreated. Only the new ListView
        // is pointed at it again, so items already added survive.
        if (mAuthItemQuickAdapter == null) {
            mAuthItemQuickAdapter = new MineAdapter<>(mActivity, R.layout.authorization_detail_list_item, authItems);
        }
        mDetailListLayout.setAdapter(mAuthItemQuickAdapter);
    }

    void adapterItemViewProcess(View itemView, final AuthItem authItem) {
        LinearLayout personalHeaderLayout = ViewHolder.get(itemView, R.id.authorization_list_personal_header_layout);
        LinearLayout carHeaderLayout = ViewHolder.get(itemView, R.id.authorization_list_car_header_layout);
        LinearLayout dataItemLayout = ViewHolder.get(itemView, R.id.authorization_list_data_item_layout);

        View carArrowView = ViewHolder.get(itemView, R.id.authorization_list_car_arrow_v);
        TextView carInfoText = ViewHolder.get(itemView, R.id.authorization_list_car_info_tv);

        TextView dataItemNameText = ViewHolder.get(itemView, R.id.authorization_list_data_item_name_text);
        TextView dataItemValText = ViewHolder.get(itemView, R.id.authorization_list_data_item_val_text);
        View dataItemArrowView = ViewHolder.get(itemView, R.id.authorization_list_data_item_arrow_view);
        View dataItemCheckView = ViewHolder.get(itemView, R.id.authorization_list_data_item_check);

        // dataType 1 shows the personal header, 2 shows the car header with the plate number, and
        // 3 or 4 shows a data row. Any other value leaves the visibility the recycled view already
        // had.
        if (authItem.dataType == 1) {
            ViewUtils.visible(personalHeaderLayout);
            ViewUtils.gone(carHeaderLayout, dataItemLayout);
        } else if (authItem.dataType == 2) {
            ViewUtils.visible(carHeaderLayout);
            ViewUtils.gone(personalHeaderLayout, dataItemLayout, carArrowView);
            carInfoText.setText(mCarInfo.plateNum);
        } else if (authItem.dataType == 3 || authItem.dataType == 4) {
            ViewUtils.visible(dataItemLayout);
            ViewUtils.gone(personalHeaderLayout, dataItemCheckView, carHeaderLayout);
            dataItemNameText.setText(authItem.data.name);
            dataItemValText.setText(authItem.data.getShowDesc());
            // The edit arrow follows isEnableEdit. For example, a StringVal with the plate-number
            // code shows no arrow, and because its isEnableShow is false, clicking it does
            // nothing.
            ViewUtils.setVisible(dataItemArrowView, authItem.data.isEnableEdit());
            // The listener is set again on every bind, so a recycled row always acts on its
            // current item.
            dataItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (authItem.data.isEnableShow()) {
                        PublicUtils.eventPross(mActivity, mCarInfo, authItem, false);
                    }
                }
            });
        }
    }

    public class MineAdapter<T> extends CommonAdapter<AuthItem> {

        public MineAdapter(Context context, int layoutRestId, List<AuthItem> data) {
            super(context, layoutRestId, data);
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            View v = super.getView(position, view, parent);
            final AuthItem authItem = getItem(position);
            // A null item leaves the recycled view unchanged.
            if (authItem != null) {
                adapterItemViewProcess(v, authItem);
            }
            return v;
        }
    }

    /**
     * Receives the saved image path, or null when the list had no size to capture.
     */
    interface ShotListener {
        void getShotImagePath(String imagePath);
    }
}
