/*
 * Event pairing one MusicInfo with a checked flag, both set at construction; the fields are
 * package-private, so same-package code can also change them directly.
 */
package cn.obnotra.iov.app.kplay.normal;

import cn.obnotra.iov.app.kplay.model.MusicInfo;

public class CheckBoxStateChangeEvent {
    MusicInfo mMusicInfo;
    boolean isChecked;

    public CheckBoxStateChangeEvent(MusicInfo musicInfo, boolean isChecked) {
        this.mMusicInfo = musicInfo;
        this.isChecked = isChecked;
    }

    public MusicInfo getMusicInfo() {
        return mMusicInfo;
    }

    public boolean isChecked() {
        return isChecked;
    }
}
