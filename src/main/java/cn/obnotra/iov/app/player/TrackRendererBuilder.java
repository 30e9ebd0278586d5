/*
 * Creates an extractor sample source over the URL and hands one audio renderer to the player
 * synchronously inside buildRenderers. It never calls onRenderersError, so any exception from
 * building reaches the caller of prepare.
 */
package cn.obnotra.iov.app.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

/**
 * Builds the audio renderer of a file or stream at a URL (extractor source).
 */
public class TrackRendererBuilder implements PeldenoPlayer.RendererBuilder {

    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_SEGMENT_COUNT = 256;

    private final Context mContext;
    private final String mUserAgent;
    private final String mUrl;

    public TrackRendererBuilder(Context context, String userAgent, String url) {
        mContext = context;
        mUserAgent = userAgent;
        mUrl = url;
    }

    @Override
    public void buildRenderers(PeldenoPlayer player) {
        // The allocator hands out 64 KiB pieces, and the source may buffer 64 KiB times 256, which
        // is 16 MiB.
        ExtractorSampleSource source = new ExtractorSampleSource(Uri.parse(mUrl),
                new DefaultUriDataSource(mContext, mUserAgent), new DefaultAllocator(BUFFER_SEGMENT_SIZE),
                BUFFER_SEGMENT_SIZE * BUFFER_SEGMENT_COUNT);
        // A single renderer matches PeldenoPlayer.RENDERER_COUNT.
        player.onRenderers(new MediaCodecAudioTrackRenderer(source, MediaCodecSelector.DEFAULT));
    }

    @Override
    public void cancel() {
        // built synchronously: nothing pending
    }
}
