/*
 * Pairs a failure type with its optional exception, to be handed to
 * AddressLoadingListener.onLoadingFailed.
 */
package com.cylemex.android.geocoding.addressloader.assist;

/**
 * Why an address could not be loaded.
 */
public class FailReason {

    private final FailType type;
    private final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public FailType getType() {
        return type;
    }

    /** The exception behind the failure; may be null. */
    public Throwable getCause() {
        return cause;
    }

    public enum FailType {
        /** The lookup failed or found nothing. */
        IO_ERROR,
        /** Network lookups are denied and nothing was cached. */
        NETWORK_DENIED,
        /**
         * An exception was thrown while loading; the cause then holds it.
         */
        UNKNOWN
    }
}
