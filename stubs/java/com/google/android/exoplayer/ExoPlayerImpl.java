/*
 * Stand-in for ExoPlayer 1.x's player implementation (not served on Maven Central): plays the URI
 * of the first prepared renderer's ExtractorSampleSource with android.media.MediaPlayer (which also
 * plays HLS .m3u8 URLs) and reports MediaPlayer's progress as ExoPlayer states: prepare ->
 * PREPARING, prepared -> READY, buffering -> BUFFERING, completion -> ENDED, error -> IDLE +
 * onPlayerError, stop -> IDLE.
 */
package com.google.android.exoplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

import java.util.Collections;
import java.util.concurrent.CopyOnWriteArraySet;

final class ExoPlayerImpl implements ExoPlayer {

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private boolean muted;
    private int state = STATE_IDLE;
    private long pendingSeekMs = -1;

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        releaseMediaPlayer();
        ExtractorSampleSource source = null;
        // Only the first renderer whose source is an ExtractorSampleSource is played, and any
        // other renderers are dropped. ExoPlayer 1.x prepares and drives every renderer it is
        // given.
        for (TrackRenderer renderer : renderers) {
            if (renderer != null && renderer.source instanceof ExtractorSampleSource) {
                source = (ExtractorSampleSource) renderer.source;
                break;
            }
        }
        if (source == null) {
            fail(new ExoPlaybackException("no renderer with a playable source"));
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(p -> onPrepared());
        mp.setOnCompletionListener(p -> setState(STATE_ENDED));
        mp.setOnErrorListener((p, what, extra) -> {
            fail(new ExoPlaybackException("MediaPlayer error " + what + "/" + extra));
            return true;
        });
        mp.setOnInfoListener((p, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(STATE_READY);
            }
            return false;
        });
        try {
            if (source.dataSource instanceof DefaultUriDataSource) {
                DefaultUriDataSource ds = (DefaultUriDataSource) source.dataSource;
                mp.setDataSource(ds.context, source.uri,
                        ds.userAgent == null ? null : Collections.singletonMap("User-Agent", ds.userAgent));
            } else {
                mp.setDataSource(source.uri.toString());
            }
            setState(STATE_PREPARING);
            mp.prepareAsync();
        } catch (Exception e) {
            fail(new ExoPlaybackException(e));
        }
    }

    private void onPrepared() {
        prepared = true;
        applyVolume();
        if (pendingSeekMs >= 0) {
            mediaPlayer.seekTo((int) pendingSeekMs);
            pendingSeekMs = -1;
        }
        if (playWhenReady) {
            mediaPlayer.start();
        }
        setState(STATE_READY);
    }

    @Override
    public void setSelectedTrack(int rendererIndex, int trackIndex) {
        // rendererIndex is ignored, and any non-negative trackIndex just unmutes the single
        // MediaPlayer. In ExoPlayer 1.x, each renderer's track is chosen separately, and a
        // disabled renderer stops rendering rather than playing at zero volume.
        muted = trackIndex < 0;
        applyVolume();
    }

    private void applyVolume() {
        if (prepared) {
            mediaPlayer.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            if (prepared && state != STATE_ENDED) {
                if (playWhenReady) {
                    mediaPlayer.start();
                } else {
                    mediaPlayer.pause();
                }
            }
            notifyState();
        }
        handler.post(() -> {
            for (Listener listener : listeners) {
                listener.onPlayWhenReadyCommitted();
            }
        });
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        if (!prepared) {
            pendingSeekMs = positionMs;
            return;
        }
        mediaPlayer.seekTo((int) positionMs);
        if (state == STATE_ENDED) {
            if (playWhenReady) {
                mediaPlayer.start();
            }
            setState(STATE_READY);
        }
    }

    @Override
    public void stop() {
        releaseMediaPlayer();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        state = STATE_IDLE;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public long getDuration() {
        int duration = prepared ? mediaPlayer.getDuration() : -1;
        return duration < 0 ? UNKNOWN_TIME : duration;
    }

    @Override
    public long getCurrentPosition() {
        if (!prepared) {
            return pendingSeekMs >= 0 ? pendingSeekMs : 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void fail(final ExoPlaybackException error) {
        releaseMediaPlayer();
        setState(STATE_IDLE);
        handler.post(() -> {
            for (Listener listener : listeners) {
                listener.onPlayerError(error);
            }
        });
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            notifyState();
        }
    }

    private void notifyState() {
        final boolean ready = playWhenReady;
        final int s = state;
        handler.post(() -> {
            for (Listener listener : listeners) {
                listener.onPlayerStateChanged(ready, s);
            }
        });
    }
}
