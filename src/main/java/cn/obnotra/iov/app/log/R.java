package cn.obnotra.iov.app.log;

public final class R {
}
