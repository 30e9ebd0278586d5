package cn.peldeno.android.tcpchannel;

public final class R {
}
