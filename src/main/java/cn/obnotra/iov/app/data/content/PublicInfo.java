/*
 * Maps a row of the public_info table onto @Column fields, with helpers that read the follow flag
 * and decode the service and tag lists stored as JSON text. Keyword search checks the name, then
 * the number, then service tag names, then free tags, and stops at the first hit. Each lookup
 * parses the JSON again, so a search over many items parses on every call.
 */
package cn.obnotra.iov.app.data.content;

import android.text.TextUtils;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.publics.model.PublicServiceInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

@Table(tableName = "public_info",
        idColumnName = "_id")
public class PublicInfo extends TableContent implements GroupMemberContent {

    public static final String FOLLOW_STATUS_NO = "0";
    public static final String FOLLOW_STATUS_YES = "1";

    public static final String PUBLIC_TYPE_ENTERPRISE = "1";
    public static final String PUBLIC_TYPE_PERSONAL = "2";

    public static final String SERVER_DATA_LOADED = "1";
    public static final String SERVER_DATA_NOT_LOADED = "0";

    @Column(name = "merchant_id")
    public String merchantId = "";
    @Column(name = "merchant_logo")
    public String merchantLogo = "";
    @Column(name = "public_num")
    public String publicNum = "";
    @Column(name = "public_name")
    public String publicName = "";
    @Column(name = "public_type")
    public String publicType = "";
    @Column(name = "follow_status")
    public String followStatus = "";
    @Column(name = "merchant_service_data")
    public String serviceData = "";
    @Column(name = "merchant_tag_data")
    public String tagData = "";
    @Column(name = "chat_group_id")
    public String chatGroupId = "";
    @Column(name = "data_load_status")
    public String dataLoadStatus = SERVER_DATA_NOT_LOADED;

    public String distance = "";

    public boolean isFollowed() {
        return FOLLOW_STATUS_YES.equals(followStatus);
    }

    /**
     * Decodes serviceData as a JSON array of PublicServiceInfo and returns a new list each call.
     * Null or empty text gives an empty list, and so does a parse error, after its stack trace is
     * printed.
     */
    public ArrayList<PublicServiceInfo> getServiceData() {
        if (TextUtils.isEmpty(serviceData)) {
            return new ArrayList<>();
        }

        Type listType = new TypeToken<ArrayList<PublicServiceInfo>>() {
        }.getType();
        ArrayList<PublicServiceInfo> list = null;
        try {
            list = (ArrayList<PublicServiceInfo>) MyJsonUtils.jsonToBean(serviceData, listType);
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Decodes tagData as a JSON array of strings, such as ["a","b"], into a new list. Empty text
     * or a parse error yields an empty list.
     */
    public ArrayList<String> parseTagData() {
        if (TextUtils.isEmpty(tagData)) {
            return new ArrayList<>();
        }

        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        ArrayList<String> list = null;
        try {
            list = (ArrayList<String>) MyJsonUtils.jsonToBean(tagData, listType);
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 判断该 PublicInfo 是否匹配搜索关键字.
     * 匹配的字段有：名字、ID、服务名字、服务标签，使用 contain 进行匹配.
     *
     * @param matchingKeyword 搜索关键字
     * @return 本条数据是否匹配
     */
    public boolean matchKeyword(String matchingKeyword) {
        // A blank keyword matches nothing, so an empty search box returns no hits rather than
        // every item.
        if (MyTextUtils.isBlank(matchingKeyword)) {
            return false;
        }

        // The || order checks the plain fields first, so the JSON parsing for services and tags
        // runs only when name and number both miss.
        if (matchKeywordByField(this.publicName, matchingKeyword)
                || matchKeywordByField(this.publicNum, matchingKeyword)
                || matchKeywordByService(matchingKeyword)
                || matchKeywordByTag(matchingKeyword)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean matchKeywordByField(String field, String matchingKeyword) {
        // A null field never matches; the check itself is delegated to
        // StringSearchUtils.matchByContain.
        return field != null
                && StringSearchUtils.matchByContain(field, matchingKeyword, true);
    }

    /**
     * Walks every service and every tag name inside it, skipping null services and services with
     * no tags. The matched flag breaks the inner loop and then the outer one.
     */
    private boolean matchKeywordByService(String matchingKeyword) {
        boolean matched = false;
        ArrayList<PublicServiceInfo> serviceInfos = this.getServiceData();
        for (PublicServiceInfo serviceInfo : serviceInfos) {
            if (serviceInfo == null) {
                continue;
            }
            ArrayList<PublicServiceInfo.ServiceTag> serviceTags = serviceInfo.getServiceTags();
            if (serviceTags == null || serviceTags.size() < 1) {
                continue;
            }
            for (PublicServiceInfo.ServiceTag serviceTag : serviceTags) {
                if (this.matchKeywordByField(serviceTag.tagname, matchingKeyword)) {
                    matched = true;
                    break;
                }
            }
            if (matched) {
                break;
            }
        }
        return matched;
    }

    /**
     * True as soon as any decoded free tag contains the keyword; with no tags the result is false.
     */
    private boolean matchKeywordByTag(String matchingKeyword) {
        boolean matched = false;
        ArrayList<String> tags = this.parseTagData();
        for (String tag : tags) {
            if (this.matchKeywordByField(tag, matchingKeyword)) {
                matched = true;
                break;
            }
        }
        return matched;
    }

    @Override
    public String getMemberId() {
        // Group membership identifies a public account by its merchantId.
        return merchantId;
    }
}
