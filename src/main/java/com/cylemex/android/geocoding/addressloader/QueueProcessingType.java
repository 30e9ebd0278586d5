/*
 * Order in which the address pool takes waiting tasks.
 */
package com.cylemex.android.geocoding.addressloader;

/**
 * Order in which queued address tasks run.
 */
public enum QueueProcessingType {
    FIFO, LIFO
}
