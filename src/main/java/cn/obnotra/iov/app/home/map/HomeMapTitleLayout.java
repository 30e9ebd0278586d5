/*
 * Inflates its own layout into itself and offers two hooks. setTitle sets the car name and its
 * arrow. setOnItemClickListener sends all three buttons to one listener, which tells them apart by
 * view id.
 */
package cn.obnotra.iov.app.home.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;

/**
 * Title bar of the home map: menu button, the current car's name (a tap picks another car) and
 * the contacts button. It hides while the map is full screen.
 */
public class HomeMapTitleLayout extends RelativeLayout {

    /** Told of each step of the map's slide between its small and full-screen states. */
    public interface OnHomeStateListener {
        /**
         * Called with each state the map passes through; the home fragment uses it to hide the
         * float menu outside the normal state.
         */
        void onMapMove(HomeState state);
    }

    private TextView mTitleTv;

    public HomeMapTitleLayout(Context context) {
        this(context, null);
    }

    public HomeMapTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.home_map_title_layout, this);
        mTitleTv = (TextView) findViewById(R.id.home_title_tv);
    }

    /** moreCars shows the arrow that offers the other cars. */
    public void setTitle(CharSequence title, boolean moreCars) {
        mTitleTv.setText(title);
        // Passing 0 removes the right-hand drawable, so a later call with moreCars false clears an
        // arrow set earlier.
        mTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, moreCars ? R.drawable.down_arrow_selector : 0, 0);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        findViewById(R.id.home_menu_btn).setOnClickListener(listener);
        mTitleTv.setOnClickListener(listener);
        findViewById(R.id.home_contact_btn).setOnClickListener(listener);
    }
}
