/*
 * Tests a user against a keyword by nickname, remark, peldeno number or mobile number, and names
 * the field to sort the user by. Apart from REMARK, each field comes as a WITH_REMARK and a
 * WITHOUT_REMARK variant, split on whether getFriendRemark is empty. The sort key follows that
 * same split.
 */
package cn.obnotra.iov.app.mainmenu.search;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;

public enum SearchContactsTypeFriend implements SearchContactsType<UserInfo> {

    /**
     * Declaration order has no effect here; SearchContactsUtils runs the constants in its own
     * stage order.
     */
    NICKNAME_WITH_REMARK,
    NICKNAME_WITHOUT_REMARK,
    REMARK,
    PELDENO_WITH_REMARK,
    PELDENO_WITHOUT_REMARK,
    MOBILE_WITH_REMARK,
    MOBILE_WITHOUT_REMARK;

    @Override
    public boolean isFind(UserInfo data, String keyword) {
        if (data == null
                || !MyTextUtils.isNotBlank(keyword)) {
            return false;
        }
        switch (this) {
            case NICKNAME_WITH_REMARK:
                return (data.getNickname() != null
                        && StringSearchUtils.matchByContain(data.getNickname(), keyword, true)
                        && MyTextUtils.isNotEmpty(data.getFriendRemark()));
            case NICKNAME_WITHOUT_REMARK:
                return (data.getNickname() != null
                        && StringSearchUtils.matchByContain(data.getNickname(), keyword, true)
                        && MyTextUtils.isEmpty(data.getFriendRemark()));
            // REMARK has no nickname condition: it needs only the remark itself to match the
            // keyword.
            case REMARK:
                return (data.getFriendRemark() != null
                        && StringSearchUtils.matchByContain(data.getFriendRemark(), keyword, true));
            // The mobile constants differ from the others in two ways. They also require
            // isMyContactsFriend(), and they pass false instead of true as the last matchByContain
            // argument.
            case MOBILE_WITH_REMARK:
                return (data.getMobileNum() != null
                        && data.isMyContactsFriend()
                        && StringSearchUtils.matchByContain(data.getMobileNum(), keyword, false)
                        && MyTextUtils.isNotEmpty(data.getFriendRemark()));
            case MOBILE_WITHOUT_REMARK:
                return (data.getMobileNum() != null
                        && data.isMyContactsFriend()
                        && StringSearchUtils.matchByContain(data.getMobileNum(), keyword, false)
                        && MyTextUtils.isEmpty(data.getFriendRemark()));
            case PELDENO_WITH_REMARK:
                return (data.getPeldenoNum() != null
                        && StringSearchUtils.matchByContain(data.getPeldenoNum(), keyword, true)
                        && MyTextUtils.isNotEmpty(data.getFriendRemark()));
            case PELDENO_WITHOUT_REMARK:
                return (data.getPeldenoNum() != null
                        && StringSearchUtils.matchByContain(data.getPeldenoNum(), keyword, true)
                        && MyTextUtils.isEmpty(data.getFriendRemark()));
            default:
                return false;
        }
    }

    /**
     * A user with a remark is always keyed by that remark, whichever field matched; only the
     * WITHOUT_REMARK variants use the nickname. For a user with a remark who is found by nickname,
     * NICKNAME_WITH_REMARK makes the user sort under the remark. Null fields give an empty string.
     */
    @Override
    public String getSortKey(UserInfo data) {
        String sortKey = "";
        if(data != null) {
            switch(this) {
                case NICKNAME_WITH_REMARK:
                    sortKey = data.getFriendRemark();
                    break;
                case NICKNAME_WITHOUT_REMARK:
                    sortKey = data.getNickname();
                    break;
                case REMARK:
                    sortKey = data.getFriendRemark();
                    break;
                case MOBILE_WITH_REMARK:
                    sortKey = data.getFriendRemark();
                    break;
                case MOBILE_WITHOUT_REMARK:
                    sortKey = data.getNickname();
                    break;
                case PELDENO_WITH_REMARK:
                    sortKey = data.getFriendRemark();
                    break;
                case PELDENO_WITHOUT_REMARK:
                    sortKey = data.getNickname();
                    break;
                default:
                    break;
            }
        }
        return sortKey != null ? sortKey : "";
    }
}
