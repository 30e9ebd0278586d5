/*
 * Derives profile display values from a user's stored data: a constellation name from a yyyy-MM-dd
 * birthday, a 0–100 profile completeness score, an age-band tag by sex, a driving-licence
 * completeness percentage and a level icon resource id. Birthday parsing goes through
 * StringToDate. The constellation names are read from the application's resources once, when the
 * class loads, so the application instance must exist by then.
 */
package cn.obnotra.iov.app.util;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.user.Label;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.cstonline.peldeno3.R;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class UserInfoUtils {

    //星座edge字段为每一个星座区间的最后边界
    public static final String[] constellationArr=PeldenoApplication.getInstance().getResources().getStringArray(R.array.constellation);
    /**
     * Indexed by 0-based month: a day on or after this value keeps that month's index, and an
     * earlier day moves back one index.
     */
    public static final int[] constellationEdgeDay={20,19,21,20,21,22,23,23,23,24,23,22};

    public static String getConstellation(String birthday) {
        Date date = StringToDate(birthday,"yyyy-MM-dd");
        if (date == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int value=month;

        // E.g. 1990-03-15 has month 2 and edge 21, and 15 < 21 gives index 1. 1990-01-05 gives -1,
        // which wraps to index 11.
        if (day < constellationEdgeDay[month]) {
            value = value - 1;
        }

        return value >=0 ? constellationArr[value] : constellationArr[11];
    }

    public static Date StringToDate(String str, String format) {
        if (MyTextUtils.isBlank(str)) {
            return null;
        }
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing, and text after the pattern is ignored. An unparseable string yields null.
        DateFormat df = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = df.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static int getFullRatio(UserInfo userInfo)
    {
        ArrayList<Label> labels=null;
        ArrayList<UserImage> images=null;

        // The nine weights sum to 100, e.g. a user with only sex 1 and a birthday scores 35.
        // Unparseable labels or album JSON leaves that list null, and that item scores nothing.
        int percent=0;
        try {
            labels = MyJsonUtils.jsonToBean(userInfo.labels, new TypeToken<ArrayList<Label>>() {
            }.getType());
        } catch (Exception e) {
            Log.e("userInfo", e.getMessage(), e);
        }

        try {
            images = MyJsonUtils.jsonToBean(userInfo.obJectData, new TypeToken<ArrayList<UserImage>>() {
            }.getType());
        } catch (Exception e) {
            Log.e("userInfo", e.getMessage(), e);
        }

        //卡舍勒号 5
        if(MyTextUtils.isNotEmpty(userInfo.getPeldenoNum())){
            percent+=5;
        }

        //性别 20%
        if(userInfo.getSex()==1 || userInfo.getSex()==2)
            percent+=20;

        //地区 10%
        if(MyTextUtils.isNotEmpty(userInfo.cityCode)&& MyTextUtils.isNotEmpty(userInfo.provinceCode)){
            percent+=10;
        }

        //生日 15%
        if(MyTextUtils.isNotEmpty(userInfo.getBirthday())){
            percent+=15;
        }

        //标签 10%
        if(labels!=null&&labels.size()>0){
            percent+=10;
        }

        //个性签名 5%
        if(MyTextUtils.isNotEmpty(userInfo.getSignature())){
            percent+=5;
        }

        //背景 10%
        if(MyTextUtils.isNotEmpty(userInfo.backgroundUrl)){
            percent+=10;
        }

        //相册 15%
        if(images!=null&&images.size()>0){
            percent+=15;
        }

        //邮箱 10%
        if(MyTextUtils.isNotEmpty(userInfo.getEmail())){
            percent+=10;
        }

        return percent;
    }

    public static String getAgeTag(Activity activity, String usersex, String birthday) {
        String age = "";
        if (MyTextUtils.isEmpty(birthday)) {
            return "";
        }
        int currentAgeByBirthday = MyDateUtils.getCurrentAgeByBirthday(birthday);
        // The bands are 0–21, 22–35, 36–49 and everything else, which includes negative ages.
        // usersex must be non-null, and values other than "1" or "2" yield an empty string.
        if (0 <= currentAgeByBirthday && currentAgeByBirthday <= 21) {
            if (usersex.equals("1")) {
                age = activity.getString(R.string.age_tag_01);
            } else if (usersex.equals("2")) {
                age = activity.getString(R.string.age_tag_02);
            }
        } else if (22 <= currentAgeByBirthday && currentAgeByBirthday <= 35) {
            if (usersex.equals("1")) {
                age = activity.getString(R.string.age_tag_03);
            } else if (usersex.equals("2")) {
                age = activity.getString(R.string.age_tag_04);
            }
        } else if (36 <= currentAgeByBirthday && currentAgeByBirthday <= 49) {
            if (usersex.equals("1")) {
                age = activity.getString(R.string.age_tag_05);
            } else if (usersex.equals("2")) {
                age = activity.getString(R.string.age_tag_06);
            }
        } else {
            if (usersex.equals("1")) {
                age = activity.getString(R.string.age_tag_07);
            } else if (usersex.equals("2")) {
                age = activity.getString(R.string.age_tag_08);
            }
        }

        return age;
    }

    public static String getCarLicencesFullRatio(UserInfo userInfo, int allItemNum) {
        double fullRatio = 0;

        int count = 0;

        // Five items are counted, and the fifth counts if an expiry time is set or isLicenseValid
        // is "1".
        count += (MyTextUtils.isNotEmpty(userInfo.carLicenseSn)) ? 1 : 0; //车牌

        count += (MyTextUtils.isNotEmpty(userInfo.driverID)) ? 1 : 0;

        count += (MyTextUtils.isNotEmpty(userInfo.carLicenseTime)) ? 1 : 0; //行驶证初次领证时间

        count += (MyTextUtils.isNotEmpty(userInfo.carLicenseType)) ? 1 : 0; //准驾车型

        count += (MyTextUtils.isNotEmpty(userInfo.carLicenseExpireTime)||"1".equals(userInfo.isLicenseValid)) ? 1 : 0; // 有效期限 || 长期

        // allItemNum must be positive, otherwise the quotient is infinite or NaN and the
        // BigDecimal constructor below throws NumberFormatException.
        fullRatio = (float) count / (float) allItemNum;

        BigDecimal a1 = new BigDecimal(Double.toString(0.0d == fullRatio ? 0.0d : fullRatio));

        BigDecimal b1 = new BigDecimal(Double.toString(1d));

        // Dividing by 1 with scale 2 rounds half up to two decimals before scaling to a
        // percentage, e.g. 3 of 5 gives 0.60 and "60%".
        fullRatio = a1.divide(b1, 2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100;

        // When no item is filled the result is "0", with no percent sign.
        if (count == 0) {
            return String.valueOf(0);
        } else {
            return String.valueOf((int)fullRatio) + "%";
        }
    }

    public static int getDrawableRes(int level, boolean isSmall, Context context) {
        // Level is clamped to 1–18, so 0 maps to the _lv_1 icon and 25 to _lv_18. getIdentifier
        // returns 0 when no drawable has that name.
        int lv = Math.min(Math.max(level,1),18);

        if (isSmall)
            return context.getResources().getIdentifier(context.getPackageName()+":drawable/icon_user_small_lv_"+lv,null,null);
        return context.getResources().getIdentifier(context.getPackageName()+":drawable/icon_user_lv_"+lv,null,null);
    }

}
