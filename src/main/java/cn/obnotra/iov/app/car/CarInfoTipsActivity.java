/*
 * Shows, for the licence type passed in the intent, where a number is printed: its title, sample
 * picture and explanation. All three come from one DrivingLicenseType value.
 */
package cn.obnotra.iov.app.car;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

/**
 * Shows where a number is printed on a licence: a sample picture and a short text.
 */
public class CarInfoTipsActivity extends BaseActivity {

    /** Which licence the tips are about. */
    public enum DrivingLicenseType {
        /** The driver's licence (licence number). */
        DRIVER_LICENCE_HINT(R.string.car_tips_driver_licence_title, R.string.car_tips_driver_licence,
                R.drawable.car_tips_driver_licence),
        /** The car's licence (plate, VIN, engine number, registration date). */
        DRIVING_LICENCE_HINT(R.string.car_tips_driving_licence_title, R.string.car_tips_driving_licence,
                R.drawable.car_tips_driving_licence);

        /**
         * String and drawable resource ids, used as the screen title, the explanation text and the
         * picture.
         */
        final int title;
        final int text;
        final int picture;

        DrivingLicenseType(int title, int text, int picture) {
            this.title = title;
            this.text = text;
            this.picture = picture;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info_tips);
        bindHeaderView();
        setLeftTitle();
        DrivingLicenseType type = IntentExtra.getDrivingLicenseType(getIntent());
        // A missing type falls back to the car-licence tips.
        if (type == null) {
            type = DrivingLicenseType.DRIVING_LICENCE_HINT;
        }
        setHeaderTitle(type.title);
        ((ImageView) findViewById(R.id.car_tips_picture)).setImageResource(type.picture);
        ((TextView) findViewById(R.id.car_tips_text)).setText(type.text);
    }
}
