package com.cylemex.android.geocoding.addressloader;

import android.view.View;

/**
 * Where a loaded address goes, usually a TextView (see TextViewAware).
 */
public interface TextAware {

    /** The wrapped view, or null when there is none or it was collected. */
    View getWrappedView();

    /** True once the wrapped view is gone; pending tasks for it are then cancelled. */
    boolean isCollected();

    /** Identifies the target, so a newer task for it replaces an older one. */
    int getId();

    /** Shows the address; false when it could not be shown. */
    boolean setText(CharSequence address);
}
