/*
 * Car record saved to the car_info table through the @Column mappings on its fields, and also used
 * as a group member keyed by carId. Besides the stored values it derives what screens need:
 * whether a device is bound or online, whether it is an enterprise device, and a display name with
 * a resource fallback. The nested comparators and segmentor plug into list sorting by add time, by
 * registration time and by bound state.
 */
package cn.obnotra.iov.app.data.content;

import android.text.TextUtils;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

import java.util.Comparator;

@Table(idColumnName = "_id", tableName = "car_info")
public final class CarInfo extends TableContent implements GroupMemberContent{
    /**
     * Most string columns start as "" rather than null; displacement has no initializer and starts
     * null.
     */
    @Column(name = "car_id")
    public String carId = "";//carId
    @Column(name = "owner_id")
    public String ownerId = "";//userid
    @Column(name = "plate_num")
    public String plateNum = "";//车牌号
    @Column(name = "engine_num")
    public String engineNum = "";//发动机号
    @Column(name = "vin")
    public String vin = "";//vin识别码
    @Column(name = "vfn")
    public String vfn = "";//车架号
    @Column(name = "nickname")
    public String nickname = "";//车辆昵称
    @Column(name = "owner_nickname")
    public String ownerNickname = "";//持有人昵称
    @Column(name = "avatar_path")
    public String avatarPath = "";//持有人头像
    @Column(name = "register_time")
    public String registerTime = "";//首次登记时间

    @Column(name = "insurer_name")
    public String insurerName = "";//保险公司
    @Column(name = "first_insurance_time")
    public String firstInsuranceTime = "";//首次投保时间
    @Column(name = "gas_no")
    public String gasNo = "";//油卡号
    @Column(name = "model_string")
    public String modelString = "";//车型字符串
    @Column(name = "model_id")
    public String modelId = "";// 车辆模板id
    @Column(name = "car_device_bind_status")
    public String carDeviceBindStatus = "";// 设备绑定状态，1 已绑定、2 未绑定
    @Column(name = "car_device_code")
    public String carDeviceCode = "";//数据采集器 设备ID
    @Column(name = "car_device_type")
    public String carDeviceType = "";//设备类型 1-个人 2-企业
    @Column(name = "break_rule_province_name")
    public String breakRuleProvinceName = "";//省份简称
    @Column(name = "break_rule_city_name")
    public String breakRuleCityName = "";//城市简称
    @Column(name = "service_org_id")
    public String serviceOrgId = "";//所属4s店组织id
    @Column(name = "sos_tel_num")
    public String sosTelNum = "";//紧急联系人电话
    @Column(name = "appearance_image_url")
    public String appearanceImageUrl = "";//车辆外观图
    @Column(name = "car_device_online_status")
    public String carDeviceOnlineStatus = "";//设备在线状态，0-离线 1-在线
    @Column(name = "type_id")
    public String typeId = "";// 车辆类型id
    @Column(name = "car_type_name")
    public String typename = "";// 车型名称
    @Column(name = "car_model_name")
    public String modelname = "";// 车系名称

    @Column(name = "car_displacement")
    public String displacement;//排量
    /**
     * Sort key for CarAddTimeComparator; 0 until set.
     */
    @Column(name = "car_add_time")
    public long addtime = 0;//添加时间
    @Column(name = "car_brand_path")
    public String carBrandPath = "";//车辆logo
    /**
     * Holds one of the CAR_VERIFY_STATUS values declared below; new cars start unverified.
     */
    @Column(name = "car_verify_status")
    public int carVerifyStatus = CAR_VERIFY_STATUS_NO;//是否验证
    @Column(name = "car_insurance_fill")
    public int carInsuranceFill = CAR_INSURANCE_FILL_NO;
    @Column(name = "car_maintain_fill")
    public int carMaintainFill = CAR_MAINTAIN_FILL_NO;
    @Column(name = "car_group_id")
    public String groupId = "";//车辆对应的企业id

    public static final int CAR_VERIFY_STATUS_NO = 0;//车辆未认证
    public static final int CAR_VERIFY_STATUS_ING = 1;//车辆认证中
    public static final int CAR_VERIFY_STATUS_ALREADY = 2;//已认证

    public static final int CAR_INSURANCE_FILL_NO = 0; //车辆保险未填写
    public static final int CAR_INSURANCE_FILL_YES = 1;//车辆保险填写

    public static final int CAR_MAINTAIN_FILL_NO = 0; //车辆保养信息未填写
    public static final int CAR_MAINTAIN_FILL_YES = 1;//车辆保养信息填写

    /**
     * Device type codes; both "2" and "100" count as enterprise in isCarDeviceTypeEnterprise,
     * while "1" does not.
     */
    public static final String CAR_DEVICE_TYPE_PERSONAL = "1";
    public static final String CAR_DEVICE_TYPE_ENTERPRISE = "2";
    public static final String CAR_DEVICE_TYPE_365 = "100";

    public static final String CAR_DEVICE_BIND_STATUS_YES = "1"; //设备绑定状态，绑定
    public static final String CAR_DEVICE_BIND_STATUS_NO = "2"; //设备绑定状态，未绑定
    public static final String CAR_DEVICE_ONLINE_STATUS_YES = "1"; //设备在线状态，在线
    public static final String CAR_DEVICE_ONLINE_STATUS_NO = "0"; //设备在线状态，离线



