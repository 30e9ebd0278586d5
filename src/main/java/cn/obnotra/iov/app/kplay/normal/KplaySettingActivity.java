/*
 * Shows three KPlay switches for the signed-in user and stores each change at once. onCreate reads
 * the stored values through DbHelperKPlayerConfig to set the check boxes. onCheckedChanged writes
 * KEY_ON or KEY_OFF back to the entry that matches the box's id.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.cstonline.peldeno3.R;

/**
 * KPlay settings of the user: ask before playing or downloading on mobile data (on until turned
 * off), play at once when KPlay opens, enter drive mode by itself.
 */
public class KplaySettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kplay_setting_activity);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(R.string.kplay_setting_title);
        String userId = getUserId_2();
        // Checked unless the stored value is exactly KEY_OFF, so a user with nothing stored sees
        // it on; the other two boxes are on only when the value is exactly KEY_ON.
        bind(R.id.kplay_setting_traffic_prompt,
                !DbHelperKPlayerConfig.KEY_OFF.equals(DbHelperKPlayerConfig.queryKMusicSetWIFISwitch(userId)));
        bind(R.id.kplay_setting_auto_play,
                DbHelperKPlayerConfig.KEY_ON.equals(DbHelperKPlayerConfig.queryKMusicSetAutoSwitch(userId)));
        bind(R.id.kplay_setting_drive_mode,
                DbHelperKPlayerConfig.KEY_ON.equals(DbHelperKPlayerConfig.queryAutoEnterDriveMode(userId)));
    }

    private void bind(int id, boolean checked) {
        CheckBox box = (CheckBox) findViewById(id);
        // The state is set before the listener is attached, so loading the stored value does not
        // write it back.
        box.setChecked(checked);
        box.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Read on each change, so the value is saved for whichever user is current at that moment.
        String userId = getUserId_2();
        String value = isChecked ? DbHelperKPlayerConfig.KEY_ON : DbHelperKPlayerConfig.KEY_OFF;
        switch (buttonView.getId()) {
            case R.id.kplay_setting_traffic_prompt:
                DbHelperKPlayerConfig.saveKMusicSetWIFISwitch(userId, value);
                break;
            case R.id.kplay_setting_auto_play:
                DbHelperKPlayerConfig.saveKMusicSetAutoSwitch(userId, value);
                break;
            case R.id.kplay_setting_drive_mode:
                DbHelperKPlayerConfig.saveAutoEnterDriveMode(userId, value);
                break;
            // Other views never reach here, since only the three boxes bound in onCreate get this
            // listener.
            default:
                break;
        }
    }
}
