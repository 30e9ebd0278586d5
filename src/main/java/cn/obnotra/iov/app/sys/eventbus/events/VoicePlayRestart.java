/*
 * Event carrying one message id string, read back through getMessageId.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class VoicePlayRestart {
    private String msdId;

    public VoicePlayRestart(String msdId) {
        this.msdId = msdId;
    }

    public String getMessageId() {
        return msdId;
    }
}
