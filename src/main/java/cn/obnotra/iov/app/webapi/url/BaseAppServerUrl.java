/*
 * Holds one mutable base address per backend service as public static strings, which the URL
 * classes in this package read through inheritance. Static fields belong to this class alone, so a
 * value assigned through any subclass changes the single field that all of them read. Every host
 * starts as an empty string rather than null, so joining a path to an unset host never yields a
 * "null" prefix. No field is final. Hosts must be assigned before a subclass's initUrl runs,
 * because initUrl copies their current values into its endpoint fields.
 */
package cn.obnotra.iov.app.webapi.url;

public class BaseAppServerUrl {
    /**
     * Several classes here prefix paths with this host, for example the version check, the
     * insurance query and reverse geocoding.
     */
    public static String hostAppServer = "";
    public static String hostTeam = "";
    public static String hostCarInfo = "";
    public static String hostChat = "";
    public static String hostLogin = "";
    public static String hostFriend = "";
    public static String hostUser = "";
    public static String hostResource = "";
    public static String hostGroupManage = "";
    public static String hostCarReport = "";
    public static String hostCarCheck = "";
    public static String hostCarAnalyze = "";
    public static String hostCarTrack = "";
    public static String hostConfigH5 = "";
    public static String hostInsuranceH5 = "";
    public static String hostBigevent = "";
    public static String hostInsurance = "";
    public static String hostViolation = "";
    public static String hostPopMessage = "";
    public static String hostAppView = "";
    public static String hostConfig = "";
    public static String hostActivity = "";
    public static String hostDiscover = "";
    public static String hostShop = "";
    public static String hostSsoH5 = "";
    public static String hostShare = "";
    public static String hostUserH5 = "";
    public static String hostAuthList = "";
    /**
     * Read by ApplicationOpenServerUrl.initUrl, which prefixes it to all ten of its paths.
     */
    public static String hostApplicationOpenServer = "";
    public static String hostMessageH5 = "";
    public static String hostGroupInfo = "";
    public static String hostTicket = "";
    public static String hostCustomizeH5 = "";
    public static String hostCustomize = "";
    public static String hostKplayH5 = "";
    public static String hostKplay = "";
    public static String hostFileUpLoad = "";
    public static String hostSpsHelper = "";
    public static String hostCarCheckH5 = "";
    public static String hostSps = "";
    public static String hostSpsH5 = "";
    public static String hostAd = "";
    public static String hostPark = "";
    public static String hostTopic = "";
    public static String hostKeapCardhis = "";
    public static String hostCarBoxBuy = "";
    public static String hostSelection = "";
    public static String hostGasStation = "";
    public static String hostAppHoney = "";
    public static String hostBehaviorStat = "";
    public static String hostMessage = "";
    public static String hostCarReportH5 = "";
    public static String hostCarFriend = "";
    public static String hostAppPointTask = "";
}
