package com.cylemex.android.geocoding.addressloader;

import android.widget.TextView;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.listener.SimpleAddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.L;
import com.cylemex.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cylemex.android.util.location.CoordinateType;

/**
 * Singleton for address loading and displaying from location.<br/>
 * <b>Init</b> method from any thread must be called before using. <br/>
 * <br/>
 * Main calls:<br/>
 * {@link #displayAddress(double, double, CoordinateType, TextView)}<br/>
 * {@link #loadAddress(double, double, CoordinateType, AddressLoadingListener)}<br/>
 * {@link #loadAddressSync(double, double, CoordinateType)}<br/>
 * {@link #cancelDisplayTask(TextAware)}<br/>
 * {@link #stop()}<br/>
 * {@link #destroy()}
 * 
 * @see AddressLoadingListener
 * @see DisplayAddressOptions
 */
public class AddressLoader {

	public static final String TAG = AddressLoader.class.getSimpleName();

	static final String LOG_INIT_CONFIG = "Initialize AddressLoader with configuration";
	static final String LOG_DESTROY = "Destroy AddressLoader";
	
	/**
	 * Resolved when the class loads, so AppHelper must already hold a context the first time
	 * AddressLoader is touched.
	 */
	public static final String ADDRESS_UNKNOWN = AppHelper.getInstance().getContext().getString(R.string.common_text_address_unknown);

	private static final String ERROR_WRONG_ARGUMENTS = "Wrong arguments were passed to displayAddress() method (TextAware reference must not be null)";
	private static final String ERROR_NOT_INIT = "AddressLoader must be init with configuration before using";
	private static final String WARNING_RE_INIT_CONFIG = "Try to initialize AddressLoader which had already been initialized before. " + "To re-init AddressLoader with new configuration call AddressLoader.destroy() at first.";

	/**
	 * volatile is needed for double-checked locking, so no thread sees a partly built instance.
	 */
	private static volatile AddressLoader instance;

	/** Returns singleton class instance */
	public static AddressLoader getInstance() {
		if (instance == null) {
			synchronized (AddressLoader.class) {
				if (instance == null) {
					instance = new AddressLoader();
				}
			}
		}
		return instance;
	}

	protected AddressLoader() {
	}

	/**
	 * Null before init and after destroy. Methods that skip checkConfiguration dereference it
	 * directly, so before init they throw NullPointerException instead of IllegalStateException.
	 */
	private AddressLoaderEngine engine;

	/**
	 * Used whenever a caller passes no listener, so later callbacks never need a null check.
	 */
	private final AddressLoadingListener emptyListener = new SimpleAddressLoadingListener();


	/**
	 * Initializes AddressLoader instance.<br />
	 * If it was initialized before ( {@link #isInited()} == true) then this method only logs a warning.<br />
	 */
	public synchronized void init() {
		if (engine == null) {
			L.d(LOG_INIT_CONFIG);
			engine = new AddressLoaderEngine();
		} else {
			L.w(WARNING_RE_INIT_CONFIG);
		}
	}

	/**
	 * Returns <b>true</b> - if AddressLoader {@linkplain #init() is initialized}; <b>false</b> - otherwise
	 */
	public boolean isInited() {
		return engine != null;
	}

	/**
	 * Adds display address task to execution pool. Address will be set to TextView when it's turn. <br/>
	 * Default {@linkplain DisplayAddressOptions display address options} will be used.<br/>
	 * <b>NOTE:</b> {@link #init()} method must be called before this method call
	 */
	public void displayAddress(double latitude, double longitude, CoordinateType type, TextView textView) {
		displayAddress(latitude, longitude, type, new TextViewAware(textView), null, null);
	}

	/**
	 * Adds load address task to execution pool. <br/>
	 * Default {@linkplain DisplayAddressOptions display address options} will be used.<br/>
	 * <b>NOTE:</b> {@link #init()} method must be called before this method call
	 *
	 * @param listener {@linkplain AddressLoadingListener Listener} for address loading process.
	 */
	public void loadAddress(double latitude, double longitude,  CoordinateType type, AddressLoadingListener listener) {
		loadAddress(latitude, longitude, type, null, listener);
	}

	/**
	 * Adds load address task to execution pool with a {@link NonViewAware non-view aware}.<br/>
	 * <p>
	 * <b>NOTE:</b> {@link #init()} method must be called before this method call
	 * </p>
	 *
	 * @param listener {@linkplain AddressLoadingListener Listener} for address loading process.
	 */
	private void loadAddress(double latitude, double longitude, CoordinateType type, DisplayAddressOptions options, AddressLoadingListener listener) {
		checkConfiguration();

		displayAddress(latitude, longitude, type, new NonViewAware(latitude, longitude, type), options, listener);
	}

	/**
	 * Loads address in the current thread.<br/>
	 * <b>NOTE:</b> {@link #init()} method must be called before this method call
	 *
	 * @return loaded address. Returns empty string if nothing was loaded.
	 */
	public String loadAddressSync(double latitude, double longitude, CoordinateType type) {
		return loadAddressSync(latitude, longitude, type, null);
	}

