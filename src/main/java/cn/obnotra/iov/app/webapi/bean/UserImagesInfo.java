/*
 * Grid cell model in which only type is set by the constructor; the other fields keep their
 * defaults until filled.
 */
package cn.obnotra.iov.app.webapi.bean;

/**
 * A cell of the album grid: type 0 = the avatar, 1 = a picture, 2 = the add button.
 */
public class UserImagesInfo {
    public int type;
    public String album_url;
    public boolean is_head;
    public boolean isGroup;

    public UserImagesInfo(int type) {
        this.type = type;
    }
}
