/*
 * Row view for one search result, built in code: an icon, a weighted column with name and address,
 * a distance text and an optional action text at the end. bindData stores the place and fills the
 * texts. The row tap and the action button both read that stored place, so they do nothing until
 * bindData has run. Whichever of setGetStartListener or setFavoriteData is called last decides
 * what the action does, because each replaces the button's text and click listener. showDistance
 * and bindData share mShowDistance and the place type to decide whether distance is visible.
 */
package cn.obnotra.iov.app.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.navi.NaviUtils;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;

/**
 * A place found by a search: icon, name, address and distance. A tap on the row picks the place
 * (posts it as a SuggestionResult). With a start point listener the action button navigates
 * there; with favourite data it saves the place as that address.
 */
public class PoiSearchView extends LinearLayout {

    /** Where navigation starts (null while unknown). */
    public interface GetStartPointListener {
        /**
         * Read at tap time, so the start reflects the moment of the tap.
         */
        PeldenoMapLatLng getStart();
    }

    private final ImageView mIcon;
    private final TextView mName;
    private final TextView mAddress;
    private final TextView mDistance;
    private final TextView mAction;
    private PoiResultEntity mPoi;
    private GetStartPointListener mStartListener;
    private String mCid;
    /**
     * Stays -1 until setFavoriteData is called; it is passed unchanged to the save call, as is
     * mRecommend.
     */
    private int mSetType = -1;
    private int mRecommend = -1;
    /**
     * False by default, so distance stays hidden until showDistance(true) is called.
     */
    private boolean mShowDistance;

    public PoiSearchView(Context context) {
        this(context, null);
    }

    public PoiSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoiSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = ViewUtils.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);
        // A parent that adds this view with its own layout params replaces these.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(ViewUtils.dip2px(context, 24), ViewUtils.dip2px(context, 24)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        mName = new TextView(context);
        mAddress = new TextView(context);
        texts.addView(mName);
        texts.addView(mAddress);
        // Zero width with weight 1 lets the text column take all the space left over by the icon,
        // distance and action.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mDistance = new TextView(context);
        addView(mDistance);
        mAction = new TextView(context);
        mAction.setPadding(padding, 0, 0, 0);
        // Hidden until one of the two action setters makes it visible.
        mAction.setVisibility(GONE);
        addView(mAction);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pick();
            }
        });
    }

    /**
     * Returns this so calls can be chained.
     */
    public PoiSearchView setGetStartListener(GetStartPointListener listener) {
        mStartListener = listener;
        mAction.setText(R.string.navigation);
        mAction.setVisibility(VISIBLE);
        mAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation needs an Activity context; in any other context, or before bindData,
                // the tap does nothing. The start is null when no listener is set.
                if (mPoi != null && getContext() instanceof Activity) {
                    PeldenoMapNavigation.startBaiduNavi((Activity) getContext(),
                            mStartListener == null ? null : mStartListener.getStart(),
                            new PeldenoMapLatLng(mPoi.getLatitude(), mPoi.getLongitude()));
                }
            }
        });
        return this;
    }

    /** Saving the place as the car's address of setType (home, company, favourite). */
    public PoiSearchView setFavoriteData(String cid, int setType, int recommend) {
        // Kept for saveFavorite, which reads them when the action is tapped.
        mCid = cid;
        mSetType = setType;
        mRecommend = recommend;
        mAction.setText(R.string.poi_collect);
        mAction.setVisibility(VISIBLE);
        mAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFavorite();
            }
        });
        return this;
    }

    private void saveFavorite() {
        if (mPoi == null || !(getContext() instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) getContext();
        // Built from the bound place's name, coordinates, address and city; the remaining
        // arguments are fixed constants.
        NaviAddrInfo info = new NaviAddrInfo(0, mPoi.getName(), mPoi.getLatitude(), mPoi.getLongitude(),
                mPoi.getAddress(), mPoi.getCity(), "", 0);
        // On success the hosting activity returns RESULT_OK and closes, so its caller learns the
        // place was saved; on failure the screen stays open.
        NaviUtils.addNaviAddr(activity, mSetType, mRecommend, mCid, info, new NaviUtils.OnOperateCompletedListener() {
            @Override
            public void onCompleted() {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onFailed() {
            }
        });
    }

    private void pick() {
        if (mPoi == null) {
            return;
        }
        // Only city, key and location are filled; any subscriber on the global event bus receives
        // the place as a SuggestionResult.
        SuggestionResult result = new SuggestionResult();
        result.setCity(mPoi.getCity());
        result.setKey(mPoi.getName());
        result.setLocation(new PeldenoMapLatLng(mPoi.getLatitude(), mPoi.getLongitude()));
        EventBusManager.global().post(result);
    }

    /**
     * Shows the place; numbered (position + 1) when the list has several places. Type 1 (my
     * location) shows no number and no distance.
     */
    public void bindData(int position, PoiResultEntity poi, int iconResId, boolean numbered) {
        mPoi = poi;
        if (iconResId != 0) {
            mIcon.setImageResource(iconResId);
        }
        boolean myLocation = poi.getType() == 1;
        // Example: position 2 with numbered true formats the name with number 3. The cast makes
        // both branches CharSequence for setText.
        mName.setText(numbered && !myLocation
                ? getContext().getString(R.string.nav_poi_address_name, position + 1, poi.getName())
                : (CharSequence) poi.getName());
        // A blank address clears the text and removes the line, so it takes no space.
        if (MyTextUtils.isBlank(poi.getAddress())) {
            mAddress.setText("");
            ViewUtils.gone(mAddress);
        } else {
            mAddress.setText(getContext().getString(R.string.nav_poi_address_near, poi.getAddress()));
            ViewUtils.visible(mAddress);
        }
        // Distance is in metres. Under 100 it shows the fixed short-distance text. Otherwise it
        // divides by 1000 and rounds half up to one decimal, e.g. 1250 becomes 1.3 followed by the
        // km suffix.
        if (poi.getDistance() < 100) {
            mDistance.setText(R.string.nav_poi_address_in_100);
        } else {
            mDistance.setText(new BigDecimal(poi.getDistance() / 1000.00).setScale(1, BigDecimal.ROUND_HALF_UP)
                    + getContext().getString(R.string.common_text_data_km));
        }
        // The text is set even when hidden, so a later showDistance(true) has a value to show.
        ViewUtils.setVisible(mDistance, mShowDistance && !myLocation);
    }

    public void showDistance(boolean show) {
        mShowDistance = show;
        // Before bindData (mPoi null) only show decides; after it, a type 1 place stays hidden,
        // the same as in bindData.
        ViewUtils.setVisible(mDistance, show && (mPoi == null || mPoi.getType() != 1));
    }
}
