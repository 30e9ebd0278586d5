/*
 * Turns view clicks into an RxJava stream and throttles them, so that a tap repeated within one
 * second reaches the given listener only once.
 */
package cn.obnotra.iov.app.util.rxkartor;

import android.view.View;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * View events as RxJava streams.
 */
public final class RxView {

    /** Clicks closer than this to the last handled one are dropped. */
    private static final long REPEAT_WINDOW_MS = 1000;

    private RxView() {
    }

    /** Sets a click listener that ignores repeated taps within a second. */
    public static void clickRepeat(final View view, final View.OnClickListener listener) {
        // The click listener is attached only when subscribe runs below. throttleFirst then lets
        // one click through and drops the rest within 1000 ms, timed on the main-thread scheduler.
        // For example, taps at 0, 400 and 1100 ms reach the listener at 0 and 1100.
        Observable.create(new Observable.OnSubscribe<View>() {
            @Override
            public void call(final Subscriber<? super View> subscriber) {
                // Replaces any click listener already on the view, and a later clickRepeat call on
                // the same view replaces this one.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(v);
                        }
                    }
                });
            }
        }).throttleFirst(REPEAT_WINDOW_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<View>() {
                    @Override
                    public void call(View v) {
                        listener.onClick(v);
                    }
                });
    }
}
