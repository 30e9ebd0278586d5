/*
 * Request counterpart of an album picture, adding the avatar flag to id and URL.
 */
package cn.obnotra.iov.app.webapi.bean;

/**
 * One album picture to save; an empty id adds a new one, is_head marks the avatar.
 */
public class UserImageRequest {
    public String id;
    public String album_url;
    public boolean is_head;
}
