/*
 * Exposes per-build product switches and string options read from Android resources through one
 * process-wide instance. `init` must run before `getInstance`, which throws a RuntimeException
 * until then. Only the first `init` call creates the instance; later calls are ignored. Each
 * getter reads its resource again on every call, so nothing is cached here.
 */
package cn.obnotra.iov.app.config;

import android.content.Context;

import cn.cstonline.peldeno3.R;

public class ProductConfigs {

    public static final String FUNC_ACTION_RESCUE_MENU_CLICK_CALL = "CALL";
    private final Context mAppContext;

    /**
     * Returns the configured action for the rescue menu click, read from a string resource.
     */
    public String getFuncActionRescueMenuClick() {
        return getResString(R.string.product_cfg_func_action_rescue_menu_click);
    }

    /**
     * Returns the configured car-insurance purchase action as a string, read fresh from resources
     * on each call.
     */
    public String funcActionBuyCarInsurance() {
        return getResString(R.string.product_cfg_func_action_buy_car_insurance);
    }

    public String buyCarInsuranceNoPublicTip(){
        return getResString(R.string.product_cfg_func_action_buy_car_insurance_no_public_tip);
    }

    public static final String FUNC_ACTION_BUY_CAR_INSURANCE_DEFAULT = "DEFAULT";
    public static final String FUNC_ACTION_BUY_CAR_INSURANCE_GO_PUBLIC = "GO_PUBLIC";

    public boolean funcEnabledRescue() {
        return getResBoolean(R.bool.product_cfg_func_enabled_rescue_menu);
    }

    public boolean funcEnabledBusiness() {
        return getResBoolean(R.bool.product_cfg_func_enabled_business_menu);
    }

    public boolean funcEnabledMall() {
        return getResBoolean(R.bool.product_cfg_func_enabled_mall_menu);
    }
    public boolean funcEnabledCommonInfo() {
        return getResBoolean(R.bool.product_cfg_func_enable_common_info_menu);
    }
    public boolean isShowTwoDimensionForAbout(){
        return getResBoolean(R.bool.about_show_qrcode);
    }
    public boolean funcEnabledTwoDimensionCode(){
        return getResBoolean(R.bool.product_cfg_func_enabled_two_dimension_code);
    }
    public boolean funcEnabledRescueService(){
        return getResBoolean(R.bool.product_cfg_func_enabled_rescue_service);
    }

    public boolean funcEnabledPrivacySDKAuthList(){
        return getResBoolean(R.bool.product_cfg_func_enable_privacy_sdk_authlist);
    }

    public boolean funcEnabledDetectionMaintain(){
        return getResBoolean(R.bool.product_detection_func_enable_maintain_config);
    }

    public boolean funcEnabledDetectionAnnualReview(){
        return getResBoolean(R.bool.product_detection_func_enable_annual_review_config);
    }

    public boolean funcEnabledDiscovery(){
        return getResBoolean(R.bool.product_discovery_func_enable_custom_config);
    }

    public boolean funcEnabledCustomConfig(){
        return getResBoolean(R.bool.product_cfg_func_enable_custom_config);
    }


    /**
     * `getString` resolves against the current resource configuration, so the result can differ by
     * locale or qualifier.
     */
    private String getResString(int resId) {
        return mAppContext.getString(resId);
    }

    /**
     * Throws `Resources.NotFoundException` if the id has no boolean value in the current
     * configuration.
     */
    private boolean getResBoolean(int resId) {
        return mAppContext.getResources().getBoolean(resId);
    }

    /**
     * Set once by `init` and never cleared, so the first context's application lives for the whole
     * process.
     */
    private static ProductConfigs ourInstance;

    /**
     * Fails fast rather than returning null, so a caller that runs before `init` crashes at this
     * call, not at a later dereference.
     */
    public static ProductConfigs getInstance() {
        if (ourInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return ourInstance;
    }

    /**
     * The null check is not synchronized, so the first `init` should run on one thread, typically
     * at application start. A second call with another context changes nothing.
     */
    public static void init(Context context) {
        if (ourInstance == null) {
            ourInstance = new ProductConfigs(context);
        }
    }

    private ProductConfigs(Context context) {
        // Only the application context is kept, so holding this singleton does not keep an
        // Activity or Service alive.
        mAppContext = context.getApplicationContext();
    }
}
