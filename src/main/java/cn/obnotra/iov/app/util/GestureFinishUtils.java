/*
 * Once init has run, every activity created afterwards has its window callback wrapped in a proxy.
 * The proxy feeds each touch event to a GestureDetector and then passes every call on unchanged.
 * The detector's onFling finishes the activity when the fling starts in the leftmost tenth of the
 * screen, moves right faster than MIN_VELOCITY, is mostly horizontal and the activity is not its
 * task's root. A BaseActivity can veto the fling when it starts inside its interrupt views.
 * Activities created before init are not covered.
 */
package cn.obnotra.iov.app.util;

import cn.obnotra.iov.app.BaseActivity;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import cn.obnotra.iov.app.sys.AppHelper;

/**
 * Swipe back: a fast right swipe that starts at the left edge finishes the activity (not the
 * first one of a task).
 */
public final class GestureFinishUtils {

    /** Part of the screen width, from the left, where the swipe must start. */
    private static final float EDGE_FRACTION = 0.1f;
    /**
     * Minimum rightward fling speed in pixels per second, the unit GestureDetector reports.
     */
    private static final float MIN_VELOCITY = 1000f;

    /**
     * Guarded by the class lock in init, so the lifecycle callbacks are registered only once.
     */
    private static boolean sInited;

    private GestureFinishUtils() {
    }

    public static synchronized void init() {
        if (sInited) {
            return;
        }
        sInited = true;
        // Registered on the Application, so the callbacks cover every activity of the process, not
        // only one.
        Application app = (Application) AppHelper.getInstance().getContext().getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Attached in onActivityCreated, before the activity receives touches.
                attach(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Puts a swipe detector in front of the window's touch dispatch. */
    private static void attach(final Activity activity) {
        final Window window = activity.getWindow();
        final Window.Callback original = window.getCallback();
        // E.g. 1080 pixels wide gives a 108-pixel start zone.
        final int edge = (int) (activity.getResources().getDisplayMetrics().widthPixels * EDGE_FRACTION);
        final GestureDetector detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Views the activity reports, e.g. horizontally scrolling ones, keep their own
                // swipes when the fling starts inside them.
                if (e1 != null && activity instanceof BaseActivity
                        && ((BaseActivity) activity).isInInterruptView(e1.getRawX(), e1.getRawY())) {
                    return false;
                }
                // e1 can be null when the down event was not seen. For example velocityX 1500 and
                // velocityY 600 pass, because 1500 is more than 1200, while a steeper fling does
                // not. isTaskRoot keeps the first screen of a task open.
                if (e1 != null && e1.getX() < edge && velocityX > MIN_VELOCITY
                        && Math.abs(velocityX) > 2 * Math.abs(velocityY) && !activity.isTaskRoot()) {
                    activity.finish();
                    return true;
                }
                return false;
            }
        });
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class<?>[]{Window.Callback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Only touch dispatch is observed, and the detector never consumes the
                        // event, so the views still get the same touches. args is null for methods
                        // without parameters.
                        if ("dispatchTouchEvent".equals(method.getName()) && args != null
                                && args[0] instanceof MotionEvent) {
                            detector.onTouchEvent((MotionEvent) args[0]);
                        }
                        try {
                            // Every Window.Callback method, touch dispatch included, still goes to
                            // the original callback, and its result is returned.
                            return method.invoke(original, args);
                        } catch (InvocationTargetException e) {
                            // Reflection wraps what the callback throws; unwrapping it rethrows
                            // the original exception to the caller.
                            throw e.getCause();
                        }
                    }
                }));
    }
}
