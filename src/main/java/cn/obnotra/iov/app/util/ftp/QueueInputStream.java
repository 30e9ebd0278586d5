/*
 * Input stream fed from another thread through write, with reads blocking on the object's monitor.
 * write swaps in a new buffer and wakes one waiter, and close switches to CLOSED once and wakes
 * one waiter. The bulk read copies from the current buffer at a running offset. The single-byte
 * read only waits for close and then reports end of stream.
 */
package cn.obnotra.iov.app.util.ftp;

import java.io.IOException;
import java.io.InputStream;

public class QueueInputStream extends InputStream {

    private enum State {OPEN, CLOSED}

    private State state_ = State.OPEN;

    /**
     * buffered bytes
     */
    private byte[] mData = null;
    private int mOff = 0;

    public synchronized void write(byte[] data) {
        this.mData = data;
        notify();
    }


    @Override
    public synchronized int read() throws IOException {
        try {
            // block until closed
            while (state_ == State.OPEN) {
                wait();
            }
        } catch (InterruptedException e) {
            throw new IOException("Interrupted");
        }
        return -1;
    }

    @Override
    public synchronized void close() {
        if (state_ == State.OPEN) {
            state_ = State.CLOSED;
            notify();
        }
    }

    @Override
    public synchronized int read(byte[] dest, int offset, int length) throws IOException {
        try {
            // block until something to read
            while (state_ == State.OPEN && mData == null) {
                wait();
            }
            // closed
            if (state_ == State.CLOSED || mOff > (mData.length - 1)) {
                return -1;
            }
            // open and data may be available: read from buffer
            if (mOff + length > mData.length) {
                length = mData.length - mOff;
            }
            if (length > 0) {
                System.arraycopy(mData, mOff, dest, offset, length);
                mOff += length;
            }
            return length;
        } catch (InterruptedException e) {
            throw new IOException("Interrupted");
        }
    }
}
