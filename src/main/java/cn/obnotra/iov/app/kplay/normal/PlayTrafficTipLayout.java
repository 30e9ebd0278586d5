/*
 * Controls the traffic warning strip inside an activity's layout. onCreate looks up the strip and
 * its close button, which must already be in the content view. It sets the first visibility from
 * KMusicPlayer.curPrompte.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.cstonline.peldeno3.R;

public class PlayTrafficTipLayout {
    private LinearLayout mTrafficTipLayout;
    private ImageView mCloseBtn;

    public void onCreate(Activity activity) {
        initView(activity);
    }

    private void initView(Activity activity) {
        mTrafficTipLayout = (LinearLayout) activity.findViewById(R.id.play_traffic_tip_layout);
        mCloseBtn = (ImageView) activity.findViewById(R.id.close_btn);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only informs the player; the strip changes only when the activity
                // passes a PlayTrafficTipEvent to setTrafficTip.
                KMusicPlayer.getInstance().manualClosedPlayTrafficTip();
            }
        });
        setTrafficTip(KMusicPlayer.getInstance().curPrompte);
    }

    public void setTrafficTip(boolean show) {
        mTrafficTipLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
