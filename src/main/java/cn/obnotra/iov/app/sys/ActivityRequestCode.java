/*
 * Integer request codes passed when starting activities for a result and matched again when the
 * result comes back. The values fall into blocks: 0x03e9 to 0x03f2 (1001 to 1010), 0x07d1 to
 * 0x081a (2001 to 2074), one code at 0xbb9 (3001), one at 0x1324 (4900), and 0x2329 to 0x232b
 * (9001 to 9003).
 */
package cn.obnotra.iov.app.sys;

public class ActivityRequestCode {
    /**
     * 0x07d1 is 2001, and the car-editing codes count up by one to 0x07d9 (2009).
     */
    public static final int REQUEST_EDIT_CAR_PLATE  = 0x07d1;
    public static final int REQUEST_EDIT_CAR_FRAME_NO = 0x07d2;
    public static final int REQUEST_EDIT_CAR_NICK_NAME = 0x07d3;
    public static final int REQUEST_EDIT_CAR_ENGINES = 0x07d4;
    public static final int REQUEST_EDIT_CAR_DRIVING_FILE_NUMBER = 0x07d5;
    public static final int REQUEST_EDIT_CAR_INSURANCE_COMPANY = 0x07d6;
    public static final int REQUEST_EDIT_CAR_PERMISSION = 0x07d7;
    public static final int REQUEST_EDIT_CAR_BIND_DEVICE = 0x07d8;
    public static final int REQUEST_EDIT_CAR_UN_BIND_DEVICE = 0x07d9;// 解绑设备
    /**
     * Declared before REQUEST_ADD_CAR even though its value is one higher: 0x07db is 2011 and
     * 0x07da is 2010.
     */
    public static final int REQUEST_INSURANCE_LIST = 0x07db;// 查看保单列表
    public static final int REQUEST_ADD_CAR = 0x07da;// 添加车辆
    public static final int REQUEST_CAR_EVENTS_TOTAL_MILEAGE = 0x07dc;// 车辆行程统计界面加油返回
    public static final int REQUEST_CAR_EVENTS_LAST_MILEAGE = 0x07dd;// 车辆行程统计界面最后一次加油修改
    public static final int REQUEST_CAR_EVENTS_THIS_MILEAGE = 0x07de;// 车辆行程统计界面最后一次加油添加新的添加记录
    public static final int REQUEST_USER_NAME = 0x07df;// 用户姓名
    public static final int REQUEST_TELEPHONE = 0x07e0;// 电话号码
    public static final int REQUEST_USER_POSITION = 0x07e1;// 用户职业
    public static final int REQUEST_USER_ADDRESS = 0x07e2;// 用户地址
    public static final int REQUEST_CAR_POSTION = 0x07e3;// 车辆位置
    public static final int REQUEST_CAR_ADDRESS = 0x07e4;// 车辆地址
    public static final int REQUEST_SELECT_CAR = 0x07e5;// 选择车辆
    public static final int REQUEST_SELECT_CIRCLE = 0x07e6;// 圈子列表
    public static final int REQUEST_SELECT_NEW_MESSAGE_PUSH_TYPE = 0x07e7;// 新消息通知
    public static final int REQUEST_UPDATE_USER_DRIVER_LIVENSE_NUM = 0x07e8;// 修改驾照号码
    public static final int REQUEST_NEW_MESSAGE_PUSH_SWITCH = 0x07e9;//新消息免打扰开关设置
    /**
     * 0x07eb (2027) is declared ahead of 0x07ea (2026); the order here does not follow the values.
     */
    public static final int REQUEST_CODE_CAR_FIRST_INSURE_TIME = 0x07eb;// 车辆首次投保时间
    public static final int REQUEST_CODE_CAR_REGISTERED_TIME = 0x07ea;// 车辆注册日期
    public static final int REQUEST_CODE_CAR_FUEL_GRADE = 0x07ec;// 车辆燃料等级
    public static final int REQUEST_CODE_CAR_AVATAR = 0x07ed;// 车辆头像
    /**
     * Has the same value, 0x07ef (2031), as REQUEST_CODE_USER_REAL_NAME, so one switch on the
     * request code cannot use both as case labels.
     */
    public static final int REQUEST_CODE_CAPTURE_IMAGE = 0x07ef;// 拍照
    /**
     * Has the same value, 0x07ee (2030), as REQUEST_CODE_COMPLETE_INFO.
     */
    public static final int REQUEST_CODE_USER_NICHNAME = 0x07ee;// 昵称
    public static final int REQUEST_CODE_USER_REAL_NAME = 0x07ef;// 真实姓名
    public static final int REQUEST_CODE_USER_ID_NUMBER = 0x07f0;// 身份证号
    public static final int REQUEST_CODE_USER_MOOD = 0x07f1;// 个性签名
    public static final int REQUEST_CODE_USER_PELDENO_NUMBER = 0x07f2;// kartor号
    public static final int REQUEST_CODE_QUOTE_HISTORY_TRACK = 0x07f3;// 引用历史轨迹
    public static final int REQUEST_CODE_QUOTE_CAR_DAY_REPORT = 0x07f4;// 引用日报
    public static final int REQUEST_CODE_GROUP_NAME = 0x07f5;// 群名称
    public static final int REQUEST_CODE_GROUP_DESC = 0x07f6;// 群描述
    public static final int REQUEST_CODE_GROUP_TAG = 0x07f7;// 群标签
    public static final int REQUEST_CODE_GROUP_ADDRESS = 0x07f8;// 群地址
    public static final int REQUEST_CODE_GROUP_ADDRESS_SEARCH = 0x07f9;// 群地址搜索
    public static final int REQUEST_CODE_GROUP_ADDRESS_RESULT = 0x07fa;// 地址搜索
    public static final int REQUEST_CODE_QUOTE_BREAK_RULE = 0x07fb;// 引用违规详情
    public static final int REQUEST_CODE_QUOTE_CAR_POSITION = 0x07fc;// 引用车辆安全
    public static final int REQUEST_CODE_QUOTE_CAR_MONTH_REPORT = 0x07fd;// 引用月报
    public static final int REQUEST_CODE_QUOTE_CAR_YEAR_REPORT = 0x07fe;// 引用年报
    public static final int REQUEST_CODE_QUOTE_CAR_CONDITION = 0x07ff;// 引用车况
    /**
     * 0x0800 is 2048; the block continues to 0x0801 here, while 0x0802 and 0x0803 are declared
     * further down.
     */
    public static final int REQUEST_CODE_TEAM_MEMBER = 0x0800;// 车队成员
    public static final int REQUEST_SELECT_CIRCLE_FOR_TEAM = 0x0801;// 选择车队分组
    public static final int REQUEST_CODE_INTEREST_TAG = 0x0804;// 深度页面跳转
    public static final int REQUEST_CODE_INTEREST_TAGS = 0x0805;// 深度页面返回
    public static final int REQUEST_CODE_SEARCH_LABEL = 0x0807;// 搜索引用标签
    /**
     * 0x0806 (2054) lies between the interest-tag codes and the search-label code, which is
     * 0x0807.
     */
    public static final int REQUEST_CODE_DRIVER_ID = 0x0806;
    public static final int REQUEST_CODE_EDIT_USER_INFO = 0x0808;// 引用用户信息修改
    public static final int REQUEST_CODE_SELECT_CITY = 0x0809;// 快豚 选择城市
    public static final int REQUEST_CODE_EDIT_CAR = 0x080a;// 编辑车辆资料
    public static final int REQUEST_CODE_DAY_REPORT_NOTIFY = 0x080b;// 日报通知跳转
    public static final int REQUEST_CODE_FRIEND_REMARK = 0x080c;// 好友设置备注
    public static final int REQUEST_CODE_GROUP_VISITING_CARD = 0x080d;// 群访问名片二维码
    public static final int REQUEST_CODE_DELETE_TRACK = 0x080e;// 删除历史轨迹标签
    public static final int REQUEST_CODE_EDIT_NAME = 0x080f;// 程序内编辑名称,昵称,地址备注名称
    /**
     * 0x03f2 (1010) is the top of the 1001 to 1010 block declared lower down with the lock-pattern
     * and capture codes.
     */
    public static final int REQUEST_CLEAR_LOCK_PATTERN_BYSMS = 0x03f2;// 短信验证找回手势密码
    /**
     * 0x0802 and 0x0803 fill the gap between REQUEST_SELECT_CIRCLE_FOR_TEAM (0x0801) and
     * REQUEST_CODE_INTEREST_TAG (0x0804).
     */
    public static final int REQUEST_CODE_CAR_OWNER = 0x0802;// 车主
    public static final int REQUEST_CODE_CAR_CONDITION = 0x0803;// 车况
    public static final int REQUEST_CODE_MERGE_TRACK_PREVIEW = 0x0810;// 合并轨迹预览
    public static final int REQUEST_CODE_SELECT_MERGE_TRACK = 0x0811;// 合并轨迹选择
    /**
     * Shares 0x0813 (2067) with REQUEST_CODE_SELECT_COLLECT_TRACK on the next line.
     */
    public static final int REQUEST_CODE_SCAN_QRCODE = 0x0813;// 扫一扫二维码
    public static final int REQUEST_CODE_SELECT_COLLECT_TRACK = 0x0813;// 选择收藏轨迹
    /**
     * 0x2329 is 9001; the two newer image codes follow at 9002 and 9003.
     */
    public static final int REQUEST_CODE_CHOOSE_IMAGE = 0x2329;// 从相册选择图片
    public static final int REQUEST_CODE_INPUT_CHOOSE_IMAGE = 0x232a;// 新版从相册选择图片
    public static final int REQUEST_CODE_INPUT_CAPTURE_IMAGE = 0x232b;// 新版拍照
    /**
     * 0x1324 is 4900, and no other code here falls in that range.
     */
    public static final int REQUEST_CODE_BIND_CAR_DEVICE_GUIDE = 0x1324;// 绑定车辆导引页面
    /**
     * 0x03e9 is 1001, the lowest value in the file.
     */
    public static final int REQUEST_CODE_CAPTURE_QR_CODE = 0x03e9;// 扫描二维码
    public static final int REQUEST_CLEAR_LOCK_PATTERN = 0x03eb;// 清除手势密码
    public static final int REQUEST_CREATE_LOCK_PATTERN = 0x03ea;// 创建手势密码
    public static final int REQUEST_CODE_CAR_SHAPE_CHOOSE = 0x03ed;// 车形选择
    public static final int REQUEST_CODE_CAR_TYPE_CHOOSE = 0x03ec;// 品牌型号选择
    public static final int REQUEST_CODE_CHOOSE_CITY = 0x03ee;// 选择城市
    public static final int REQUEST_CODE_FILTER_CAR_BRAND_CHOOSE = 0x03ef;// 筛选品牌选择
    public static final int REQUEST_CODE_FILTER_CAR_TYPE_CHOOSE = 0x03f0;// 筛选型号选择
    /**
     * 0x03f1 (1009) is one below REQUEST_CLEAR_LOCK_PATTERN_BYSMS.
     */
    public static final int REQUEST_CODE_REQUEST_CODE_FINISH = 0x03f1;// 结束某个请求码所代表的 Activity
    /**
     * Same value as REQUEST_CODE_USER_NICHNAME, 0x07ee (2030).
     */
    public static final int REQUEST_CODE_COMPLETE_INFO = 0x07ee;// 完善个人信息
    public static final int REQUEST_CODE_REPORT_REFRESH = 0x0816;// 刷新报告
    public static final int REQUEST_CODE_INPUT_LOC = 0x0815;
    /**
     * 0xbb9 is 3001, the only code in the 3000s.
     */
    public static final int REQUEST_CODE_USER_EMAIL = 0xbb9;// 用户邮箱
    public static final int REQUEST_CODE_TEAM_DESTINATION = 0x0819;//车队目的地
    public static final int REQUEST_CODE_TEAM_TRANSFER = 0x0818;//车队转让
    public static final int REQUEST_CODE_SELECT_SEARCH_MERGE_TRACK =  0x0814;// 合并轨迹搜索
    /**
     * Named as a result code but declared with the request codes; 0x0812 (2066) sits between
     * 0x0811 and 0x0813.
     */
    public static final int RESULT_CODE_TRACK_SEARCH = 0x0812;// 历史轨迹搜索
    /**
     * 0x081a (2074) is the highest value in the 2000s block.
     */
    public static final int REQUEST_CODE_CAR_LICENSE_CERTIFY = 0x081a;// 车辆类型认证
    /**
     * 0x0817 (2071) is declared last but falls between REQUEST_CODE_REPORT_REFRESH (0x0816) and
     * REQUEST_CODE_TEAM_TRANSFER (0x0818).
     */
    public static final int REQUEST_CODE_CAR_HOME = 0x0817;// 引用车队到首页
}
