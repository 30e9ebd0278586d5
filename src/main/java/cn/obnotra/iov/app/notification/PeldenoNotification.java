/*
 * Holds notification defaults as a bitmask in which sound is 1, vibrate 2, both 3 and no-disturb
 * 4.
 */
package cn.obnotra.iov.app.notification;

public class PeldenoNotification {
	public static final String TAG = "PeldenoNotification";
    public static final int DEFAULT_NONE = 0;
    public static final int DEFAULT_SOUND = 1;
    public static final int DEFAULT_VIBRATE = 2;
    public static final int DEFAULT_ALL = 3;
	private final int DEFAULT_DISTURB_OUT_TIME = 7;
	public static final int DEFAULT_NO_DISTURB = 4;
    public int defaults = 0;
    public int time1, time2;
	public PeldenoNotification() {
	}

	public int getDefaults() {
		return defaults;
	}

	/**
	 * True only when every bit of notice is set. With defaults 3, notice 1 gives true and notice 4
	 * gives false.
	 */
	public boolean parserSwitch(int notice) {
		return (defaults & notice) == notice;
	}
}
