/*
 * A merchant record mapped to the merchant_info table through the Table and Column annotations.
 * Its service list is kept as JSON text in serviceData. Keyword search checks the merchant name
 * first, then parses serviceData and checks the tag names of each service. The JSON is parsed
 * again on every getServiceData call.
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

@Table(tableName = "merchant_info", idColumnName = "_id")
public class MerchantInfo extends TableContent implements GroupMemberContent {
    @Column(name = "merchant_id") public String merchantId = "";
    @Column(name = "merchant_name") public String merchantName = "";
    @Column(name = "merchant_logo") public String merchantLogo = "";
    @Column(name = "merchant_type") public String merchantType = "";
    @Column(name = "follow_status") public String followStatus = "";
    @Column(name = "service_data") public String serviceData = "";

    /**
     * Only an exact "1" counts as followed; "" and other values do not.
     */
    public boolean isFollowed() {
        return "1".equals(followStatus);
    }

    /**
     * Returns an empty list when serviceData is null or empty, or when parsing throws; otherwise
     * it returns a freshly parsed list.
     */
    public ArrayList<PublicServiceInfo> getServiceData() {
        if (TextUtils.isEmpty(serviceData)) {
            return new ArrayList<PublicServiceInfo>();
        } else {
            Type infoType = new TypeToken<ArrayList<PublicServiceInfo>>() {
            }.getType();
            try {
                return MyJsonUtils.jsonToBean(serviceData, infoType);
            } catch (Exception e) {
                e.printStackTrace();
                return new ArrayList<PublicServiceInfo>();
            }
        }
    }

    /**
     * A blank keyword matches nothing rather than everything.
     */
    public boolean matchKeyword(String keyword) {
        if (MyTextUtils.isBlank(keyword)) {
            return false;
        }
        if (matchKeywordByField(merchantName, keyword)) {
            return true;
        }
        if (matchKeywordByService(keyword)) {
            return true;
        }
        return false;
    }

    private boolean matchKeywordByField(String value, String keyword) {
        // Null names and tag names simply fail to match.
        if (value == null) {
            return false;
        }
        return StringSearchUtils.matchByContain(value, keyword, true);
    }

    private boolean matchKeywordByService(String keyword) {
        ArrayList<PublicServiceInfo> services = getServiceData();
        for (PublicServiceInfo service : services) {
            // Null services and services with no tags are skipped rather than ending the search.
            if (service == null) {
                continue;
            }
            ArrayList<PublicServiceInfo.ServiceTag> serviceTags = service.getServiceTags();
            if (serviceTags == null || serviceTags.size() < 1) {
                continue;
            }
            for (PublicServiceInfo.ServiceTag serviceTag : serviceTags) {
                if (matchKeywordByField(serviceTag.tagname, keyword)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getMemberId() {
        return merchantId;
    }
}
