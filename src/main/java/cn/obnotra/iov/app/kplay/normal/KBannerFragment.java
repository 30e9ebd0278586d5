/*
 * Fragment showing one banner image from a KMusicLst.ADDataList and opening its jump URL on tap.
 * newInstance stores the item in the arguments, onCreate reads it back and onCreateView uses it,
 * so the fragment must be created through newInstance or onCreate has no arguments to read.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.nio.charset.Charset;

public class KBannerFragment extends BaseFragment
{
    private static final String KEXTRA_DATA = "data";
    private KMusicLst.ADDataList kbanner;

    public static KBannerFragment newInstance(KMusicLst.ADDataList kbanner)
    {
        KBannerFragment fragment = new KBannerFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments instead of a field, so the framework restores it when it recreates
        // the fragment; putSerializable requires ADDataList to be Serializable.
        bundle.putSerializable(KEXTRA_DATA, kbanner);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        kbanner = (KMusicLst.ADDataList) getArguments().getSerializable(KEXTRA_DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.kplay_header_vp, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.itme_kplay_header);
        // Shows the background color until the image loader replaces it with the image at imgpath.
        imageView.setImageResource(R.color.activity_bg);
        ImageLoaderHelper.displayAvatar(kbanner.imgpath, imageView);
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps do nothing when jumpurl is null or empty.
                if (kbanner.jumpurl != null && !"".equals(kbanner.jumpurl))
                {
                    PeldenoDataUtils.openUrl(mActivity, kbanner.jumpurl, "jump_mode_normal");
                    PeldenoStatsCommonAgent.onEvent(mActivity, "030211");
                    // The URL's UTF-8 bytes are Base64 encoded with NO_WRAP, so no line breaks
                    // appear; for example "ab" becomes "YWI=".
                    PeldenoStatsCommonAgent.onADEvent(mActivity, "ad2001", Base64.encodeToString(kbanner.jumpurl.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
                }

            }
        });
        return view;
    }
}
