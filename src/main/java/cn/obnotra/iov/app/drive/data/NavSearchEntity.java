/*
 * Holds the text recognized for one voice search row; it is set once in the constructor and only
 * read back afterwards.
 */
package cn.obnotra.iov.app.drive.data;

/**
 * Row of NavVoiceAdapter with what the user said (empty while listening).
 */
public class NavSearchEntity {
    private String mVoiceResult;

    public NavSearchEntity(String voiceResult) {
        mVoiceResult = voiceResult;
    }

    public String getVoiceResult() {
        return mVoiceResult;
    }
}
