/*
 * One method that takes an int telling which choice the user made.
 */
package cn.obnotra.iov.app.kplay;

/**
 * Told which way a KPlay prompt (traffic, download) was passed.
 */
public interface DialogCallBack {
    void onAct(int which);
}
