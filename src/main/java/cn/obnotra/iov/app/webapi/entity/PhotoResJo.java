/*
 * Serializable wrapper of one picture path, used for the photo lists of events and topics.
 */
package cn.obnotra.iov.app.webapi.entity;

public class PhotoResJo implements java.io.Serializable {
    public String path;
}
