/*
 * Displays one discovery banner image; tapping it opens the banner's link and records a statistics
 * event. newInstance stores the banner in the fragment arguments, onCreate reads it back, and
 * onCreateView builds the image view from it. As a result, the banner is still available when the
 * fragment is recreated from its arguments.
 */
package cn.obnotra.iov.app.discovery.handpicked;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.webapi.task.GetDiscoverySelectedBannerLabelTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class BannerFragment extends BaseFragment {

    private static final String EXTRA_DATA = "data";

    private GetDiscoverySelectedBannerLabelTask.ResJO.Result.Banner banner;

    public static BannerFragment newInstance(GetDiscoverySelectedBannerLabelTask.ResJO.Result.Banner
                                                     banner) {
        BannerFragment fragment = new BannerFragment();
        Bundle args = new Bundle();
        // The banner travels in the arguments Bundle as a Serializable under this key, which
        // onCreate reads.
        args.putSerializable(EXTRA_DATA, banner);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, which uses banner without a null check.
        banner = (GetDiscoverySelectedBannerLabelTask.ResJO.Result.Banner) getArguments()
                .getSerializable(EXTRA_DATA);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pager_item_select_header, container, false);
        ImageView img = (ImageView) root.findViewById(R.id.image);
        // A background colour placeholder shows until the image loader fills in the banner image.
        img.setImageResource(R.color.activity_bg);
        ImageLoaderHelper.displayAvatar(banner.imgpath, img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing for a banner with a null or empty link, and no event is recorded
                // then.
                if (banner.jumpurl != null && !"".equals(banner.jumpurl)) {
                    PeldenoDataUtils.openUrl(mActivity, banner.jumpurl);
                    PeldenoStatsAgent.onEvent(mActivity, "030211");
                }
            }
        });

        return root;
    }

}
