/*
 * Stand-in for ExoPlayer 1.x's com.google.android.exoplayer.upstream.DefaultUriDataSource (not
 * served on Maven Central): reads file, content and http(s) URIs (through MediaPlayer here), sending
 * userAgent as the User-Agent header.
 */
package com.google.android.exoplayer.upstream;

import android.content.Context;

public final class DefaultUriDataSource implements DataSource {

    public final Context context;
    public final String userAgent;

    public DefaultUriDataSource(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
