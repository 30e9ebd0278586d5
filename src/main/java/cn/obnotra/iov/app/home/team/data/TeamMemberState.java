/*
 * Holds a team member's or car's state, where type selects one of the VALUE_TYPE constants, plus a
 * showType string that isChanged compares against.
 */
package cn.obnotra.iov.app.home.team.data;

import cn.obnotra.iov.app.util.MyTextUtils;

/**
 * 圈成员状态、汽车状态实体类
 */
public class TeamMemberState {

    public static final int VALUE_TYPE_DEFAULT = 0;
    public static final int VALUE_TYPE_CAR_STATE = 1;
    public static final int VALUE_TYPE_USER_INFO = 2;

    public int type;
    public String carId;
    public String memberId;

    public String showType;

    public boolean isChanged(String showType) {
        // An empty incoming value never counts as a change: stored "a" with incoming "b" gives
        // true, and incoming "" gives false.
        return MyTextUtils.isNotEmpty(showType) && !showType.equals(this.showType);
    }
}
