/*
 * Immutable login data for an FTP server: host, user name and password, fixed when the object is
 * built.
 */
package cn.obnotra.iov.app.util.ftp;

import android.text.TextUtils;

/**
 * Where and as whom to log in to an FTP server.
 */
public class FTPParam {

    private final String mHostName;
    private final String mUserName;
    private final String mPassword;

    public FTPParam(String hostName, String userName, String password) {
        mHostName = hostName;
        mUserName = userName;
        mPassword = password;
    }

    public String getHostName() {
        return mHostName;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getPassword() {
        return mPassword;
    }

    /** Host and user name are set. */
    public boolean isValid() {
        // The password is not checked, so an empty or null password still counts as valid.
        return !TextUtils.isEmpty(mHostName) && !TextUtils.isEmpty(mUserName);
    }
}
