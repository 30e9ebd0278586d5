/*
 * Event carrying one message id string, stored as given and read through getMessageId.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class VoicePlayStart {
    private String msdId;

    public VoicePlayStart(String msdId) {
        this.msdId = msdId;
    }

    public String getMessageId() {
        return msdId;
    }
}
