/*
 * Holds one group member's profile, their cars in the nested Car class, and the rule for which
 * name to show. getDisPalyName prefers the remark, then the group card, then the nickname, and
 * GroupNamePinyinComparator sorts members by that same order of choice using pinyin comparison.
 * The nickname and remark getters turn values that MyTextUtils.isBlank counts as blank into an
 * empty string.
 */
package cn.obnotra.iov.app.discovery.group.bean;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PinyinCompareUtils;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public class Member implements Serializable {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_MANAGER = 2;
    public static final int TYPE_MONSTER = 3;
    //kg_user
    public String uid;
    /**
     * Stays TYPE_MONSTER until set.
     */
    public int role = TYPE_MONSTER;      //角色 1:普通人，2:管理员，3:怪物（默认值）
    public String gcard;  //群名片
    private String nickname;
    private String remark;  //备注
    public String vip;
    public String signature;
    public String upic;
    public Integer sex;//性别
    public long birth;
    public List<Car> cars;


    /**
     * Not a static class, so each Car instance is tied to an enclosing Member instance.
     */
    public class Car {
        //通用为kg_car字段
        public String cid;//车辆id",
        public String cbrand;//品牌汉字",
        public String model;//车型（汉字）",
        public String cpic;//车展示图",
        public String lisence;//车牌",
        public String cname;//车名称",
        public long btime;//购买时间",
        public long insert_time;//车添加时间",

        public int verify_state;//认证状态 0:未认证 1:认证中 2:已认证",
        public static final int V_STATE_NO_VERIFY = 0;
        public static final int V_STATE_VERIFY_ING = 1;
        public static final int V_STATE_ALREADY_VERIFY = 2; // value:1:认证中 2:已认证 0:未认证（没有认证信息）
        public int onlined;// 是否入网

    }

    public Member() {
    }

    public String getNickname() {
        return MyTextUtils.isBlank(nickname) ? "" : nickname ;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return MyTextUtils.isBlank(remark) ? "" : remark;
    }

     //获取显示的名字
    public String getDisPalyName(){
        // e.g. remark "Boss" wins even when gcard "Lee" is set; with neither, the nickname or an
        // empty string is returned.
        if (MyTextUtils.isNotEmpty(remark)){
            return remark;
        }
        if (MyTextUtils.isNotEmpty(gcard)) {
            return gcard;
        } else {
            return getNickname();
        }
    }

    public static final class GroupNamePinyinComparator implements Comparator<Member> { //按显示的名字（备注、群名片、昵称）排序
        @Override
        public int compare(Member lhs, Member rhs) {
            String str1,str2;

            //第一个字符串
            if (MyTextUtils.isNotEmpty(lhs.getRemark())){
                str1 = lhs.getRemark();
                str2 = MyTextUtils.isNotEmpty(rhs.getRemark())? rhs.getRemark(): MyTextUtils.isNotEmpty(rhs.gcard) ? rhs.gcard : rhs.getNickname();
                return PinyinCompareUtils.compare(str1,str2);
            }else if (MyTextUtils.isNotEmpty(lhs.gcard)) {
                str1 = lhs.gcard;
                str2 = MyTextUtils.isNotEmpty(rhs.getRemark())? rhs.getRemark(): MyTextUtils.isNotEmpty(rhs.gcard) ? rhs.gcard : rhs.getNickname();
                return PinyinCompareUtils.compare(str1,str2);
            }else{
                str1 = lhs.getNickname();
                str2 = MyTextUtils.isNotEmpty(rhs.getRemark())? rhs.getRemark(): MyTextUtils.isNotEmpty(rhs.gcard) ? rhs.gcard : rhs.getNickname();
                return PinyinCompareUtils.compare(str1,str2);
            }
        }
    }

}
