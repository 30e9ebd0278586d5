/*
 * Hosts a KplayFragment for drive mode while keeping the screen on, dismissing the keyguard and
 * sending volume keys to the music stream. onCreate sets these window flags before inflating the
 * layout, then hides the title, places the fragment and sends a points request. onRestart forwards
 * to the fragment. The KMusicPlayer net-change listener is registered in onStart and removed in
 * onDestroy.
 */
package cn.obnotra.iov.app.drive;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.drive.drivekplay.KplayFragment;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.cstonline.peldeno3.R;

public class KplayActivity extends BaseActivity {

    private KplayFragment mKplayFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_drive_mode);
        ButterKnife.bind(this);

        setLeftTitle();
        setHeaderTitle("kplay");
        setTitleVisibility(View.GONE);
        setPageInfoStatic();

        initFragment();
        UserWebService.getInstance().sendPointsGrowUp(1, "");

    }

    private void initFragment() {
        // The fragment is kept in a field so onRestart can forward to it, and since it is assigned
        // in onCreate it is set before any restart.
        mKplayFragment = KplayFragment.newInstance();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.drive_mode_content, mKplayFragment);
        transaction.commit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mKplayFragment.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        KMusicPlayer.getInstance().registerKplayNetChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KMusicPlayer.getInstance().unregisterKplayNetChangeListener(this);
        System.gc();
    }
}
