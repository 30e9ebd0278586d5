/*
 * Loads the address of one position on a pool thread, then shows it through a DisplayAddressTask.
 * The task waits while the engine is paused and sleeps for any configured delay. Under the info's
 * lock, it reads the geocoding_address row for the cache key, or reverse geocodes the position and
 * stores the answer. At several steps it checks whether the target still wants this key, and it
 * reports failure or cancellation through the listener. Listener calls and display run on the
 * handler's thread, or on this thread when there is no handler.
 */
package com.cylemex.android.geocoding.addressloader;

import android.os.Handler;

import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;

import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.download.AddressDownloader;
import com.cylemex.android.geocoding.addressloader.download.BaiduAddressDownloader;
import com.cylemex.android.geocoding.addressloader.util.L;
import com.cylemex.android.geocoding.addressloader.util.LoadedFrom;
import com.cylemex.android.util.location.CoordinateType;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Loads an address (geocoding_address table first, else reverse geocoding, whose answer is then
 * stored) and hands it to a DisplayAddressTask on the handler's thread.
 */
final class LoadAndDisplayAddressTask implements Runnable {

    private static final String LOG_WAITING_FOR_RESUME = "AddressLoader is paused. Waiting...  [%s]";
    private static final String LOG_RESUME_AFTER_PAUSE = ".. Resume loading [%s]";
    private static final String LOG_DELAY_BEFORE_LOADING = "Delay %d ms before loading...  [%s]";
    private static final String LOG_START_DISPLAY_TASK = "Start display address task [%s]";
    private static final String LOG_LOAD_FROM_NETWORK = "Load address from network [%s]";
    private static final String LOG_LOAD_FROM_DISC_CACHE = "Load address from disc cache [%s]";
    private static final String LOG_TASK_CANCELLED = "Task was cancelled [%s]";
    private static final String LOG_TASK_INTERRUPTED = "Task was interrupted [%s]";

    private final AddressLoaderEngine engine;
    private final AddressLoadingInfo info;
    private final Handler handler;
    /**
     * Each task gets its own downloader.
     */
    private final AddressDownloader downloader = new BaiduAddressDownloader();

    LoadAndDisplayAddressTask(AddressLoaderEngine engine, AddressLoadingInfo info, Handler handler) {
        this.engine = engine;
        this.info = info;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Pausing and delaying happen before taking the lock, so a waiting task holds nothing.
        if (waitIfPaused() || delayIfNeed()) {
            return;
        }
        // If the engine gives tasks for one key the same lock, a later task waits here and then
        // finds the row the earlier one stored.
        ReentrantLock lock = info.loadFromUriLock;
        L.d(LOG_START_DISPLAY_TASK, info.memoryCacheKey);
        lock.lock();
        GeoCodingAddressDO data;
        // Stays DISC_CACHE unless the address has to be downloaded.
        LoadedFrom loadedFrom = LoadedFrom.DISC_CACHE;
        try {
            // Checked again because waiting for the lock may have taken a while.
            if (isTaskNotActual()) {
                fireCancelEvent();
                return;
            }
            data = DbHelperGeocodingAddress.getAddress(info.memoryCacheKey);
            if (data != null) {
                L.d(LOG_LOAD_FROM_DISC_CACHE, info.memoryCacheKey);
            } else if (engine.isNetworkDenied()) {
                fireFailEvent(FailReason.FailType.NETWORK_DENIED, null);
                return;
            } else {
                L.d(LOG_LOAD_FROM_NETWORK, info.memoryCacheKey);
                loadedFrom = LoadedFrom.NETWORK;
                data = downloader.getAddressData(info.lat, info.lng, info.coordinateType,
                        info.options.getExtraForDownloader());
                if (data != null) {
                    // The stored row gets the cache key, so a later getAddress with the same key
                    // finds it.
                    data.locationKey = info.memoryCacheKey;
                    DbHelperGeocodingAddress.addAddress(data);
                }
            }
            // Reached with null only when the download found nothing.
            if (data == null) {
                fireFailEvent(FailReason.FailType.IO_ERROR, null);
                return;
            }
            // Checked after the slow lookup so a target reused meanwhile does not get a stale
            // address.
            if (isTaskNotActual()) {
                fireCancelEvent();
                return;
            }
        } catch (Exception e) {
            fireFailEvent(FailReason.FailType.UNKNOWN, e);
            return;
        } finally {
            // Released on every path, including the early returns.
            lock.unlock();
        }
        // data is non-null here, and the display task runs outside the lock.
        runTask(new DisplayAddressTask(formatAddress(data, info.coordinateType), info, engine,
                loadedFrom));
    }

