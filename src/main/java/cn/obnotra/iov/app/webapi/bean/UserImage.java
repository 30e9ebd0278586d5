/*
 * Two-field record pairing a picture's id with its album URL.
 */
package cn.obnotra.iov.app.webapi.bean;

/**
 * One picture of a user's album.
 */
public class UserImage {
    public String id;
    public String album_url;
}
