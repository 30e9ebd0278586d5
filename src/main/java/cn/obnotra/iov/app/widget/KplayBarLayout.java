/*
 * Shows a compact now-playing bar that inflates its own content and switches between an idle panel
 * and a play panel with an animated state icon. The constructor starts in the play panel with the
 * animation stopped. The three state setters flip the panels and start or stop that animation, and
 * setKplayMusicInfo fills in the title and cover. Tapping anywhere on the bar records two
 * statistics events and opens the player activity.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class KplayBarLayout extends RelativeLayout {

    private RelativeLayout mKplayPlayLayout;
    private RelativeLayout mKplayIdleLayout;
    private CircularImage mKplayMusicIcon;
    private TextView mKplayMusicName;
    private ImageView mKplayStateIv;
    private AnimationDrawable mAnimationDrawable;

    public KplayBarLayout(Context context) {
        this(context, null);
    }

    public KplayBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KplayBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the children directly to this view, so the
        // lookups below search its own tree.
        View view = inflater.inflate(R.layout.kplay_bar_layout_small, this);
        mKplayPlayLayout = (RelativeLayout) view.findViewById(R.id.kplay_bar_layout_small_layout);
        mKplayMusicIcon = (CircularImage) view.findViewById(R.id.icon_play_music);
        mKplayMusicName = (TextView) view.findViewById(R.id.kplay_play_name);
        mKplayStateIv = (ImageView) view.findViewById(R.id.icon_play_state);
        mKplayIdleLayout = (RelativeLayout) view.findViewById(R.id.kplay_bar_normal_layout);
        mKplayIdleLayout.setVisibility(GONE);
        mKplayPlayLayout.setVisibility(VISIBLE);
        // The state icon's background must be an AnimationDrawable, or this cast fails during
        // construction; it is stopped so a freshly built bar starts still.
        mAnimationDrawable = (AnimationDrawable) mKplayStateIv.getBackground();
        mAnimationDrawable.stop();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PeldenoStatsCommonAgent.onEvent(getContext(), "2008");
                StatisticsUtils.onEvent(getContext(), "home_play_bar");
                ActivityNavCar.getInstance().startKplayActivity(getContext(), null);
            }
        });
    }

    public void setKplayMusicInfo(MusicInfo musicInfo) {
        // A null track leaves the previous title and cover in place.
        if (null != musicInfo) {
            mKplayMusicName.setText(musicInfo.adname);
            //设置默认的
            mKplayMusicIcon.setImageResource(R.drawable.kplay_bar_layout_default_music_img);
            //拉取服务器加载成功后的
            ImageLoaderHelper.displayImage(musicInfo.adpath, mKplayMusicIcon, ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
        }
    }

    public void setKplayIdleState() {
        mKplayIdleLayout.setVisibility(VISIBLE);
        mKplayPlayLayout.setVisibility(GONE);
        mAnimationDrawable.stop();
    }

    /**
     * This is the only setter that starts the animation; pause shows the same panel as playing but
     * keeps the animation stopped.
     */
    public void setKplayPlayingState() {
        mKplayIdleLayout.setVisibility(GONE);
        mKplayPlayLayout.setVisibility(VISIBLE);
        mAnimationDrawable.start();
    }

    public void setKplayPauseState() {
        mKplayIdleLayout.setVisibility(GONE);
        mKplayPlayLayout.setVisibility(VISIBLE);
        mAnimationDrawable.stop();
    }

}
