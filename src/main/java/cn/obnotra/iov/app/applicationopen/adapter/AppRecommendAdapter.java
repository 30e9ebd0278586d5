/*
 * Shows a recommended-apps list in which row 0 is a header with an all-apps button and rows 1..n
 * are app rows. setData stores the car id and copies both the recommended apps and the apps
 * already added to the car. The added-apps list object is handed to every recommend holder when it
 * is created. Because setData clears and refills that same object, holders built earlier still see
 * the current added set. getItemViewType chooses the row type from the position, and
 * onBindViewHolder subtracts one to index into the app list.
 */
package cn.obnotra.iov.app.applicationopen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.applicationopen.holder.AppRecommendHolder;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class AppRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VALUE_TYPE_UNKNOWN = -1;
    public static final int VALUE_TYPE_HEADER = 0;
    public static final int VALUE_TYPE_RECOMMEND = 1;

    private ArrayList<CarAppInfo> mAppList = new ArrayList<>();
    private ArrayList<CarAppInfo> mAddedAppList = new ArrayList<>();

    private Context mContext;
    private String mCarId;

    private final LayoutInflater mInflater;


    public AppRecommendAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The added list is refilled before notifyDataSetChanged, so rebound rows compare against the
     * new set. A null argument leaves the matching list empty.
     */
    public void setData(String carId, ArrayList<CarAppInfo> appList, ArrayList<CarAppInfo> addedAppList) {
        mCarId = carId;

        mAddedAppList.clear();
        if (addedAppList != null) {
            mAddedAppList.addAll(addedAppList);
        }

        mAppList.clear();
        if (appList != null) {
            mAppList.addAll(appList);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VALUE_TYPE_HEADER:
                holder = new VHForHeader(LayoutInflater.from(mContext).inflate(R.layout.app_recommend_item, parent, false));
                break;
            case VALUE_TYPE_RECOMMEND:
                holder = new AppRecommendHolder(mContext, mInflater.inflate(R.layout.app_recommend_list_item, parent, false), mAddedAppList);
                break;
            // Gives an empty, hidden view; getItemViewType returns the unknown type only for a
            // negative position.
            default:
                View view = new View(mContext);
                view.setVisibility(View.GONE);
                holder = new RecyclerView.ViewHolder(view) {
                };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VALUE_TYPE_HEADER:
                ((VHForHeader) holder).bindData();
                break;

            // The header takes position 0, so position p reads mAppList index p - 1; with three
            // apps, positions 1 to 3 read indices 0 to 2.
            case VALUE_TYPE_RECOMMEND:
                ((AppRecommendHolder) holder).bindData(mAppList.get(position - 1), mCarId);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty app list still shows the header.
        return mAppList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VALUE_TYPE_HEADER;
        } else if (position > 0) {
            return VALUE_TYPE_RECOMMEND;
        } else {
            return VALUE_TYPE_UNKNOWN;
        }
    }

    /**
     * Holder for the header row; bindData makes the all-apps button log an event and open the full
     * app list for mCarId.
     */
    class VHForHeader extends RecyclerView.ViewHolder {
        private TextView mAllBtn;

        public VHForHeader(View itemView) {
            super(itemView);
            mAllBtn = (TextView) itemView.findViewById(R.id.app_all_btn);
        }

        public void bindData() {
            // 打开全部APP页面
            mAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PeldenoStatsCommonAgent.onEvent(mContext, "1220001005");
                    // Casts the adapter's context to BaseActivity for page info, so the adapter
                    // must be built with a BaseActivity or this click throws ClassCastException.
                    ActivityNavCar.getInstance().starAllAppListActivity(mContext, mCarId, ((BaseActivity) mContext).getPageInfo());
                }
            });
        }
    }
}
