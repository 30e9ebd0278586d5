/*
 * Mutable pair of an integer scene type and its keyword, with public fields.
 */
package cn.obnotra.iov.app.messages.voice.msc.result;

public class Scene {

    public int type;
    public String key; // 场景关键字

    public Scene() {
    }

    public Scene(int type, String key) {
        this.type = type;
        this.key = key;
    }

}