	private String loadAddressSync(double latitude, double longitude, CoordinateType type, DisplayAddressOptions options) {
		if (options == null) {
			options = DisplayAddressOptions.createSimple();
		}
		// Copies the options with sync loading forced on. The task then runs on the calling
		// thread, and the listener holds the result when loadAddress returns.
		options = new DisplayAddressOptions.Builder().cloneFrom(options).syncLoading(true).build();

		SyncAddressLoadingListener listener = new SyncAddressLoadingListener();
		loadAddress(latitude, longitude, type, options, listener);
		CharSequence curAddress = listener.getLoadedAddress();
		// The listener starts at "", so a load that never completes, or completes with null,
		// returns "".
		return curAddress == null?"":curAddress.toString();
	}

	/**
	 * Adds display address task to execution pool, or runs it at once for sync loading.<br/>
	 * <b>NOTE:</b> {@link #init()} method must be called before this method call
	 *
	 * @param textAware {@link TextAware} which should display address
	 * @param options {@linkplain DisplayAddressOptions Options} for displaying. If <b>null</b> - simple options will be used
	 * @param listener {@linkplain AddressLoadingListener Listener} for address loading process.
	 * @throws IllegalStateException if {@link #init()} method wasn't called before
	 * @throws IllegalArgumentException
	 *             if passed <b>textAware</b> is null
	 */
	private void displayAddress(double latitude, double longitude, CoordinateType type, TextAware textAware, DisplayAddressOptions options,
			AddressLoadingListener listener) {
		checkConfiguration();
		if (textAware == null) {
			throw new IllegalArgumentException(ERROR_WRONG_ARGUMENTS);
		}
		if (listener == null) {
			listener = emptyListener;
		}

		if (options == null) {
			options = DisplayAddressOptions.createSimple();
		}
		// The default type must be set before the cache key is built, so that null and WGS84_LL
		// requests share a key.
		if (type == null) {
			type = CoordinateType.WGS84_LL;
		}

		String memoryCacheKey = MemoryCacheUtil.generateKey(latitude, longitude, type);
		// Records this key as the current one for the view's id. A later call for the same view
		// overwrites it.
		engine.prepareDisplayTaskFor(textAware, memoryCacheKey);

		listener.onLoadingStarted(latitude, longitude, type, textAware);
		// One lock per cache key, so tasks for the same coordinates and type can be serialized.
		AddressLoadingInfo addressLoadingInfo = new AddressLoadingInfo(latitude, longitude, type, textAware, memoryCacheKey, options, listener,
				engine.getLockForCacheKey(memoryCacheKey));
		// getHandler is null for sync loading. Otherwise, without a configured handler, it creates
		// one on the calling thread, which then must have a Looper.
		LoadAndDisplayAddressTask displayTask = new LoadAndDisplayAddressTask(engine, addressLoadingInfo, options.getHandler());
		if (options.isSyncLoading()) {
			// Runs on the calling thread and blocks it until loading finishes.
			displayTask.run();
		} else {
			engine.submit(displayTask);
		}
	}

	private void checkConfiguration() {
		if (engine == null) {
			throw new IllegalStateException(ERROR_NOT_INIT);
		}
	}

	/**
	 * Cancels the task of loading and displaying address for incoming <b>imageAware</b>.
	 *
	 * @param imageAware {@link TextAware} for which display task will be cancelled
	 */
	public void cancelDisplayTask(TextAware imageAware) {
		engine.cancelDisplayTaskFor(imageAware);
	}

	/**
	 * Denies or allows AddressLoader to load addresses from the network.
	 *
	 * @param denyNetworkDownloads
	 *            pass <b>true</b> - to deny network loading; <b>false</b> - to allow it.
	 */
	public void denyNetworkDownloads(boolean denyNetworkDownloads) {
		engine.denyNetworkDownloads(denyNetworkDownloads);
	}

	/**
	 * Pauses engine. All new "load&display" tasks won't be executed until AddressLoader is {@link #resume() resumed}.<br />
	 * Already running tasks are not paused.
	 */
	public void pause() {
		engine.pause();
	}

	/** Resumes engine work. Paused "load&display" tasks will continue its work. */
	public void resume() {
		engine.resume();
	}

	/**
	 * Stops engine, cancels all running and scheduled display address tasks and clears internal data.
	 */
	public void stop() {
		engine.stop();
	}

	/**
	 * {@link #stop() Stops engine} and releases it.<br />
	 * You can {@link #init() init} again after calling this method.
	 */
	public void destroy() {
		L.d(LOG_DESTROY);
		// Stops first and then drops the engine, so a later init builds a fresh one.
		stop();
		engine = null;
	}

	/**
	 * Keeps the last completed address for loadAddressSync to read after the synchronous run.
	 */
	private static class SyncAddressLoadingListener extends SimpleAddressLoadingListener {

		private CharSequence loadedAddress;

		@Override
		public void onLoadingComplete(double latitude, double longitude, CoordinateType type, TextAware view, CharSequence loadedAddress) {
			this.loadedAddress = loadedAddress;
		}
		
		public SyncAddressLoadingListener() {
			loadedAddress = "";
		}

		public CharSequence getLoadedAddress() {
			return loadedAddress;
		}
	}
}
