/*
 * Adds nothing beyond the FragmentStatePagerAdapter constructor; subclasses still supply getItem
 * and getCount for their photos.
 */
package cn.obnotra.iov.app.photogallery;

import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

/**
 * Base of the photo pagers: one fragment per photo, kept as state while off screen.
 */
public abstract class BasePhotoPagerAdapter extends FragmentStatePagerAdapter {

    public BasePhotoPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
