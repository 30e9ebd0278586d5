/*
 * Static helpers for voice messages: report minimum AudioRecord and AudioTrack buffer sizes from a
 * set of shared, mutable audio settings, and convert a whole file to or from Speex. For the
 * conversion, the entire input is read into memory, passed once through a new SpeexUtil, and
 * written to a freshly replaced output file. encode and decode share only the static channel and
 * bit-depth settings passed to SpeexUtil.open. Each returns a boolean rather than throwing.
 */
package cn.obnotra.iov.app.messages.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Environment;

import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.Log;

import com.opt.power.moblie.audio.speex.SpeexUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Date;

public final class MusicUtil {

    private final static String LOGTAG = "MusicUtil";

    public final static int ARTIFACTS_COMPRESSION = 4;
    /**
     * 2097152 bytes is 2 × 1024 × 1024; encode returns false for any input larger than this.
     */
    public static final int MAX_FILE_SIZE = 2097152; // 最大文件大小
    /* 音频质量默认值 */
    public final static int DEFAULT_COMPRESSION = 8;

    public final static int GOOD_COMPRESSION = 2;
    public final static int HEADPHONES_COMPRESSION = 6;
    public final static int USUALLY_COMPRESSION = 1;
    /**
     * These audio settings are public and not final, so getBufferSizeInBytes and the Speex calls
     * use whatever values they hold at the moment of the call.
     */
    public static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    public static int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC; // MIC.麦克风 ,
    // CAMCORDER.来自相机的声音
    public static int CHANNEL_CONFIG_IN = AudioFormat.CHANNEL_IN_MONO;
    public static int CHANNEL_CONFIG_OUT = AudioFormat.CHANNEL_OUT_MONO;
    public static int SAMPLE_RATE_IN_HZ = 8000;
    public static int SPEEX_CHANNEL = 1;
    public static int SPEEX_BIT_SPERSAMPLE = 16;

