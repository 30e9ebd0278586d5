/*
 * Immutable entry for one picture in an FTP listing: name, size and time. The time is in epoch
 * milliseconds, or 0 when the server gave no timestamp.
 */
package cn.obnotra.iov.app.util.ftp;

/**
 * A picture file listed on the FTP server.
 */
public class FileBean {

    public final String name;
    public final long size;
    public final long time;

    public FileBean(String name, long size, long time) {
        this.name = name;
        this.size = size;
        this.time = time;
    }
}
