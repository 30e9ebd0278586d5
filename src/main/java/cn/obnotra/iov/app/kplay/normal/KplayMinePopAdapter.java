/*
 * Feeds a ListPopupWindow with two fixed entries, cache and collection, whose titles and icons sit
 * at matching indexes in two parallel arrays. getView fills each row and attaches a click handler
 * chosen by position. Position 0 logs a statistics event and opens the download page, and also
 * logs an ad event with the channel id when the host is KPlayCollectListActivity. Position 1 logs
 * another event and opens the favourites page. After either choice the popup is dismissed if one
 * was supplied.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

/**
 * mine界面弹出的弹框
 */
public class KplayMinePopAdapter extends BaseAdapter{
    /**
     * Host activity used for navigation and statistics; the cache entry casts it to BaseActivity.
     */
    private Activity mActivity;
    /**
     * Popup to dismiss after a choice; may be null.
     */
    private ListPopupWindow window;

    /**
     * 弹框的标题
     */
    private String[] functions = {
            AppHelper.getInstance().getContext().getString(R.string.common_text_title_mine_cache),
            AppHelper.getInstance().getContext().getString(R.string.common_text_title_mine_collect)
    };

    /**
     * 弹框对应的图标
     */
    private int imgResId[] = {
            R.drawable.kplay_mine_cache_selector,
            R.drawable.kplay_mine_collection_selector
    };

    /**
     * Built from the host activity in the constructor and reused for every row.
     */
    private LayoutInflater inflater = null;

    public KplayMinePopAdapter(Activity activity, ListPopupWindow window) {
        this.mActivity = activity;
        this.window = window;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // The row count comes from the titles; imgResId is read at the same index, so both arrays
        // must keep the same length and order.
        return functions.length;
    }

    @Override
    public String getItem(int position) {
        return functions[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id because the entries are fixed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // A view is inflated only when no recycled one is offered.
            convertView = inflater.inflate(R.layout.kplay_mine_popwin_item, null);
        }
        RelativeLayout rl_kplay_mine = ViewHolder.get(convertView, R.id.kplay_mine_layout);
        ImageView iv_kplay_mine = ViewHolder.get(convertView,
                R.id.kplay_mine_item_img);
        TextView tv_kplay_mine = ViewHolder.get(convertView,
                R.id.kplay_mine_item_tv);
        iv_kplay_mine.setImageResource(imgResId[position]);
        tv_kplay_mine.setText(getItem(position));
        // The listener is replaced on each call and captures this call's position, so a recycled
        // row acts for the entry it now shows.
        rl_kplay_mine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (position) {
                    case 0:
                        PeldenoStatsCommonAgent.onEvent(mActivity, "20070312");
                        // The cast needs the host to be a BaseActivity; any other Activity throws
                        // ClassCastException here.
                        ActivityNav.kPlay().startKPlayDownload(mActivity,((BaseActivity)mActivity).getPageInfo());
                        // The ad event is sent only from the collection list screen, since only it
                        // supplies a channel id.
                        if(mActivity instanceof KPlayCollectListActivity) {
                            KPlayCollectListActivity kPlayCollectListActivity = (KPlayCollectListActivity) mActivity;
                            PeldenoStatsCommonAgent.onADEvent(mActivity, "ad3001", kPlayCollectListActivity.getChannelId());
                        }
                        break;
                    case 1:
                        PeldenoStatsCommonAgent.onEvent(mActivity, "20070313");
                        ActivityNav.kPlay().startKplayMyFavourite(mActivity);
                        break;

                    default:
                        break;
                }
                // Closes the popup after either entry; an unknown position only reaches this step.
                if (window != null) {
                    window.dismiss();
                }
            }
        });
        return convertView;
    }
}