    /**
     * A blank userId never matches, even when ownerId is blank too.
     */
    public boolean isMyCar(String userId) {
        return MyTextUtils.isNotBlank(userId) && userId.equals(ownerId);
    }

    /**
     * An explicit "1" or "2" decides. Any other value, including the default "", falls back to
     * whether a device code is present: status "" with carDeviceCode "D1" counts as bound.
     */
    public boolean isCarDeviceBound() {
        if (CarInfo.CAR_DEVICE_BIND_STATUS_YES.equals(carDeviceBindStatus)) {
            return true;
        } else if (CarInfo.CAR_DEVICE_BIND_STATUS_NO.equals(carDeviceBindStatus)) {
            return false;
        } else {
            return MyTextUtils.isNotBlank(carDeviceCode);
        }
    }
    /**
     * Same shape as isCarDeviceBound: "1" means online and "0" offline. For any other status a
     * non-blank device code is taken as online, so a bound car with an unknown status reads as
     * online.
     */
    public boolean isCarDeviceOnline() {
        if (CarInfo.CAR_DEVICE_ONLINE_STATUS_YES.equals(carDeviceOnlineStatus)) {
            return true;
        } else if (CarInfo.CAR_DEVICE_ONLINE_STATUS_NO.equals(carDeviceOnlineStatus)) {
            return false;
        } else {
            return MyTextUtils.isNotBlank(carDeviceCode);
        }
    }


    public boolean isCarDeviceTypeEnterprise() {
        return CAR_DEVICE_TYPE_ENTERPRISE.equals(carDeviceType) || CAR_DEVICE_TYPE_365.equals(carDeviceType);
    }

    /**
     * Static form for a raw type string; null gives false because equals is called on the
     * constants.
     */
    public static boolean isCarDeviceTypeEnterprise(String type) {
        return CAR_DEVICE_TYPE_ENTERPRISE.equals(type) || CAR_DEVICE_TYPE_365.equals(type);
    }

    public int getCarVerifyStatus() {
        return carVerifyStatus;
    }

    /**
     * Nickname wins over plate number. When both are empty the localized no-name string is read
     * through AppHelper's context, so that path needs the context to be available.
     */
    public String getDisplayName() {
        String name = MyTextUtils.isNotEmpty(nickname) ? nickname : plateNum;
        if (!MyTextUtils.isNotEmpty(name)) {
            name = AppHelper.getInstance().getContext().getResources().getString(R.string.user_car_no_display_name_string);
        }
        return name;
    }

    /**
     * Both empty gives the localized no-name string, and a single present value is used alone.
     * When both are present the nickname carries the plate in parentheses: "Blue" and "A123" give
     * "Blue(A123)".
     */
    public String getDisplayNameWithBracket() {
        String name;
        if (TextUtils.isEmpty(nickname) && TextUtils.isEmpty(plateNum)) {
            name = AppHelper.getInstance().getContext().getResources().getString(R.string.user_car_no_display_name_string);
        } else if (!TextUtils.isEmpty(nickname) && TextUtils.isEmpty(plateNum)) {
            name = nickname;
        } else if (TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(plateNum)) {
            name = plateNum;
        } else {
            name = nickname + "(" + plateNum + ")";
        }
        return name;
    }

    /**
     * carId serves as this car's member id within a group.
     */
    @Override
    public String getMemberId() {
        return carId;
    }

    /**
     * Ascending by addtime: lhs 100 and rhs 200 give -1, so the car added earlier sorts first;
     * equal times give 0.
     */
    public static final class CarAddTimeComparator implements Comparator<CarInfo> {
        @Override
        public int compare(CarInfo lhs, CarInfo rhs) {
            int result = 0;
            try {
                //时间从小到大排序
                Long l = lhs.addtime;
                Long r = rhs.addtime;
                if (l < r) {
                    result = -1;
                } else if (l > r) {
                    result = 1;
                }
                return result;
            } catch (Exception e) {
                return 0;
            }
        }
    }

    /**
     * 按设备是否绑定分段
     */
    public static final class CarBandSegmentor implements ListSortUtils.Segmentor<CarInfo, Boolean> {
        /**
         * Two segments, with bound cars keyed true and listed before unbound ones keyed false;
         * each car's key comes from isCarDeviceBound.
         */
        @Override
        public Boolean[] getSegmentKeyValues() {
            return new Boolean[]{true, false};
        }

        @Override
        public Boolean getSegmentKeyValue(CarInfo carInfo) {
            return carInfo.isCarDeviceBound();
        }
    }

    /**
     * Descending by registerTime parsed as a long, so "200" sorts before "100". If either side
     * fails to parse, including the default "", the pair compares as equal.
     */
    public static final class CarRegisterTimeComparator implements Comparator<CarInfo> {
        @Override
        public int compare(CarInfo lhs, CarInfo rhs) {
            try {
                //时间按上牌时间先后，从大到小排序
                Long l = Long.valueOf(lhs.registerTime);
                Long r = Long.valueOf(rhs.registerTime);

                if (l > r) {
                    return -1;
                }
                if (l < r) {
                    return 1;
                }
                return 0;
            } catch (Exception e) {
                return 0;
            }
        }
    }
}
