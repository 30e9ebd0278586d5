/*
 * Pairs a sign-in URL with the recommendation list, and isEmpty says the row has nothing to show.
 */
package cn.obnotra.iov.app.discovery.life.entity;

import java.util.List;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetLifeListTask;

/**
 * The recommendation cards and sign-in entry of the life feed.
 */
public class RecommendEntity {
    public String signUrl;
    public List<GetLifeListTask.ResJO.Recommend> recommends;

    /** Nothing to show: no sign-in page and no pair of cards. */
    public boolean isEmpty() {
        // Empty needs both a blank URL and a card count other than exactly two. For example, no
        // URL with three cards counts as empty.
        return MyTextUtils.isEmpty(signUrl) && (recommends == null || recommends.size() != 2);
    }
}
