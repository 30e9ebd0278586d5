/*
 * Carries the error text that a no-result row of the voice list displays.
 */
package cn.obnotra.iov.app.drive.data;

public class NavNoResultEntity {
    private String mErrorString;

    public NavNoResultEntity(String errorString) {
        mErrorString = errorString;
    }

    public String getErrorString() {
        return mErrorString;
    }
}
