/*
 * Field-only short profile; sex and level are ints while vip is a string code, and cars lists the
 * user's car summaries.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.util.ArrayList;

/**
 * Short user profile attached to topics and news.
 */
public class UserInfoCommonResJo {
    public String uid;
    public String nickname;
    public String path;
    /** 1 = male, 2 = female. */
    public int sex;
    public int lv;
    /** "1" = vip. */
    public String vip;
    public ArrayList<BindCarResJo> cars;
}
