/*
 * Builds every server endpoint and H5 page address by appending a relative path to one root, so
 * changing the root moves them all at once. The root is read a single time when the class
 * initializes; setting the system property later leaves these strings as they were. The class also
 * holds two mutable polling settings, and MESSAGEEVENT, the code OwnIntentService attaches to the
 * EventCenter it posts when a push message arrives.
 */
package zhx.application.global;

/**
 * 服务器地址与全局常量。
 * 服务器根地址取自系统属性 zhx.server.url（默认本机 http://localhost:8087/），其余地址都在它之下。
 */
public class GlobalConstants {

    /**
     * The root must end with a slash, because each path is appended without one: a root R/ plus
     * api/cities gives R/api/cities. Since this value comes from a runtime call, none of the
     * derived strings is a compile-time constant, so other classes read them at run time instead
     * of inlining them.
     */
    public static final String SERVER_URL = System.getProperty("zhx.server.url", "http://localhost:8087/");

    // 设备、版本与消息
    public static final String DEVICETOKEN = SERVER_URL + "api/deviceToken";
    /**
     * All device, account and flight endpoints share the api/ prefix; only the H5 pages further
     * down leave it.
     */
    public static final String APPUPDATE = SERVER_URL + "api/appUpdate";
    public static final String CHECK_MSG_PUSH = SERVER_URL + "api/checkMsgPush";
    public static final String QUERYMSGLIST = SERVER_URL + "api/messages";
    public static final String SEARCH_POP_CONTENT = SERVER_URL + "api/popContent";
    /**
     * Despite its name, UEL_DATE_CALENDAR points at the holidays path, not at the calendar paths
     * further down.
     */
    public static final String UEL_DATE_CALENDAR = SERVER_URL + "api/holidays";

    // 账户
    public static final String ACCESSTOKEN = SERVER_URL + "api/accessToken";
    public static final String EXTENDPASSWORD = SERVER_URL + "api/extendPassword";
    public static final String CHECK_PASSWORD = SERVER_URL + "api/checkPasswordExpired";
    public static final String REGISTER_IDENTITY = SERVER_URL + "api/register/identity";
    /**
     * There are three distinct password-check paths: api/checkPassword here, api/checkPassword2
     * next, and api/safe/checkPassword after it.
     */
    public static final String CHECKPASSWORD = SERVER_URL + "api/checkPassword";
    public static final String CHECKPASSWORD2 = SERVER_URL + "api/checkPassword2";
    public static final String URL_CHECK_PWD = SERVER_URL + "api/safe/checkPassword";
    public static final String GETAUTHCODE = SERVER_URL + "api/authCode";
    public static final String DELETEACCOUNT = SERVER_URL + "api/deleteAccount";
    public static final String REGISTER_EMAIL_CODE = SERVER_URL + "api/register/emailCode";
    public static final String REGISTER_EMAIL = SERVER_URL + "api/register/email";
    /**
     * Bind-phone, bind-email and forgot-password each pair a path ending in /code with the path
     * that completes the flow; email registration uses register/emailCode instead.
     */
    public static final String BIND_PHONE_CODE = SERVER_URL + "api/bindPhone/code";
    public static final String BIND_PHONE = SERVER_URL + "api/bindPhone";
    public static final String BIND_EMAIL_CODE = SERVER_URL + "api/bindEmail/code";
    public static final String BIND_EMAIL = SERVER_URL + "api/bindEmail";
    public static final String FORGOT_PWD_CODE = SERVER_URL + "api/forgotPassword/code";
    public static final String FORGOT_PWD = SERVER_URL + "api/forgotPassword";
    public static final String EDIT_PASSWORD = SERVER_URL + "api/editPassword";

    // 乘机人、联系人、邮寄地址、国家
    public static final String PASSENGERS = SERVER_URL + "api/passengers";
    public static final String CONTACTS = SERVER_URL + "api/contacts";
    public static final String POST_ADDRESS = SERVER_URL + "api/postAddresses";
    public static final String COUNTRY_URL = SERVER_URL + "api/countries";