    /**
     * Builds the path from the external storage root; if that lookup throws, the stack trace is
     * printed and an empty path is returned instead.
     */
    public static final String getFpath() {
        try {
            return Environment.getExternalStorageDirectory().getPath() + "/ftp_download/audio/";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取最小缓存大小
     *
     * @param isInput true 获取AudioRecord的最小录音缓存,false 获取AudioTrack的最小回放缓存
     * @return 最小缓存字节数
     */
    public static int getBufferSizeInBytes(boolean isInput) {
        // The platform min-buffer calls can return a negative error code when the current settings
        // are not supported, and that value is passed back unchanged.
        return isInput ? AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, CHANNEL_CONFIG_IN, AUDIO_FORMAT)
                : AudioTrack.getMinBufferSize(SAMPLE_RATE_IN_HZ, CHANNEL_CONFIG_OUT, AUDIO_FORMAT);
    }

    /**
     * @param inFile
     * @param outFile
     * @methods encode: <BR>
     * 对inFile进行编码，写入outFile文件 <BR>
     * inFile 输入文件 <BR>
     * outFile 输出文件 <BR>
     * 编码返回true 否则 false
     */
    public static boolean encode(File inFile, File outFile) {
        FileChannel inChannel = null;
        FileInputStream fis = null;
        FileOutputStream osw = null;
        boolean flag = false;
        try {
            // 删除已存在的输出文件
            if (outFile.exists()) {
                // The old output is removed before the size check, so an oversized input still
                // deletes it; the later append-mode stream therefore starts from an empty file.
                outFile.delete();
            }
            FileUtils.createDirForFile(inFile);
            FileUtils.createDirForFile(outFile);
            fis = new FileInputStream(inFile);
            inChannel = fis.getChannel();

            osw = new FileOutputStream(outFile, true);
            Date start = new Date();
            // The whole file goes into one heap buffer, hence the size cap; a larger file returns
            // false here, and the finally block still closes both streams.
            if (inChannel.size() <= MAX_FILE_SIZE) {
                ByteBuffer buffer = ByteBuffer.allocate((int) inChannel.size());
                // read returns 0 once the buffer is full and -1 at end of file, so the empty loop
                // ends in either case with the buffer holding the whole file.
                while ((inChannel.read(buffer)) > 0) {
                }
                byte[] dst = buffer.array();
                Date now = new Date();
                // Each debug log reports elapsed milliseconds for one stage: reading, coding,
                // writing, and then the total since start.
                Log.d(LOGTAG, ":读取文件时间-->" + (now.getTime() - start.getTime()));
                now = new Date();
                SpeexUtil speexUtil = new SpeexUtil();
                // decode opens its codec with the same arguments, so files written here are read
                // back with matching channel and sample settings.
                speexUtil.open(2, SPEEX_CHANNEL, SPEEX_BIT_SPERSAMPLE);
                byte[] dest = speexUtil.encode(dst);
                Date now2 = new Date();
                Log.d(LOGTAG, ":压缩时间-->" + (now2.getTime() - now.getTime()));
                now2 = new Date();
                osw.write(dest);
                osw.flush();
                now = new Date();
                Log.d(LOGTAG, ":写文件时间-->" + (now.getTime() - now2.getTime()));
                Log.d(LOGTAG, ":总时间-->" + (new Date().getTime() - start.getTime()));
            } else
                return false;
            // Reached only after the encoded bytes are written and flushed; any exception,
            // including errors thrown by the codec, skips it and leaves the result false.
            flag = true;
        } catch (FileNotFoundException e) {
            Log.e(LOGTAG, e.getLocalizedMessage(), e);
        } catch (IOException e) {
            Log.e(LOGTAG, e.getLocalizedMessage(), e);
        } catch (Throwable e) {
            Log.e(LOGTAG, e.getLocalizedMessage(), e);
        } finally {
            // Close failures are swallowed so that one failing close neither stops the others nor
            // changes the returned result.
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (IOException e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
            if (osw != null) {
                try {
                    osw.close();
                } catch (IOException e) {
                }
            }
        }
        return flag;
    }

    /***
     * 解码
     *
     * @param inFile 输入文件
     * @param outFile 输出文件
     */
    public static boolean decode(File inFile, File outFile) {
        // Unlike encode, a null argument or a missing input returns false before any file is
        // touched.
        if (inFile == null || !inFile.exists() || outFile == null) {
            return false;
        }
        FileChannel inChannel = null;
        FileInputStream fis = null;
        FileOutputStream osw = null;
        boolean flag = false;
        try {
            fis = new FileInputStream(inFile);
            inChannel = fis.getChannel();

            // 删除已存在的输出文件
            if (outFile.exists()) {
                // Deleted only after the input stream has opened, so an input that cannot be
                // opened leaves an existing output file in place.
                outFile.delete();
            }
            osw = new FileOutputStream(outFile, true);
            Date start = new Date();
            {
                ByteBuffer buffer = ByteBuffer.allocate((int) inChannel.size());
                while ((inChannel.read(buffer)) > 0) {
                }
                byte[] dst = buffer.array();
                Date now = new Date();
                Log.d(LOGTAG, ":读取文件时间-->" + (now.getTime() - start.getTime()));
                now = new Date();
                SpeexUtil speexUtil = new SpeexUtil();
                speexUtil.open(2, SPEEX_CHANNEL, SPEEX_BIT_SPERSAMPLE);
                byte[] dest = speexUtil.decode(dst);
                Date now2 = new Date();
                Log.d(LOGTAG, ":压缩时间-->" + (now2.getTime() - now.getTime()));
                now2 = new Date();
                osw.write(dest);
                osw.flush();
                now = new Date();
                Log.d(LOGTAG, ":写文件时间-->" + (now.getTime() - now2.getTime()));
                Log.d(LOGTAG, ":总时间-->" + (new Date().getTime() - start.getTime()));
            }

            flag = true;
        } catch (FileNotFoundException e) {
            Log.e(LOGTAG, e.getLocalizedMessage(), e);
        } catch (IOException e) {
            Log.e(LOGTAG, e.getLocalizedMessage(), e);
        } catch (Throwable e) {
            Log.e(LOGTAG, e.getLocalizedMessage(), e);
        } finally {
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (IOException e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (osw != null) {
                try {
                    osw.close();
                } catch (IOException e) {
                }
            }
        }
        return flag;
    }

    /**
     * Null or empty arrays give false; otherwise the result depends only on whether the last byte
     * is zero.
     */
    public static boolean isZeroFilled(byte[] byteArray) {
        if (byteArray == null || byteArray.length == 0) {
            return false;
        }
        int length = byteArray.length - 1;
        return length < 0 || byteArray[length] == 0;
    }
}
