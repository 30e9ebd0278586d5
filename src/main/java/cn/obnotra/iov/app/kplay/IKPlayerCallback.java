/*
 * A binder interface for play-state callbacks; Stub lets an implementation be handed over as an
 * IBinder.
 */
package cn.obnotra.iov.app.kplay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import cn.obnotra.iov.app.kplay.model.MusicInfo;

/**
 * What the audio service tells the player facade: the play state of the current item (1 playing,
 * 2 paused, 0 stopped) and the end of an item. The service runs in the app's process, so the
 * Stub is a local binder.
 */
public interface IKPlayerCallback extends IInterface {

    void onPlayChange(MusicInfo info, int playState) throws RemoteException;

    void onCompletion(MusicInfo info) throws RemoteException;

    /**
     * asBinder returns the object itself; subclasses still implement the two callback methods.
     */
    abstract class Stub extends Binder implements IKPlayerCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
