/*
 * The switching contract a panel host implements; an implementer may leave some calls empty, as
 * KplayFragment does for the map calls.
 */
package cn.obnotra.iov.app.drive.listener;

/**
 * A drive-mode or navigation screen that swaps its panels (KPlay, voice input, map, nearby).
 */
public interface OnSwitchFragmentListener {
    void switchToKPlayFragment();

    void switchToVoiceFragment();

    void hideVoiceFragment();

    void switchToMapFragment();

    /** searchType: the nearby keyword shown (empty: none). */
    void switchToNearFragment(String searchType);

    void showMapMask();
}
