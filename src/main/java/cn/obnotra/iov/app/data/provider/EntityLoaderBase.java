/*
 * Wraps a LoaderManager CursorLoader over one content Uri and exposes its rows by position,
 * leaving subclasses to turn a row into an entity. Query settings are set under the object's lock
 * and read when the loader is created, so changes take effect on the next init or restartLoader.
 * Each finished load stores the cursor, runs onNewCursor, then notifies the EntityLoaderCallback.
 * Restarts requested before a load arrives are held in a flag and run afterwards; later ones are
 * coalesced on the main thread with a short delay.
 */
package cn.obnotra.iov.app.data.provider;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Data Loader : <br/>
 * 1) load data from DB on background.<br/>
 * 2) observe the data change. if change, load page data again.<br/>
 */
public abstract class EntityLoaderBase<Entity> implements EntityLoader<Entity> {

    private static final String LIMIT = " LIMIT ";

    public final static int LOADER_ID_MESSAGES = 1;

    /**
     * Milliseconds restartLoader waits on the main thread; requests within this window collapse
     * into one restart.
     */
    private static final int RESTART_LOADER_DELAY = 100;


    protected final Uri mUri;
    protected final Context mContext;
    protected final int mDefaultLoaderId;
    protected final LoaderManager mLoadManager;

    /**
     * Cursor column read as the row id by getId and getAllIds.
     */
    protected final int mIdIndex;

    protected final EntityLoaderCallback mServiceCallback;
    /**
     * Latest cursor delivered by the loader; the loader owns it, so this class only drops the
     * reference and never closes it.
     */
    protected Cursor mData;

    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    private boolean mInit;
    /**
     * True once a load has been delivered since the last init, reset or destroy; restart decisions
     * depend on it.
     */
    private boolean mFirstDataLoaded;
    /**
     * Set when a restart is requested before the current load finishes; onLoadFinished consumes
     * it.
     */
    private boolean mPostReset;

    private String[] mProjections;
    private String mSelections;
    private String[] mSelectionArgs;
    private String mOrder;
    private String mLimit;

    public EntityLoaderBase(int id, Uri uri, Context context, LoaderManager loaderManager,
                            EntityLoaderCallback serviceCallback, int idIndex) {
        this.mUri = uri;
        this.mDefaultLoaderId = id;
        this.mContext = context;
        this.mServiceCallback = serviceCallback;
        this.mLoadManager = loaderManager;
        this.mIdIndex = idIndex;
    }

    private final LoaderManager.LoaderCallbacks<Cursor> mLoaderCallBack = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            synchronized (EntityLoaderBase.this) {
                String order = mOrder;
                // CursorLoader has no limit argument, so the limit is appended to the sort order:
                // order date DESC with limit 20 becomes date DESC LIMIT 20.
                if (!TextUtils.isEmpty(mLimit)) {
                    order += LIMIT + mLimit;
                }
                return new CursorLoader(mContext, mUri, mProjections,
                        mSelections, mSelectionArgs, order);
            }
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            synchronized (EntityLoaderBase.this) {
                onLoad(data);
                // Performs a restart requested while this load was running; onLoad has just set
                // mFirstDataLoaded, so it goes through the delayed post.
                if (mPostReset) {
                    mPostReset = false;
                    restartLoader();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            onReset();
        }
    };

    public LoaderManager.LoaderCallbacks<Cursor> getLoaderCallback() {
        return mLoaderCallBack;
    }

    public boolean isInit() {
        return mInit;
    }

    public boolean isFirstLoad() {
        return !mFirstDataLoaded;
    }

    public String[] getProjections() {
        return mProjections;
    }

    public synchronized void setProjections(String[] projections) {
        mProjections = projections;
    }

    public String getSelections() {
        return mSelections;
    }

    public synchronized void setSelections(String selections) {
        mSelections = selections;
    }

    public String[] getSelectionArgs() {
        return mSelectionArgs;
    }

    public synchronized void setSelectionArgs(String[] selectionArgs) {
        this.mSelectionArgs = selectionArgs;
    }

    public String getOrder() {
        return mOrder;
    }

    public synchronized void setOrder(String order) {
        mOrder = order;
    }

    public String getLimit() {
        return mLimit;
    }

