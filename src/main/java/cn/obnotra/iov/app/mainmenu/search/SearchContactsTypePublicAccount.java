/*
 * Tests a public account against a keyword by name or by number; both constants sort by the
 * account name.
 */
package cn.obnotra.iov.app.mainmenu.search;

import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;

public enum SearchContactsTypePublicAccount implements SearchContactsType<PublicInfo> {
    NAME,
    NUMBER;

    @Override
    public boolean isFind(PublicInfo data, String keyword) {
        if (data == null
                || !MyTextUtils.isNotBlank(keyword)) {
            return false;
        }
        // A null account never matches, and neither does a keyword that MyTextUtils.isNotBlank
        // rejects.
        switch (this) {
            case NAME:
                return (data.publicName != null
                        && StringSearchUtils.matchByContain(data.publicName, keyword, true));
            case NUMBER:
                return (data.publicNum != null
                        && StringSearchUtils.matchByContain(data.publicNum, keyword, true));
            default:
                return false;
        }
    }

    /**
     * NUMBER hits also use publicName, so accounts found by number are ordered by name together
     * with the name hits. A null name gives an empty string.
     */
    @Override
    public String getSortKey(PublicInfo data) {
        String sortKey = "";
        if(data != null) {
            switch(this) {
                case NAME:
                    sortKey = data.publicName;
                    break;
                case NUMBER:
                    sortKey = data.publicName;
                    break;
                default:
                    break;
            }
        }
        return sortKey != null ? sortKey : "";
    }
}
