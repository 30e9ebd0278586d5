/*
 * Check box that turns a map manager's traffic layer on and off. The view listens to its own
 * checked changes and forwards each one to the manager. When a manager is attached, the view
 * pushes its current checked state at once, so map and switch agree whichever is set up first.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;

/**
 * Switch for the live traffic layer of a map.
 */
public class MapTrafficSwitchButton extends CheckBox implements CompoundButton.OnCheckedChangeListener {

    private PeldenoMapManager mMapManager;

    public MapTrafficSwitchButton(Context context) {
        this(context, null);
    }

    public MapTrafficSwitchButton(Context context, AttributeSet attrs) {
        // Passes the platform check box style as the default, so the two-argument constructor
        // looks like a normal CheckBox.
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public MapTrafficSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Falls back to the traffic label only when the layout gave no text.
        if (getText() == null || getText().length() == 0) {
            setText(R.string.traffic);
        }
        // The view is its own listener, so replacing the listener from outside would stop updates
        // reaching the map.
        setOnCheckedChangeListener(this);
    }

    /** The map the switch controls; it takes the switch's current state. */
    public void setMapManager(PeldenoMapManager mapManager) {
        mMapManager = mapManager;
        if (mapManager != null) {
            mapManager.setTrafficEnabled(isChecked());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Before setMapManager is called, changes only toggle the box; the manager picks up the
        // state when it is attached.
        if (mMapManager != null) {
            mMapManager.setTrafficEnabled(isChecked);
        }
    }
}
