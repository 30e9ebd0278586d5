/*
 * Holds one topic post as parsed data: identity, switch flags stored as "1"/"0" strings, counters,
 * coordinates, an author user or merchant, pictures and quotes. The constants give the codes for
 * list functions, topic types and the two switch values.
 */
package cn.obnotra.iov.app.discovery.topic.data;

import cn.obnotra.iov.app.discovery.handpicked.BaseEntity;
import cn.obnotra.iov.app.discovery.topic.quote.BaseQuoteData;

import java.util.ArrayList;

public class TopicInfo extends BaseEntity {
    /**
     * Codes that pick which topic list is requested, from hot through tag search. They are
     * strings, so compare them with equals.
     */
    public static final String VALUE_TOPIC_FUNCTION_HOT = "1";
    public static final String VALUE_TOPIC_FUNCTION_SAME_CITY = "2";
    public static final String VALUE_TOPIC_FUNCTION_LASTEST = "3";
    public static final String VALUE_TOPIC_FUNCTION_COUNTERPART	= "4";
    public static final String VALUE_TOPIC_FUNCTION_SEARCH_CONTENT = "5";
    public static final String VALUE_TOPIC_FUNCTION_SEARCH_TAG = "6";

    /**
     * Known subtype values: "1" for a personal topic and "8" for a public one.
     */
    public static final String VALUE_TOPIC_TYPE_PERSON = "1";
    public static final String VALUE_TOPIC_TYPE_PUBLIC = "8";

    /**
     * The "1"/"0" pair that matches switch fields such as top, hot, vote and zan. A null field
     * matches neither value.
     */
    public static final String VALUE_SWITCH_CONFIRM = "1";
    public static final String VALUE_SWITCH_NEGATIVE = "0";

    public String subid;
    public String subtype;
    public String top;   //是否置顶 1：置顶 0：默认
    public String hot;   //是否热门 1：热门 0：默认
    public String samecity;      //是否同城 1：同城 0：默认
    public String vote;     //是否允许投票 1允许 0：不允许
    public String zan;      //是否允许赞 1 允许 0：不允许
    public String coll;       //1:收藏 0：取消收藏
    public String perf;      //1:有内容可以查询，0：没有价值，不能再查询
    public String subcontent;
    public long subtime;
    /**
     * The counters are primitive ints, so a freshly constructed object reports 0 rather than null
     * for each of them.
     */
    public int rnum;     //转载数
    public int vnum;      //支持度
    public int znum;    //赞数
    public double lng;   //经度
    public double lat;   //纬度
    /**
     * There are separate user and merchant slots, so code that reads them should handle either one
     * being null.
     */
    public TopicUserInfo user;
    public TopicMerchantInfo merchant;
    public ArrayList<TopicImage> subpic;
    public ArrayList<BaseQuoteData> quote;
}