    /**
     * The *_STREET types show the most detailed part known, *_DISTRICT_STREET the district and
     * street, the others the whole formatted address.
     */
    private static String formatAddress(GeoCodingAddressDO data, CoordinateType type) {
        // Only the district and street units are used for this type.
        if (type == CoordinateType.WGS84_LL_DISTRICT_STREET) {
            return GeoCodingAddressDO.createAddress(data, new GeoCodingAddressDO.FormatUnit[]{
                    GeoCodingAddressDO.FormatUnit.DISTRICT, GeoCodingAddressDO.FormatUnit.STREET});
        }
        if (type == CoordinateType.BD09_LL_STREET || type == CoordinateType.GCJ02_LL_STREET
                || type == CoordinateType.WGS84_LL_STREET) {
            return GeoCodingAddressDO.createAddressByStreetDynamic(data);
        }
        // Every other coordinate type, null included, gets the whole formatted address.
        return data.addressFormatted;
    }

    /** @return true when the engine was stopped while waiting. */
    private boolean waitIfPaused() {
        AtomicBoolean pause = engine.getPause();
        // The cheap read first skips the monitor when not paused; the second read under the
        // monitor is needed because wait requires holding it.
        if (pause.get()) {
            synchronized (pause) {
                if (pause.get()) {
                    L.d(LOG_WAITING_FOR_RESUME, info.memoryCacheKey);
                    try {
                        pause.wait();
                    } catch (InterruptedException e) {
                        L.d(LOG_TASK_INTERRUPTED, info.memoryCacheKey);
                        // An interrupted task ends without telling the listener.
                        return true;
                    }
                    L.d(LOG_RESUME_AFTER_PAUSE, info.memoryCacheKey);
                }
            }
        }
        // Runs even when the engine was never paused, so a task for a target that is gone stops
        // here.
        return isTaskNotActual();
    }

    /** @return true when interrupted or no longer wanted after the delay. */
    private boolean delayIfNeed() {
        if (info.options.shouldDelayBeforeLoading()) {
            L.d(LOG_DELAY_BEFORE_LOADING, info.options.getDelayBeforeLoading(), info.memoryCacheKey);
            try {
                // This blocks the pool thread for the configured delay.
                Thread.sleep(info.options.getDelayBeforeLoading());
            } catch (InterruptedException e) {
                L.d(LOG_TASK_INTERRUPTED, info.memoryCacheKey);
                return true;
            }
            return isTaskNotActual();
        }
        return false;
    }

    /** The target is gone or now waits for another position. */
    private boolean isTaskNotActual() {
        // A collected target cancels the task.
        if (info.textAware.isCollected()) {
            L.d(LOG_TASK_CANCELLED, info.memoryCacheKey);
            return true;
        }
        // If the engine now maps this target to another key (the view asked for a different
        // position), this result is no longer wanted.
        boolean reused = !info.memoryCacheKey.equals(engine.getCacheKeyForView(info.textAware));
        if (reused) {
            L.d(LOG_TASK_CANCELLED, info.memoryCacheKey);
        }
        return reused;
    }

    private void fireFailEvent(final FailReason.FailType type, final Throwable cause) {
        // Failure reaches the listener through runTask, on the handler's thread when there is one.
        runTask(new Runnable() {
            @Override
            public void run() {
                info.listener.onLoadingFailed(info.lat, info.lng, info.coordinateType,
                        info.textAware, new FailReason(type, cause));
            }
        });
    }

    private void fireCancelEvent() {
        runTask(new Runnable() {
            @Override
            public void run() {
                info.listener.onLoadingCancelled(info.lat, info.lng, info.coordinateType,
                        info.textAware);
            }
        });
    }

    /** On the handler's thread, or here for sync loading. */
    private void runTask(Runnable r) {
        // A null handler runs the callback right here on the loading thread.
        if (handler == null) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
