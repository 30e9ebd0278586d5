/*
 * Defines the nine share-platform callbacks as empty methods. A subclass overrides only the
 * platforms it handles, and the rest do nothing.
 */
package cn.obnotra.iov.app.share.listener;

public class BaseShareListener {

    public void shareToCopyLink() {
    }

    public void shareToSms() {

    }

    public void shareToWeiBo() {
    }

    public void shareToQzone() {
    }

    public void shareToWeiXin() {
    }

    public void shareToQQ() {
    }

    public void shareToFriendCircle() {
    }

    public void shareToPeldeno() {
    }

    public void shareToFind() {
    }
}
