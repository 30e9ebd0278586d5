/*
 * Callback for an FTP job's result code and its data.
 */
package cn.obnotra.iov.app.util.ftp;

/**
 * Outcome of an FTP job: result "0" on success, else the error code; data is the job's output.
 */
public interface ResultCallBack<T> {
    void callBack(String result, T data);
}
