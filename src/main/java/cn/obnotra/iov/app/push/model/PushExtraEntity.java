/*
 * Holds a push message's extra payload and derives three flags from it: do-not-disturb, lock
 * notification and test push. The literal comes first in each string comparison, so a null field
 * reads as false.
 */
package cn.obnotra.iov.app.push.model;

import cn.obnotra.iov.app.util.MyTextUtils;

import java.io.Serializable;

public class PushExtraEntity implements Serializable {

    public String id;

    public String title;

    public String text;

    public int badge;

    public String sound;

    public int msg_type;

    public String url;

    public String car_id;

    public String car_special;

    public String disturb;

    public int is_test;

    public String chat_id;

    public String send_time = "0";

    public String sound_timeout = "-1";


    public boolean isNoDisturb() {
        return ("2").equals(disturb);
    }

    public boolean isLockNotification() {
        return ("1").equals(car_special) && MyTextUtils.isNotBlank(car_id);
    }

    public boolean isTest() {
        return is_test == 1;
    }

    @Override
    public String toString() {
        // Leaves out msg_type, car_id, car_special, is_test, chat_id and the two time fields.
        return "(id=" + id + "; title=" + title + "; text=" + text + "; sound=" + sound
                + "; url=" + url + "; disturb=" + disturb + "; badge=" + badge + ")";
    }
}
