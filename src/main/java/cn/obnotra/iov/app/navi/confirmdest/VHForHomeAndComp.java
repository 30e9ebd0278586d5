/*
 * Row holder that shows home and company shortcuts with optional travel times. bindData fills the
 * home row before the company row. Every path through setHomeAddress ends in setCompanyAddress:
 * directly, from the geocode callback, or when the request returns false. Tapping a row opens the
 * set-address page or starts navigation from the GetStartPointListener's start point. mContext
 * must be a BaseActivity, because taps cast it to Activity and BaseActivity.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiInfo;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class VHForHomeAndComp extends RecyclerView.ViewHolder {

    private Context mContext;
    private HomeAndCompEntity mEntity;
    /**
     * Asked for the start point at click time. If it is null, or it returns no start point,
     * tapping a row with a stored address does nothing.
     */
    private PoiSearchView.GetStartPointListener mStartPointListener;

    @BindView(R.id.home)
    TextView mHomeTv;
    @BindView(R.id.company)
    TextView mCompTv;
    @BindView(R.id.go_home_use_time)
    TextView mToHomeTime;
    @BindView(R.id.go_company_use_time)
    TextView mToCompyTime;
    @BindView(R.id.home_view)
    View mHomeView;
    @BindView(R.id.comp_view)
    View mCompView;

    public VHForHomeAndComp(View itemView, Context context,
                            PoiSearchView.GetStartPointListener start) {
        super(itemView);
        this.mContext = context;

        this.mStartPointListener = start;
        ButterKnife.bind(this, itemView);
    }

    public void bindData(HomeAndCompEntity entity) {
        if (entity == null) {
            return;
        }
        mEntity = entity;
        setHomeAddress();
        // Each travel time is shown only when MyTextUtils.isNotBlank accepts it. Otherwise its
        // view is hidden, so a recycled row does not keep an old time.
        if (MyTextUtils.isNotBlank(entity.toHomeTime)) {
            mToHomeTime.setText(entity.toHomeTime);
            ViewUtils.visible(mToHomeTime);
        } else {
            ViewUtils.gone(mToHomeTime);
        }
        if (MyTextUtils.isNotBlank(entity.toCompTime)) {
            mToCompyTime.setText(entity.toCompTime);
            ViewUtils.visible(mToCompyTime);
        } else {
            ViewUtils.gone(mToCompyTime);
        }
    }

    /**
     * Chooses the home label in this order: stored address text, then the go_setting prompt, then
     * a reverse geocode of the coordinates. A null homeInfo skips the home row, and its click
     * listener is not attached in this bind.
     */
    private void setHomeAddress() {
        if (mEntity.homeInfo == null) {
            setCompanyAddress();
            return;
        }
        mHomeView.setOnClickListener(mListener);
        if (MyTextUtils.isNotEmpty(mEntity.homeInfo.address)) {
            mHomeTv.setText(mEntity.homeInfo.address);
            setCompanyAddress();
        } else if (mEntity.homeInfo.lng == 0 && mEntity.homeInfo.lat == 0) {
            mHomeTv.setText(mContext.getString(R.string.go_setting));
            setCompanyAddress();
        } else {
            PeldenoSearch search = new PeldenoSearch();
            search.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
                @Override
                public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // A null result leaves the home text unchanged but still moves on to the
                    // company row. If the POI list has, say, three entries, the first one's name
                    // is shown; an empty or missing list falls back to the result's address.
                    if (result != null) {
                        if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                            PoiInfo info = result.getPoiList().get(0);
                            mHomeTv.setText(info.getName());
                        } else {
                            mHomeTv.setText(result.getAddress());
                        }
                    }

                    setCompanyAddress();
                }
            });
            // Stored coordinates are converted from WGS84 to Baidu coordinates before the request.
            // If the request returns false, the company row is filled here instead of from the
            // callback.
            boolean flag = search.requestReverseGeocode(search.getReverseGeoCodeOption(
                    PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(mEntity.homeInfo.lat,
                            mEntity.homeInfo.lng))));
            if (!flag) {
                setCompanyAddress();
            }
        }
    }

    /**
     * Follows the same order as the home row. Nothing runs after it, so a null compInfo simply
     * ends the chain and the request's return value is not used.
     */
    private void setCompanyAddress() {
        if (mEntity.compInfo == null) {
            return;
        }
        mCompView.setOnClickListener(mListener);
        if (MyTextUtils.isNotEmpty(mEntity.compInfo.address)) {
            mCompTv.setText(mEntity.compInfo.address);
        } else if (mEntity.compInfo.lng == 0 && mEntity.compInfo.lat == 0) {
            mCompTv.setText(mContext.getString(R.string.go_setting));
        } else {
            PeldenoSearch search = new PeldenoSearch();
            search.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
                @Override
                public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    if (result != null) {
                        if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                            PoiInfo info = result.getPoiList().get(0);
                            mCompTv.setText(info.getName());
                        } else {
                            mCompTv.setText(result.getAddress());
                        }
                    }

                }
            });
            search.requestReverseGeocode(search.getReverseGeoCodeOption(
                    PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(mEntity.compInfo.lat,
                            mEntity.compInfo.lng))));
        }
    }

    /**
     * Shared by both rows. The clicked view's id picks the address and the index passed on, 0 for
     * home and 1 for company, and each row records its own statistics event.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NaviAddrInfo addrInfo = null;
            int wichAddr = -1;
            switch (v.getId()) {
                case R.id.home_view:
                    addrInfo = mEntity.homeInfo;
                    wichAddr = 0;
                    PeldenoStatsCommonAgent.onEvent(mContext, "1290002002");
                    break;
                case R.id.comp_view:
                    addrInfo = mEntity.compInfo;
                    wichAddr = 1;
                    PeldenoStatsCommonAgent.onEvent(mContext, "1290002003");
                    break;
            }
            // A null address, or either coordinate equal to 0, opens the page for setting that
            // address with the entity's mCid and the current page info. Otherwise navigation runs
            // to the stored coordinates, but only when a start point is available.
            if (addrInfo == null || addrInfo.lat == 0 || addrInfo.lng == 0) {
                ActivityNav.car().startNaviSetAddr((Activity) mContext, mEntity.mCid, wichAddr,
                        ((BaseActivity) mContext).getPageInfo());
            } else {
                if (mStartPointListener != null && mStartPointListener.getStart() != null) {
                    PeldenoMapNavigation.startBaiduNavi((Activity) mContext,
                            mStartPointListener.getStart(), new PeldenoMapLatLng(addrInfo.lat, addrInfo.lng));
                }
            }
        }
    };

}
