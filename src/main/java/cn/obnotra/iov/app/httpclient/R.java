package cn.obnotra.iov.app.httpclient;

public final class R {
}
