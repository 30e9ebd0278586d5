/*
 * Integer task numbers of the kind that PeldenoHoneyStatistics.receiveTask compares with the
 * stored gather-honey task id. The numbers from 1 to 25 are each used exactly once.
 */
package cn.obnotra.iov.honey

object HoneyTaskConstant {
    const val COMPLETE_CAR_DETECT = 1  // 完成「爱车诊断」

    const val CHECK_CAR_REPORT = 2

    const val FIND_CAR_CHAT = 3   // 前往爱车聊天

    const val COMPLETE_CAR_CHAT = 4

    const val CHECK_CAR_TRACK = 5

    const val FIND_CAR_CHAT_SETTING = 6   // 发现 -- 爱车管理&消息中心

    const val FIND_ADD_BUTTON = 7

    const val FIND_MINE_INFO_EDIT = 8

    const val FIND_CAR_CHAT_NOTIFY_SETTING = 9

    const val FIND_BOX_DETAIL_PAGE = 10

    const val FIND_GATHER_HONEY_PUBLIC = 11

    const val FIND_PELDENO_HUI_PUBLIC = 12

    /**
     * The constants are not declared in ascending order: 14 comes before 13, and similar swaps
     * follow below. Check the number itself, not its position, when matching or adding a task.
     */
    const val SHARE_PELDENO_HUI_ARTICLE = 14 // 分享Kartor Hui的文章

    const val CHECK_PELDENO_HUI_ARTICLE = 13 // 查看Kartor的动态文章

    const val FIND_AND_CHAT_WITH_SECRETARY = 15 // 发起Kartor秘书聊天

    const val CHECK_CAR_FRIEND_SERVICE = 17 // 查看车友会的文章与活动

    const val CHECK_DISCOVERY_AD = 16 // 查看发现页神策曝光广告的数据

    const val CHECK_NEW_TOPIC = 19 // 查看社区私信新话题

    const val COMPLETE_TOPIC_FILTER = 18 // 限定某个分类条件查看话题

    /**
     * 25 is the highest value in use, although it is declared before 24 through 20.
     */
    const val COMPLETE_CAR_FRIEND_FILTER = 25 // 筛选车友

    const val COMPLETE_CAR_FRIEND_LABEL_FILTER = 24  //车友 - 以兴趣标签筛选

    const val COMPLETE_PUBLISH_TOPIC = 23 //发帖（含图片、录音、视频）

    const val COMPLETE_TOPIC_COMMENT = 21 //完成话题评论

    const val COMPLETE_TOPIC_THUMBS_UP = 20 //完成话题点赞

    const val COMPLETE_TOPIC_LABEL_FILTER = 22 //完成话题条件筛选

}
