/*
 * Stand-in for ExoPlayer 1.x's com.google.android.exoplayer.extractor.ExtractorSampleSource (not
 * served on Maven Central): a media file or stream at a URI, read through a DataSource.
 */
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

public final class ExtractorSampleSource implements SampleSource {

    public final Uri uri;
    public final DataSource dataSource;

    /**
     * The allocator and requestedBufferSize are dropped here; ExoPlayer 1.x holds the extracted
     * samples in buffers taken from them.
     */
    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
    }
}
