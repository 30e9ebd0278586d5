/*
 * Fills a promotion row from a PopularizeInfo with a title, subtitle and icon; a tap opens the
 * promotion's url and reports an ad event. bindData replaces the click listener on every call, so
 * it always uses the info currently shown. showBottomLine picks one of two divider lines, the same
 * way the user row does.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.carloopers.data.PopularizeInfo;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.nio.charset.Charset;

public class VHForPopularize extends RecyclerView.ViewHolder {

    @BindView(R.id.icon_popularize)
    RoundedImageView iconView;

    @BindView(R.id.id_title)
    TextView titleTV;

    @BindView(R.id.id_subtitle)
    TextView subTitle;

    @BindView(R.id.long_line)
    View longLine;

    @BindView(R.id.long_broad_line)
    View longBroadLine;

    /**
     * Set in the constructor before any bind, and used to open urls and for the statistics call.
     */
    private Context mContext;

    public VHForPopularize(Context ctx, View view) {
        super(view);
        this.mContext = ctx;
        ButterKnife.bind(this, view);
    }

    public void bindData(final PopularizeInfo info) {
        // Null info leaves the previous texts, picture and listener in place.
        if (info == null) {
            return;
        }

        titleTV.setText(info.title);

        subTitle.setText(info.subtitle);

        ImageLoaderHelper.displayAvatar(info.pic, iconView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is opened in "jump_mode_normal" mode before the event is reported.
                PeldenoDataUtils.openUrl(mContext, info.url, "jump_mode_normal");
                // The url is sent as UTF-8 bytes in Base64 with NO_WRAP, so the value is a single
                // line with no line breaks.
                PeldenoStatsCommonAgent.onADEvent(mContext, "ad2001", Base64.encodeToString(info.url.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
            }
        });
    }

    /**
     * Any type other than LONG and LONG_BROAD leaves both lines as they were.
     */
    public void showBottomLine(CarlooperListAdapter.LineType type) {
        switch (type) {
            case LONG:
                ViewUtils.visible(longLine);
                ViewUtils.gone(longBroadLine);
                break;
            case LONG_BROAD:
                ViewUtils.visible(longBroadLine);
                ViewUtils.gone(longLine);
                break;
        }
    }
}