    // 城市与航班查询
    public static final String CITIES = SERVER_URL + "api/cities";
    public static final String CITIES_DYNAMIC = SERVER_URL + "api/citiesDynamic";
    public static final String SEARCH_HISTORY_FLIGHT = SERVER_URL + "api/searchHistory";
    public static final String PRE_SEARCH_FLIGHT = SERVER_URL + "api/preSearchFlight";
    public static final String SEARCH_FLIGHT = SERVER_URL + "api/searchFlight";
    public static final String UEL_ONE_CALENDAR = SERVER_URL + "api/calendar/oneWay";
    public static final String UEL_GOBACK_CALENDAR = SERVER_URL + "api/calendar/goBack";
    public static final String PRICE_FLIGHT = SERVER_URL + "api/priceFlight";

    // 国际机票与下单
    public static final String QUERYFLIGHT = SERVER_URL + "api/intl/queryFlight";
    /**
     * Like QUERYFLIGHT just above, each international endpoint sits under api/intl/, including
     * both recommendation paths at the end.
     */
    public static final String SELECTINBOUND = SERVER_URL + "api/intl/selectInbound";
    public static final String SEARCHMORECABIN = SERVER_URL + "api/intl/moreCabin";
    public static final String SELECTFLIGHT = SERVER_URL + "api/intl/selectFlight";
    public static final String COMMIT_FLIGHT = SERVER_URL + "api/intl/commitOrder";
    public static final String URL_AIRLINE_SUPPORT = SERVER_URL + "api/intl/airlineSupport";
    public static final String INTL_FLIGHT_REC_URL = SERVER_URL + "api/intl/recommend";
    /**
     * GET_UUID_URL points at recommendList, beside the recommend path held by INTL_FLIGHT_REC_URL.
     */
    public static final String GET_UUID_URL = SERVER_URL + "api/intl/recommendList";

    // 客票、值机、服务商
    public static final String GP_SHARE_TICKET = SERVER_URL + "api/shareTicket";
    public static final String CHECKININFOLIST = SERVER_URL + "api/checkInList";
    /**
     * Provider endpoints nest under api/providers/, while SERVICE_PROVIDER is that base path
     * itself.
     */
    public static final String SEARCH_PROVIDER = SERVER_URL + "api/providers/search";
    public static final String SERVICE_PROVIDER = SERVER_URL + "api/providers";
    public static final String SERVICE_PROVIDER_DETAIL = SERVER_URL + "api/providers/detail";
    public static final String SERVICE_QUERY_EVALUATION_DETAIL = SERVER_URL + "api/providers/myEvaluations";
    public static final String SERVICE_PROVIDER_TAGS = SERVER_URL + "api/providers/tags";
    public static final String SERVICE_EVALUATE = SERVER_URL + "api/providers/evaluate";
    public static final String SERVICE_FAST_LOGIN_CODE = SERVER_URL + "api/providers/fastLoginCode";
    public static final String SERVICE_FAST_LOGIN = SERVER_URL + "api/providers/fastLogin";
    public static final String VERIFY_TICKET = SERVER_URL + "api/verifyTicket";

    // H5 页面
    public static final String H5_Login = SERVER_URL + "h5/login";
    /**
     * H5 page addresses use the h5/ prefix on the same root, as H5_Login just above does.
     */
    public static final String H5_SUCCESSURL_URLLOCATION = SERVER_URL + "h5/order";
    public static final String HELP_CENTER_INFO = SERVER_URL + "h5/help";
    public static final String HELP_CENTER_DETAIL = SERVER_URL + "h5/announcement";
    public static final String POLICY_INFO = SERVER_URL + "h5/policy";
    public static final String ZCXX = SERVER_URL + "h5/privacy";
    public static final String MYKEFU = SERVER_URL + "h5/service";
    public static final String SUPPLIER_INFO = SERVER_URL + "h5/supplier";

    // 国际航班轮询：次数与间隔（毫秒），由服务器返回值改写
    public static int REQUEST_COUNT = 3;
    /**
     * Together with REQUEST_COUNT, this is a plain static field, not a constant: they start at 3
     * requests and 1500 ms, keep whatever value is written later, and every reader shares them.
     */
    public static int DURATION_TIME = 1500;

    // EventBus 事件：收到推送消息
    public static final int MESSAGEEVENT = 1001;
}
