/*
 * Holds the item (possibly null) and state code that the player posts on the global event bus at
 * each service state change; neither changes after construction.
 */
package cn.obnotra.iov.app.kplay;

import cn.obnotra.iov.app.kplay.model.MusicInfo;

public class KplayStateEvent {

    private MusicInfo mMusicInfo;

    private int mPlayState;





    public MusicInfo getMusicInfo(){
        return mMusicInfo;
    }

    public int getPlayState(){
        return mPlayState;
    }


    public KplayStateEvent(MusicInfo musicInfo , int state){
        mMusicInfo = musicInfo;
        mPlayState = state;
    }
}
