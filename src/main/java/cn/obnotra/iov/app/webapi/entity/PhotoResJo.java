package cn.obnotra.iov.app.webapi.entity;

public class PhotoResJo {
    public String path;
}