    public synchronized void setLimit(String limit) {
        this.mLimit = limit;
    }

    public synchronized void setLimit(int limit) {
        setLimit(String.valueOf(limit));
    }

    protected boolean isCursorValid() {
        return mData != null && !mData.isClosed();
    }

    /**
     * Returns false for a negative position or a missing or closed cursor; on success the cursor
     * is left at that row for the caller to read.
     */
    protected boolean moveCursorToPosition(int position) {
        return position >= 0 && isCursorValid() && mData.moveToPosition(position);
    }

    /**
     * Manually to init loader.
     */
    public synchronized void init() {
        // The first call creates the loader; later calls restart it at once if data has arrived,
        // or defer the restart until the pending load finishes.
        if (!mInit) {
            mInit = true;
            mFirstDataLoaded = false;
            mLoadManager.initLoader(mDefaultLoaderId, null, mLoaderCallBack);
        } else {
            if (mFirstDataLoaded) {
                mFirstDataLoaded = false;
                mLoadManager.restartLoader(mDefaultLoaderId, null, mLoaderCallBack);
            } else {
                // post one restart;
                mPostReset = true;
            }
        }
    }

    public synchronized void restartLoader() {
        if (mFirstDataLoaded) {
            // Removing before posting keeps at most one pending restart, so a burst of calls
            // yields one reload after the delay.
            mUiHandler.removeCallbacks(mRestartLoader);
            mUiHandler.postDelayed(mRestartLoader, RESTART_LOADER_DELAY);
        } else {
            mPostReset = true;
        }
    }

    @Override
    public int getCount() {
        return isCursorValid() ? mData.getCount() : 0;
    }

    @Override
    public abstract Entity getEntity(int position);

    @Override
    public long getId(int position) {
        if (moveCursorToPosition(position)) {
            // Returns 0 when the position is out of range or no cursor is held.
            return mData.getLong(mIdIndex);
        } else {
            return 0;
        }
    }

    private synchronized void onLoad(Cursor data) {
        mData = data;
        onNewCursor();
        // Runs before mFirstDataLoaded is set, so the callback's second argument is true only for
        // the first delivery after init, reset or destroy.
        callonLoadFinish();
        mFirstDataLoaded = true;
    }

    /**
     * call callback's onLoadFinished
     */
    protected synchronized void callonLoadFinish() {
        if (mServiceCallback != null) {
            mServiceCallback.onLoadFinished(this, !mFirstDataLoaded);
        }
    }

    protected void onNewCursor() {

    }

    private synchronized void onReset() {
        // Drops the reference because the loader is releasing the old cursor; getCount then
        // reports 0.
        mData = null;
        callonLoaderReset();
        mFirstDataLoaded = false;
    }

    /**
     * call callback's onLoaderReset
     */
    protected synchronized void callonLoaderReset() {
        if (mServiceCallback != null) {
            mServiceCallback.onLoaderReset(this);
        }
    }

    /**
     * Forgets the cursor without touching the loader, so counts read 0 until the next load.
     */
    public synchronized void clearLoader() {
        mData = null;
    }

    public synchronized void destroy() {
        // Cancels a pending delayed restart so it cannot recreate the loader; clearing mInit makes
        // the next init call initLoader again.
        mUiHandler.removeCallbacks(mRestartLoader);
        mInit = false;
        mFirstDataLoaded = false;
        mLoadManager.destroyLoader(mDefaultLoaderId);
    }

    public List<Long> getAllIds() {
        ArrayList<Long> ids = new ArrayList<Long>();
        // Moves the shared cursor, leaving it past the last row; an empty or missing cursor gives
        // an empty list.
        if (moveCursorToPosition(0)) {
            do {
                ids.add(mData.getLong(mIdIndex));
            } while (mData.moveToNext());
        }
        return ids;
    }


    public interface EntityLoaderCallback {

        void onLoadFinished(EntityLoaderBase loader, boolean isEmptyLoader);

        /**
         * when the loader have cleaned up all references to the old data.
         */
        void onLoaderReset(EntityLoaderBase loader);
    }

    private Runnable mRestartLoader = new Runnable() {

        @Override
        public void run() {
            try {
                mLoadManager.restartLoader(mDefaultLoaderId, null, mLoaderCallBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
