/*
 * Mutable description of one marker: its position, type, title, icon source, anchor, rotation and
 * extra data. It is filled through setters and later read by the code that builds the real map
 * marker. setMarkerDrawable turns any drawable into the stored bitmap, so callers can pass vector
 * or colour drawables. The icon precedence (bitmap, then view, then resource id) means a bitmap
 * set here overrides any view or resource id also set.
 */
package cn.obnotra.iov.app.bmap.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

/**
 * A marker as the app describes it; PeldenoMapUtils turns it into map marker options. The icon is
 * taken from the bitmap, else the view, else the resource id.
 */
public class PeldenoMapMarker {
    private PeldenoMapLatLng mLatLng;
    /**
     * Free text that callers can use to tell kinds of markers apart. Nothing in this class reads
     * it.
     */
    private String mType;
    private String mTitle;
    private int mZIndex;
    private int mMarkerSrcId;
    private Bitmap mMarkerBitmap;
    private View mMarkerView;
    /**
     * Extra data carried with the marker and handed back unchanged.
     */
    private Bundle mExtraInfo;
    private float mRotate;
    /**
     * Anchor fractions of the icon size. The defaults (0.5, 1.0) put the icon's bottom centre on
     * the coordinate, as a pin would sit.
     */
    private float mAnchorX = 0.5f;
    private float mAnchorY = 1.0f;
    private boolean mFlat;
    private boolean mPerspective;
    /**
     * Plain flag for callers to track whether this marker's info window is open. This class never
     * sets it itself.
     */
    private boolean mHasInfoWindowShowed;

    public PeldenoMapLatLng getLatLng() {
        return mLatLng;
    }

    public void setLatLng(PeldenoMapLatLng latLng) {
        mLatLng = latLng;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getZIndex() {
        return mZIndex;
    }

    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
    }

    public int getMarkerSrcId() {
        return mMarkerSrcId;
    }

    public void setMarkerSrcId(int markerSrcId) {
        mMarkerSrcId = markerSrcId;
    }

    public Bitmap getMarkerBitmap() {
        return mMarkerBitmap;
    }

    public void setMarkerBitmap(Bitmap markerBitmap) {
        mMarkerBitmap = markerBitmap;
    }

    /**
     * Stored as the marker bitmap; a drawable that is not a bitmap is drawn into one.
     */
    public void setMarkerDrawable(Drawable drawable) {
        // A null drawable clears any bitmap set earlier, so the view or resource id becomes the
        // icon source again.
        if (drawable == null) {
            mMarkerBitmap = null;
        } else if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            mMarkerBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without an intrinsic size report -1, which is raised to 1. A ColorDrawable
            // therefore becomes a 1×1 bitmap instead of causing a zero-size createBitmap call.
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // The bounds must be set before draw, because a drawable paints only inside its
            // bounds. Without them it would draw nothing into the bitmap.
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
            mMarkerBitmap = bitmap;
        }
    }

    public View getMarkerView() {
        return mMarkerView;
    }

    public void setMarkerView(View markerView) {
        mMarkerView = markerView;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    public float getRotate() {
        return mRotate;
    }

    public void setAnchor(float anchorX, float anchorY) {
        mAnchorX = anchorX;
        mAnchorY = anchorY;
    }

    public void setAnchorY(float anchorY) {
        mAnchorY = anchorY;
    }

    public float getAnchorX() {
        return mAnchorX;
    }

    public float getAnchorY() {
        return mAnchorY;
    }

    public boolean isFlat() {
        return mFlat;
    }

    public boolean isPerspective() {
        return mPerspective;
    }

    public boolean isHasInfoWindowShowed() {
        return mHasInfoWindowShowed;
    }

    public void setHasInfoWindowShowed(boolean hasInfoWindowShowed) {
        mHasInfoWindowShowed = hasInfoWindowShowed;
    }
}
