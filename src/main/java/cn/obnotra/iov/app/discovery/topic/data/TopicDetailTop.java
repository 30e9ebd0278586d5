/*
 * Holds the author row of a topic, built by of from a TopicResJo. The topic id, type and labels
 * are always set. The author's id, name, sex, avatar path, vip, level and cars are set only when
 * userinfo is present.
 */
package cn.obnotra.iov.app.discovery.topic.data;

import java.util.List;

import cn.obnotra.iov.app.webapi.entity.TopicResJo;

import cn.obnotra.iov.app.webapi.entity.BindCarResJo;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;

/**
 * The author row of a topic; promulgatorType "1" = a user, "8" = a public account.
 */
public class TopicDetailTop {
    public String topicId;
    public String promulgatorId;
    public String promulgatorType;
    public String nickName;
    public int sex;
    public String path;
    public String vip;
    public int lv;
    public List<LabelResJo> labels;
    public List<BindCarResJo> cars;

    public static TopicDetailTop of(TopicResJo t) {
        TopicDetailTop top = new TopicDetailTop();
        top.topicId = t.subid;
        top.promulgatorType = t.subtype;
        top.labels = t.labels;
        // Without userinfo the author fields keep their defaults: null for strings and cars, 0 for
        // sex and lv.
        if (t.userinfo != null) {
            top.promulgatorId = t.userinfo.uid;
            top.nickName = t.userinfo.nickname;
            top.sex = t.userinfo.sex;
            top.path = t.userinfo.path;
            top.vip = t.userinfo.vip;
            top.lv = t.userinfo.lv;
            top.cars = t.userinfo.cars;
        }
        return top;
    }
}
