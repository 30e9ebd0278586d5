/*
 * Wraps one Apache Commons Net FTPClient for the server described by FTPParam and drives two jobs
 * handed to FTPService: listing a directory and downloading one remote file to a local path. Each
 * job opens a fresh session in the fixed order connect, config, login, then does its transfer and
 * disconnects in a finally block. Any step that fails disconnects by itself, and the job then
 * throws an IOException carrying a short code string. Results reach the caller through
 * ResultCallBack from FTPService's onSuccess. Every call on this object reuses the same FTPClient.
 */
package cn.obnotra.iov.app.util.ftp;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTPConnect {

    private FTPParam mParam;
    private FTPClient mClient;
    private FTPService mService;

    public FTPConnect(FTPParam param) {
        mParam = param;
        mClient = new FTPClient();
        mService = new FTPService();
    }

    /**
     * Rejects invalid params before any network use; a connect exception and a reply code outside
     * 2xx both count as failure and close whatever was opened.
     */
    public boolean connect() throws IllegalArgumentException {
        if (!mParam.isValid()) {
            throw new IllegalArgumentException("1");
        }

        boolean isSuccess = true;
        // Set before connect so the control channel uses UTF-8 for replies and path names from the
        // start.
        mClient.setControlEncoding("UTF-8");
        try {
            mClient.connect(mParam.getHostName());
        } catch (IOException e) {
            isSuccess = false;
        }

        // Read even after an exception, so both kinds of failure end in the same disconnect below.
        final int reply = mClient.getReplyCode();
        if (!FTPReply.isPositiveCompletion(reply)) {
            isSuccess = false;
        }

        if (!isSuccess) {
            disconnect();
        }

        return isSuccess;
    }

    public void disconnect() {
        // Acts only on a live connection; logout and disconnect each catch their own errors, so a
        // failed logout still lets the socket close.
        if (mClient != null && mClient.isConnected()) {
            // if logged in, then logout
            try {
                mClient.logout();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // disconnect
            try {
                mClient.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called after connect because setFileType sends a command over the control connection.
     * Passive mode makes the client open data connections to the server, binary type keeps file
     * bytes untranslated, and data reads time out after 15 seconds.
     */
    public boolean config() {
        boolean isSuccess = true;

        try {
            mClient.enterLocalPassiveMode();
            mClient.setFileType(FTP.BINARY_FILE_TYPE);
            mClient.setDataTimeout(15_000);
        } catch (IOException e) {
            isSuccess = false;
        }

        if (!isSuccess) {
            disconnect();
        }

        return isSuccess;
    }

    public boolean login() throws IllegalArgumentException {
        if (!mParam.isValid()) {
            throw new IllegalArgumentException("1");
        }

        boolean isSuccess = false;
        try {
            // A rejected login returns false and an IOException leaves isSuccess false, so both
            // paths disconnect.
            isSuccess = mClient.login(mParam.getUserName(), mParam.getPassword());
        } catch (IOException e) {
        }

        if (!isSuccess) {
            disconnect();
        }

        return isSuccess;
    }

    //非阻塞
    public boolean isConnected() {
        if (mClient == null) {
            return false;
        }
        return mClient.isConnected();
    }

    /**
     * The caller must already hold a connected, logged-in session; this neither opens nor closes
     * one.
     */
    public boolean retrieveFile(String hostPath, OutputStream os) throws IOException {
        return mClient.retrieveFile(hostPath, os);
    }

    /**
     * get file list and callback
     */
    public void getFilesFrom(final String directory, @NonNull final ResultCallBack callBack) {
        mService.getImagesFrom(directory, new FTPService.Action2<FTPFile[], List<FileBean>>() {
            @Override
            public FTPFile[] onAction() throws Exception {
                if (!connect()) {
                    throw new IOException("2");
                }

                if (!config()) {
                    throw new IOException("2");
                }

                if (!login()) {
                    throw new IOException("3");
                }

                try {
                    final FTPFile[] ftpFiles = mClient.listFiles(directory);
                    return ftpFiles;
                } catch (IOException e) {
                    throw new IOException("4");
                } finally {
                    // Runs after the listing is returned or has failed, so no connection outlives
                    // the job.
                    disconnect();
                }

            }

            @Override
            public void onSuccess(final String result, List<FileBean> images) {
                callBack.callBack(result, images);
            }
        });
    }

    public void copyFileToMobile(final String remotePath,
                                 final String localPath, @NonNull final ResultCallBack<Boolean> callBack) {
        mService.copyFileToMobile(new FTPService.Action<String>() {

            // SneakyThrows lets the checked IOExceptions below leave onAction, whose signature
            // declares none.
            @SneakyThrows
            @Override
            public String onAction() {
                boolean isSuccess = true;
                FTPFile[] ftpFiles;

                if (!FTPConnect.this.connect()) {
                    throw new IOException("2");
                }

                if (!FTPConnect.this.config()) {
                    throw new IOException("2");
                }

                if (!FTPConnect.this.login()) {
                    throw new IOException("3");
                }

                FileOutputStream fileOutputStream = null;
                try {
                    // The listing doubles as an existence check: an empty result means there is
                    // nothing to fetch, and the local file is left untouched.
                    ftpFiles = mClient.listFiles(remotePath);
                    if (ftpFiles.length == 0) {
                        throw new IOException("5");
                    }

                    File file = new File(localPath);
                    // Deletes any earlier local copy so the download writes into a new, empty
                    // file.
                    if (file.exists()) {
                        file.delete();
                    }

                    fileOutputStream = new FileOutputStream(file);
                    isSuccess = mClient.retrieveFile(remotePath, fileOutputStream);
                    if (!isSuccess) {
                        throw new IOException("6");
                    }
                } catch (IOException e) {
                    // This catch also receives the IOExceptions thrown inside the try above, so
                    // every failure in this block reaches the caller with this one code.
                    throw new IOException("6");
                } finally {
                    // Disconnect comes before the stream is closed; an error while closing is only
                    // printed.
                    FTPConnect.this.disconnect();
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Returns the string "0" on success; onSuccess maps exactly that value to true and
                // any other string to false.
                return 0 + "";
            }

            @Override
            public void onSuccess(String result) {
                callBack.callBack(result, result.equals(0 + ""));
            }
        });
    }

}
