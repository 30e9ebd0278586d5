/*
 * Behaves exactly like TrackRendererBuilder, with the same extractor source and audio renderer;
 * only the class type differs.
 */
package cn.obnotra.iov.app.player;

import android.content.Context;

/**
 * Builds the audio renderer of a live HLS (.m3u8) stream; the playlist is read through the same
 * URI source as a plain stream.
 */
public class HlsRendererBuilder extends TrackRendererBuilder {

    public HlsRendererBuilder(Context context, String userAgent, String url) {
        super(context, userAgent, url);
    }
}
