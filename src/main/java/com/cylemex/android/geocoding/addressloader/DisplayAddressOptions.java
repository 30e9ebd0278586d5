package com.cylemex.android.geocoding.addressloader;

import android.os.Handler;

/**
 * Contains options for address display. Defines:
 * <ul>
 * <li>delay before loading of address</li>
 * <li>loading should be sync or async</li>
 * <li>auxiliary object for the loader</li>
 * <li>handler for posting task</li>
 * </ul>
 * <p/>
 * You can create instance:
 * <ul>
 * <li>with {@link Builder}.</li>
 * <li>by static method {@link #createSimple()}</li>
 * </ul>
 * <p/>
 * Or you can create new instance based on other one with {@link Builder#cloneFrom(DisplayAddressOptions)}.
 *
 * @see Builder
 */
public final class DisplayAddressOptions {

    private final int delayBeforeLoading;
    private final Object extraForDownloader;
    private final Handler handler;
    private final boolean isSyncLoading;

    private DisplayAddressOptions(Builder builder) {
        delayBeforeLoading = builder.delayBeforeLoading;
        extraForDownloader = builder.extraForDownloader;
        handler = builder.handler;
        isSyncLoading = builder.isSyncLoading;
    }

    /**
     * Indicates whether the loading should be delayed
     */
    public boolean shouldDelayBeforeLoading() {
        // Zero or negative means no delay.
        return delayBeforeLoading > 0;
    }

    /**
     * Returns delay (in milliseconds) before start of loading
     */
    public int getDelayBeforeLoading() {
        return delayBeforeLoading;
    }

    /**
     * Returns auxiliary object for the loader
     */
    public Object getExtraForDownloader() {
        return extraForDownloader;
    }

    /**
     * Returns {@link Handler} which is used for posting task; <b>null</b> for sync loading
     */
    public Handler getHandler() {
        // Sync loading always yields null, even when a handler was set.
        if (isSyncLoading) {
            return null;
        }
        // Without a configured handler, each call creates a new Handler bound to the calling
        // thread's Looper. On a thread without a Looper this throws.
        return handler == null ? new Handler() : handler;
    }

    /**
     * Returns whether the loading will be done in current thread (sync).
     */
    boolean isSyncLoading() {
        return isSyncLoading;
    }

    /**
     * All defaults: no delay, no extra, no handler, async loading.
     */
    public static DisplayAddressOptions createSimple() {
        return new Builder().build();
    }

    /**
     * Builder for {@link DisplayAddressOptions}
     *
     * @see DisplayAddressOptions
     */
    public static class Builder {
        /**
         * Defaults used by createSimple and by any builder field left unset.
         */
        private int delayBeforeLoading = 0;
        private Object extraForDownloader = null;
        private Handler handler = null;
        private boolean isSyncLoading = false;


        /**
         * Sets delay time before starting loading task. Default - no delay.
         */
        public Builder delayBeforeLoading(int delayInMillis) {
            this.delayBeforeLoading = delayInMillis;
            return this;
        }

        /**
         * Sets auxiliary object for the loader.
         */
        public Builder extraForDownloader(Object extra) {
            this.extraForDownloader = extra;
            return this;
        }

        /**
         * Sets whether the loading will be done in current thread.<br />
         * Default: <b>false</b>
         */
        Builder syncLoading(boolean isSyncLoading) {
            this.isSyncLoading = isSyncLoading;
            return this;
        }

        /**
         * Sets {@link Handler} for posting task.<br/>
         */
        public Builder handler(Handler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * Sets all options equal to incoming options
         */
        public Builder cloneFrom(DisplayAddressOptions options) {
            // Copies the raw handler field rather than calling getHandler, so cloning never
            // creates a Handler and a null handler stays null.
            delayBeforeLoading = options.delayBeforeLoading;
            extraForDownloader = options.extraForDownloader;
            handler = options.handler;
            isSyncLoading = options.isSyncLoading;
            return this;
        }

        /**
         * Builds configured {@link DisplayAddressOptions} object
         */
        public DisplayAddressOptions build() {
            return new DisplayAddressOptions(this);
        }
    }
}
