/*
 * Extends the map marker with three plain values that a caller can attach and read back: an int
 * position, a selected flag and an address string. There are no checks and no side effects.
 */
package cn.obnotra.iov.app.drive.widget;

import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;

public class DriveModeMarker extends PeldenoMapMarker {
    private int mPosition;
    private boolean mSelected;
    private String mAddress;

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setAdd(String adr) {
        this.mAddress = adr;
    }

    public String getAddress() {
        return mAddress;
    }

}
