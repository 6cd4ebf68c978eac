/*
 * Central table of constants: database file settings, intent-extra and SharedPreferences key
 * names, numeric message, response, push and deeplink type codes, and a few URLs. No logic runs
 * here except class initialization, which evaluates the few non-constant fields in textual order:
 * the intent keys built from the class's simple name and the local-push timings chosen by two test
 * flags. Most fields are static final with constant initializers, so javac copies their values
 * into every class that reads them, and changing one means recompiling those readers. A few fields
 * are mutable statics shared by the whole process: PUSH_TYPES, LOCAL_PUSH_TYPES, NULL, the two
 * local-push test flags and LOCAL_PUSH_TIME_LIMIT.
 */
package com.raltavan.utils;

/**
 * 常量
 */
public class Constants {
	// 数据库
	public static final String DBNAME = "raltavan.db";
	/**
	 * Schema version number paired with the database file name above. Callers hold an inlined
	 * copy, so a new value only reaches classes that are recompiled.
	 */
	public static final int DB_VERSION = 7;

	/**
	 * Each directory name begins with a slash, so it can be appended straight to a base path
	 * string without adding a separator.
	 */
	public static final String DB_DIR = "/db";
	public static final String IMG_DIR = "/img";
	public static final String LOG_DIR = "/log";

	/**
	 * A constant boolean, so if-blocks guarded by it are kept or dropped by the compiler at build
	 * time rather than checked at run time.
	 */
	public static final boolean IS_DEBUG_VALID = true;
	/**
	 * The two language flags take the values 0 and 1, so a check for Japanese is a comparison
	 * against 0.
	 */
	public static final int JAPANESE = 0;
	public static final int NO_JAPANESE = 1;

	public static final String LOG_TAG_DB = "RALTAVAN_DB";

	/**
	 * Three ordinal keys, plus a text-type key, that name entries in a category result object.
	 */
	public static final String CATEGORY_RESULT_OBJECT_KEY_FIRST = "FIRST";
	public static final String CATEGORY_RESULT_OBJECT_KEY_SECOND = "SECOND";
	public static final String CATEGORY_RESULT_OBJECT_KEY_THIRD = "THIRD";
	public static final String IS_TEXT_TYPE = "TEXT_TYPE";

	// 投放方式
	public static final int NORMAL_ARTICLE = 0;
	// 1,网页
	public static final int WEBVIEW_ARTICLE = 1;

	// 首页推荐区域的文章id常量
	public static final String FEATURE_ID_POPULARITY_PRODUCT = "7";
	/**
	 * Article ids are kept as strings, so they must be compared with equals, not ==, against ids
	 * read at run time.
	 */
	public static final String FEATURE_ID_NEW_SHOP = "19";
	public static final String FEATURE_ID_RALTAVAN_NEWS = "38";
	public static final String FEATURE_ID_RALTAVAN_VISIT = "74";
	/**
	 * Unlike the numeric ids above, this is a key name, not an id.
	 */
	public static final String VISITJAPAN_INFO = "VISITJAPAN_INFO";
	
	public static final String NEWS_DETAIL = "NewsDetail";
	public static final String FEATURE_TITLE = "FEATURE_TITLE";
	public static final String FEATURE_INFO = "FEATURE_INFO";
	public static final String FEATURE = "FEATURE";
	public static final String FOLDER = "FOLDER";
	/**
	 * Top-level ids, held as numeric text like the feature ids above.
	 */
	public static final String FEATURE_TOP_ID = "237";
	public static final String ATTRIBUTE_TOP_ID = "238";
	public static final String FOLDER_INFO = "FOLDER_INFO";
	public static final String FOLDER_TITLE = "FOLDER_TITLE";
	// webview文件夹级别跳转页面的webviewurl
	public static final String FOLDER_WEBVIEW_URL = "FOLDER_WEBVIEW_URL";
	// webviewurl文件夹级别跳转页面的webviewflag 是否需要使用 Constants.WEBVIEW_ARTICLE
	public static final String FOLDER_WEBVIEW_FLAG = "FOLDER_WEBVIEW_FLAG";
	/**
	 * Extra key whose value is read against the TYPE_FEATURE_* codes declared just below.
	 */
	public static final String FOLDER_TEMPLATE_FLAG = "FOLDER_TEMPLATE_FLAG";
	// 判断是跳转文件夹列表 还是 跳转activity的模板flag
	public static final int TYPE_FEATURE_SHOP = 1;
	/**
	 * The template codes run 1 to 4 without gaps. The PUSH_TYPE_FEATURE_* codes further down use
	 * different numbers for similar names, so the two sets cannot be used in place of each other.
	 */
	public static final int TYPE_FEATURE_PRODUCT = 2;
	public static final int TYPE_FEATURE_DETAIL = 3;
	public static final int TYPE_FEATURE_FOLDER = 4;

	/**
	 * Feature-level counterparts of the FOLDER_TEMPLATE_FLAG, FOLDER_WEBVIEW_URL and
	 * FOLDER_WEBVIEW_FLAG keys above.
	 */
	public static final String FEATURE_TEMPLATE_FLAG = "FEATURE_TEMPLATE_FLAG";
	public static final String FEATURE_WEBVIEW_URL = "FEATURE_WEBVIEW_URL";
	public static final String FEATURE_WEBVIEW_FLAG = "FEATURE_WEBVIEW_FLAG";

	public static final String GOOGLE_URL_KEY = "YOUR_GOOGLE_API_KEY";

	/**
	 * Computed in int arithmetic and then widened to long: 24*60*60*1000 = 86,400,000, which is
	 * well inside the int range, so no overflow happens before the widening.
	 */
	public static final long ONE_DAY = 24 * 60 * 60 * 1000;
	/**
	 * 地球半径
	 */
	public static final double EARTH_RADIUS = 6371.393;// 地球半径
	/**
	 * 推送信息的标识
	 */
	public static final String PUSHTIPSCONTENT = "pushtipscontent";
	public static final String IS_NEAR = "isNear";

	public static final String GA_NAME = "GAName";

	/**************************************************************************************/
	/**
	 * 查询条件传递
	 */
	public static final String SEARCHTYPE = "searchType";

	/**************************************************************************************/

	/**************************************************************************************/
	// Http请求信息
	public static final String FEATURE_LIST = "FEATURE_LIST";

	/**
	 * Property names for master-data entries in HTTP payloads: access areas, countries and added
	 * areas.
	 */
	public static final String PROPERTY_MST_ACCESSAREAS = "accessAreas";
	public static final String PROPERTY_MST_COUNTRIES = "countries";
	public static final String PROPERTY_MST_ADDAREAS = "addAreas";

	// WebUrl
	public static final String WEB_URL = "WebURL";
	/**
	 * Key for the title shown with a web URL; NetTitle below is a separate key for a title taken
	 * from the network.
	 */
	public static final String WEB_URL_NAME = "WebURLName";
	public static final String WEB_URL_SET_NET_TITLE = "NetTitle";
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_NO = "no";
	public static final String KEY_YES = "yes";
	/**
	 * Unlike its neighbours this holds the digit text "1", not a descriptive name.
	 */
	public static final String KEY_HOT_KEY = "1";
	public static final String KEY_GA = "ga";
	/**
	 * Keys for passing spot and event collections.
	 */
	public static final String KEY_SPOTS = "keySpots";
	public static final String KEY_EVENTS = "keyEvents";
	// -----------------行程景点类型-------------------------------
	public interface IT_SPOT_TYPE {
		/**
		 * Interface fields are implicitly public static final, so these itinerary spot categories
		 * (1 to 7) are read as Constants.IT_SPOT_TYPE.KEY_IT_EAT and so on.
		 */
		int KEY_IT_EAT = 1;
		int KEY_IT_BUY = 2;
		int KEY_IT_SLEEP = 3;
		int KEY_IT_PLAY = 4;
		int KEY_IT_BEAUTY = 5;
		int KEY_IT_SERVICE = 6;
		int KEY_IT_EVENT = 7;
	}

	public static final String KEY_ENDGPS = "endGPS";

	// 行程相关key
	public static final String TRIP = "TRIP";
	/**
	 * Same text as TRIP above, so a value stored under either name is read back under the other.
	 */
	public static final String ITINERARY_KEY_TRIP = "TRIP";
	public static final String ITINERARY_KEY_MY_TRIP = "MY_TRIP";
	public static final String ITINERARY_TRIP_TYPE = "TRIP_TYPE";
	public static final String ITINERARY_ALONE_DAY_PLAN = "ALONE_DAY_PLAN";
	/**
	 * Index of the selected itinerary entry. The DAY_PLAN and DAY_PLAN_POS keys below carry a
	 * single day plan and its position.
	 */
	public static final String ITINERARY_KEY_SELECT_INDEX = "itinerary_key_select_index";
	public static final String ITINERAYR_KEY_DAY_PLAN = "DAY_PLAN";
	public static final String ITINERAYR_KEY_DAY_PLAN_POS = "DAY_PLAN_POS";

	/**************************************************************************************/

	/**************************************************************************************/
	// 发送码
	public static final int SEND_CODE_ZERO = 0;
	/**
	 * Each name spells out its value: 0 to 7, then 10 and 14.
	 */
	public static final int SEND_CODE_ONE = 1;
	public static final int SEND_CODE_TWO = 2;
	public static final int SEND_CODE_THREE = 3;
	public static final int SEND_CODE_FOUR = 4;
	public static final int SEND_CODE_FIVE = 5;
	public static final int SEND_CODE_SIX = 6;
	public static final int SEND_CODE_SEVEN = 7;
	public static final int SEND_CODE_TEN = 10;
	public static final int SEND_CODE_FOURTEEN = 14;

	// 网絡返回錯誤碼
	public static final int RESPONSE_CODE_SUCCESS = 0;

	/**
	 * Every failure code here is negative and success is 0, so a sign test separates success from
	 * failure.
	 */
	public static final int RESPONSE_CODE_FAIL = -1;
	public static final int RESPONSE_CODE_NO_DATA = -3;
	public static final int RESPONSE_CODE_DELETE_FAIL = -2;

	/**
	 * 無數據常量
	 */

	public static final String RESPONSE_MSG_DATADELETE = "DataDelete";
	/**
	 * RESPONSE_MSG_NO_RESULT and RESPONSE_NO_DATA below hold the same text "NoResult", so a server
	 * message matching one also matches the other.
	 */
	public static final String RESPONSE_MSG_NOCHANGED = "NoChanged";
	public static final String RESPONSE_MSG_NO_RESULT = "NoResult";
	public static final String RESPONSE_NO_DATA = "NoResult";

	/**************************************************************************************/

	/**
	 * 常量 timer 60
	 */
	public static final int TIMER = 60;
	/**
	 * key 请求code
	 */
	public static final int KEY_REQUEST_CODE = 2;
	/**
	 * key 请求code 3
	 */
	public static final int KEY_REQUEST_CODE_3 = 3;
	/**
	 * 登录响应case 验证码发送出错
	 */
	public static final int MSG_I_SEND_VER_CODE_ERROR = 5;
	/**
	 * 登录响应case 重置密码成功
	 */
	public static final int MSG_I_RESET_PSW_SUCCESS = 2;
	/**
	 * 登录响应case 发送验证码成功
	 */
	public static final int MSG_I_SEND_PIN_SUCCESS = 1;
	/**
	 * 登录响应case 该邮箱不存在
	 */
	public static final int MSG_I_MAIL_NOT_EXISTS = 4;
	/**
	 * 登录响应case 该邮箱已存在
	 */
	public static final int MSG_I_MAIL_ALREADY_EXISTS = 3;
	/**
	 * 登录响应case 邮箱或者验证码输入错误
	 */
	public static final int MSG_I_MAIL_OR_CODE_ERROR = 7;
	/**
	 * 登录响应case 验证超时
	 */
	public static final int MSG_I_CHECK_CODE_TIMEOUT = 6;
	/**
	 * 登录响应case 邮箱或密码错误
	 */
	public static final int MSG_I_MAIL_OR_PWD__ERR = 1;
	/**
	 * 登录响应case 登录验证成功
	 */
	public static final int MSG_I_SUCCESS = 0;
	/**
	 * 登录响应case 登录成功
	 */
	public static final int MSG_I_LOGIN_SUCCESS = 0;
	/**
	 * 登录响应case 注册成功
	 */
	public static final int MSG_I_REGISTER_SUCCESS = 0;
	/**
	 * 登录响应case 系统错误
	 */
	public static final int MSG_I_SYSTEM_ERROR = 999;
	/**
	 * 登录响应case 登录验证失败
	 */
	public static final int MSG_I_FAILED = 1;
	/**
	 * 登录响应case 点赞成功
	 */
	public static final int MSG_I_ZAN_SET_SUCCESS = 8;
	/**
	 * 登录响应case 点赞失败
	 */
	public static final int MSG_I_ZAN_SET_FAILED = 9;
	/**
	 * 登录请求 到下个页面
	 */
	public static final int MSG_I_NEXT_PAGE = 13;
	/**
	 * 登录请求 想买
	 */
	public static final int MSG_I_WANT_BUY = 14;
	/**
	 * 登录请求 已买状态
	 */
	public static final int MSG_I_BOUGHT = 15;

	/**
	 * 第3方平台登录失败case
	 */
	public static final int MSG_THIRD_PARTY_PLATFORM_LOGIN_FAILED = 2;
	/**
	 * 登录请求pin码
	 */
	public static final String PAR_KEY_PIN = "pin";
	/**
	 * 登录请求user
	 */
	public static final String PAR_KEY_USER = "user";
	/**
	 * 登录请求mail
	 */
	public static final String PAR_KEY_MAIL = "mail";
	/**
	 * 登录请求psw
	 */
	public static final String PAR_KEY_PSW = "psw";
	/**
	 * 登录请求list
	 */
	public static final String PAR_KEY_LIST = "list";
	/**
	 * 登录请求comment_page
	 */
	public static final String PAR_KEY_COMMENT = "comment_page";
	/**
	 * 登录请求comment_list_page
	 */
	public static final String PAR_KEY_COMMENT_LIST = "comment_list_page";
	/**
	 * 登录请求cloak_jwt
	 */
	public static final String PAR_KEY_CLOAK_JWT = "cloak_jwt";
	/**
	 * 登录请求cloak_status_page
	 */
	public static final String PAR_KEY_CLOAK_STATUS = "cloak_status_page";
	/**
	 * 登录请求chat_list_page
	 */
	public static final String PAR_KEY_CHAT_LIST = "chat_list_page";
	/**
	 * 登录请求chat_page
	 */
	public static final String PAR_KEY_CHAT = "chat_page";
	/**
	 * 登录请求cloak_page
	 */
	public static final String PAR_KEY_CLOAK = "cloak_page";
	/** 目标类型 一般为评论请求 */
	public static final String PAR_KEY_TARGET_TYPE = "targetType";
	/** 目标ID 一般为评论请求 */
	public static final String PAR_KEY_TARGET_ID = "targetId";
	/** 对目标是否点赞 */
	public static final String PAR_KEY_ZAN_YES = "1";
	/** 对目标是否点赞 */
	public static final String PAR_KEY_ZAN_NO = "0";
	/** 评论目标类型 */
	public static final String PAR_KEY_COMMENT_TARGET_TYPE_SHOP = "1";
	/** 评论目标类型 */
	public static final String PAR_KEY_COMMENT_TARGET_TYPE_GOODS = "2";
	/**已买*/
	public static final String PARY_KEY_BOUGHT = "2";
	/**想买*/
	public static final String PAR_KEY_WANT_BUY = "1";
	/** 性别 */
	public static final int PAR_KEY_GENDER_M = 1;
	/** 针对斩卡 */
	public static final String PAR_KEY_TARGET_CLOAK_SHOP = "targetCloakShop";
	/**
	 * Pairs with PAR_KEY_GENDER_M = 1 above, giving 1 for male and 2 for female.
	 */
	public static final int PAR_KEY_GENDER_F = 2;

	/** 评论目标类型 */
	public static final String PAY_KEY_COMMENT_TARGET_TYPE_NOTE = "3";

	/**
	 * 评论目标类型 针对斩卡
	 */
	public static final String PAY_KEY_TARGET_TYPE_CLOAK = "4";
	/**
	 * key 验证超时
	 */
	public static final String MSG_CHECK_CODE_TIMEOUT = "CheckCodeTimeout";
	/**
	 * key 邮箱或密码错误
	 */
	public static final String MSG_MAIL_OR_PWD_IS_ERROR = "MailOrPwdlsError";
	/**
	 * key 成功
	 */
	public static final String MSG_SUCCESS = "success";
	
	/**
	 * key 邮箱已存在
	 */
	public static final String MSG_MAIL_ALREADY_EXISTS = "mailAlreadyExists";
	/**
	 * key 邮箱不存在
	 */
	public static final String MSG_MAIL_NOT_EXISTS = "mailNotExists";
	/**
	 * key 邮箱或验证码错误
	 */
	public static final String MSG_MAIL_OR_CODE_ERROR = "mailOrCodeError";
	/**
	 * key 发送验证码错误
	 */
	public static final String MSG_SEND_VER_CODE_ERROR = "sendVerCodeError";
	/**
	 * 登录的platfrom标识
	 */
	public static final String PLATFORM_CLIENT = "client";
	/**
	 * 临时用户ID
	 */
	public static final String KEY_TEMP_USER_ID = "0";
	/**************************************************************************************/

	/**
	 * 关闭加载中
	 */
	public static final int CLOSE_LOADING = 4;
	/**
	 * 获取到更新信息
	 */
	public static final int GET_INFO_SUCCESS = 1;
	/**
	 * 更新错误
	 */
	public static final int GET_UPDATE_ERROR = 6;
	/**
	 * 更新失败
	 */
	public static final int GET_INFO_FAIL = 2;
	/**
	 * 获取到公告信息
	 */
	public static final int GET_NOTICE_SUCCESS = 1;
	/**
	 * 获取公告信息失败
	 */
	public static final int GET_NOTICE_FAIL = 2;
	/**
	 * 获取到店铺信息
	 */
	public static final int GET_SHOP_SUCCESS = 1;
	/**
	 * 获取店铺信息失败
	 */
	public static final int GET_SHOP_FAIL = 2;
	/**
	 * 修改成功
	 */
	public static final int MODIFY_RESPONSE_CODE_SUCCESS = 1;
	/**
	 * Handler message codes 1 to 6 in this block are unique only among themselves.
	 * GET_INFO_SUCCESS, GET_NOTICE_SUCCESS and GET_SHOP_SUCCESS all equal 1, so one switch
	 * statement cannot hold two of them as case labels.
	 */
	public static final int MONEY_RESPONSE_CODE_SUCCESS = 2;
	/**
	 * 预约列表 请求成功
	 */
	public static final int APPOINTMENT_LIST_RESPONSE_CODE_SUCCESS = 3;
	/**
	 * 取消预约成功
	 */
	public static final int CANCEL_APPOINTMENT_RESPONSE_CODE_SUCCESS = 4;
	/**
	 * 获取条款成功
	 */
	public static final int GET_TERMS_CODE_SUCCESS = 5;
	/**
	 * Last of the 1 to 6 run that starts with MODIFY_RESPONSE_CODE_SUCCESS.
	 */
	public static final int GET_EMPTY_NUMBER_CODE_SUCCESS = 6;
	/**
	 * 优惠券 删除
	 */
	public static final int CHECK_COUPON_DELETE = 3;

	/**************************************************************************************/
	// 返回码
	// 错误信息
	public static final int ERROR_CODE_NONE = 0;
	/**
	 * Error states run 0 for none, 1 for no result and 2 for deleted.
	 */
	public static final int ERROR_CODE_NO_RESULT = 1;
	public static final int ERROR_CODE_DELETED = 2;

	// FAQ申请情报
	public static final int ITEM_INFO_USE = 0;
	/**
	 * Info item codes run 0 to 6 without gaps.
	 */
	public static final int ITEM_INFO_FAQ = 1;
	public static final int ITEM_INFO_RULE = 2;
	public static final int ITEM_INFO_PRI = 3;
	public static final int ITEM_INFO_ANNOUNCEMNT = 4;
	public static final int ITEM_INFO_ATTRIBUTE = 5;
	public static final int ITEM_INFO_DEL = 6;

	/**
	 * 优惠券详情的key
	 */
	public static final String COUPON_DETAIL = "CouponDetail";

	/**
	 * Search target codes run 1 to 3. The key below carries the chosen target.
	 */
	public static final int SEARCH_TYPE_SHOP = 1;
	public static final int SEARCH_TYPE_PRODUCT = 2;
	public static final int SEARCH_TYPE_COUPON = 3;

	public static final String HOT_KEYWORD = "HotKeyword";

	/**
	 * 1关键字搜索
	 */
	public static final int ADVANCE_SEARCH_KEYWORD_REQUEST_CODE = 1;

	/**
	 * 2周边搜索
	 */
	public static final int ADVANCE_SEARCH_NEARBY_REQUEST_CODE = 2;

	/**
	 * 3区域搜索
	 */
	public static final int ADVANCE_SEARCH_AREA_REQUEST_CODE = 3;

	/**
	 * Key for passing shop details.
	 */
	public static final String SHOP_INFO = "ShopInfo";

	/**
	 * 记录从哪个页面进入的搜索页面
	 */
	public static final String PAGE_FROM_KEY = "PageFromKey";
	/**
	 * Values stored under PAGE_FROM_KEY: 1 for the top page, 2 for the search page.
	 */
	public static final int PAGE_FROM_TOP = 1;
	public static final int PAGE_FROM_SEARCH = 2;

	/**
	 * 自由搜索的key
	 */
	public static final String FREE_SEARCH_KEY = "FreeSearchKey";

	/**
	 * Key for passing HTML content. The line-break markup below is the text used to join lines
	 * inside it.
	 */
	public static final String HTML_DATA = "html_data";

	/**
	 * The HTML tag for a line break, inserted where plain-text line breaks would not render in
	 * HTML.
	 */
	public static final String HTML_LINE_BREAK = "<br>";

	public static final String MEDIA_URL = "MEDIA_URL";

	/**
	 * Ends with "id=", so an application package name appended to it gives that app's Play Store
	 * details URL.
	 */
	public static final String GOOGLE_PLAY_URL = "http://play.google.com/store/apps/details?id=";

	/**
	 * Fully qualified class name of the Play Store's URL handler activity, in the form Android
	 * needs to address a component explicitly.
	 */
	public static final String GOOGLE_PLAY_PACKAGE_NAME = "com.google.android.finsky.activities.LaunchUrlHandlerActivity";

	/**
	 * Maps search URL with the interface language set to Japanese. Text appended after "q="
	 * becomes the search query.
	 */
	public static final String GOOGLE_NAVI_URL = "http://maps.google.co.jp/maps?hl=ja&q=";
	
	public static final String ASVERTRESP = "asvertresp";

	/**************************************************************************************
	 * 按年或者按月搜索的key
	 */
	public static final String SEASON_ID = "seasonId";
	/**
	 * Paired with SEASON_ID above to pass a search by season or by months.
	 */
	public static final String MONTHS = "months";
	/**************************************************************************************/

	/**
	 * 推送相关key
	 */
	public static final String PUSH_FLAG = "pushFlag";
	/** product_detail */
	public static final int PUSH_TYPE_PRODUCT_DETAIL = 2;
	/** product_list */
	public static final int PUSH_TYPE_COMMODITY_LIST = 10;
	/**
	 * Shares no value with the other push codes and sits between the list codes in PUSH_TYPES
	 * above.
	 */
	public static final int PUSH_TYPE_COMMODITY = 14;
	/** shop_list */
	public static final int PUSH_TYPE_SHOP_LIST = 4;
	/** shop_detail */
	public static final int PUSH_TYPE_SHOP_DETAIL = 1;
	/** 推送类型一览 */
	public static int PUSH_TYPES[] = new int[] {
		Constants.PUSH_TYPE_SHOP_DETAIL, 
		Constants.PUSH_TYPE_PRODUCT_DETAIL,
		Constants.PUSH_TYPE_SHOP_LIST,
		Constants.PUSH_TYPE_COMMODITY_LIST,
		Constants.PUSH_TYPE_COMMODITY,
		Constants.PUSH_TYPE_FEATURE_SHOP,
		Constants.PUSH_TYPE_FEATURE_PRODUCT,
		Constants.PUSH_TYPE_FEATURE_DETAIL,
		Constants.PUSH_TYPE_FEATURE_FOLDER,
		Constants.PUSH_TYPE_FEATURE_WEBVIEW,
		Constants.PUSH_TYPE_ARAE,
		Constants.PUSH_TYPE_FOLDER_SHOP,
		Constants.PUSH_TYPE_FOLDER_PRODUCT,
		Constants.PUSH_TYPE_FOLDER_DETAIL,
		Constants.PUSH_TYPE_FOLDER_WEBVIEW,
		Constants.PUSH_TYPE_EVENT_DETAIL};
	
	/**
	 * PUSH_TYPES above reads this and later codes through the qualified name Constants.X. That is
	 * legal before the declaration, and because each is a static final int with a constant
	 * initializer the compiler inlines it, so the array gets 3 here rather than the default 0.
	 */
	public static final int PUSH_TYPE_FEATURE_SHOP = 3;
	public static final int PUSH_TYPE_FEATURE_PRODUCT = 5;
	/** FEATURE_ID */
	public static final String FEATURE_ID = "FEATUREID";
	/** PRODUCT_ID */
	public static final String PRODUCT_ID = "PRODUCTID";
	/** SHOP_ID */
	public static final String SHOP_ID = "shopId";
	/** intent flag */
	public static final String PRODUCT_FLAG = "PRODUCTFLAG";
	/** 热门商品请求 */
	public static final String PRODUCT_FLAG_POPULAR = "2";
	/** 收藏标识 */
	public static final String PRODUCT_FLAG_FAV = "1";
	/** 新商品请求 */
	public static final String PRODUCT_FLAG_COM = "0";

	/**
	 * Intent flag key for shop screens.
	 */
	public static final String SHOP_FLAG = "shop_flag";
	
	/**
	 * These push codes fill the gaps in the numbering and are all listed in PUSH_TYPES. Being
	 * constants, they are inlined there despite being declared later.
	 */
	public static final int PUSH_TYPE_FEATURE_DETAIL = 6;
	public static final int PUSH_TYPE_FEATURE_FOLDER = 7;
	public static final int PUSH_TYPE_FEATURE_WEBVIEW = 8;
	public static final int PUSH_TYPE_ARAE = 9;
	public static final int PUSH_TYPE_FOLDER_SHOP = 13;
	public static final int PUSH_TYPE_FOLDER_PRODUCT = 15;
	public static final int PUSH_TYPE_FOLDER_DETAIL = 16;
	public static final int PUSH_TYPE_FOLDER_WEBVIEW = 18;
	/**
	 * Values stored under the favoriteFlag key: "1" for a favourite, "2" for a relation.
	 */
	public static final String DATA_KEY_FAVORITE_FLAG = "favoriteFlag";
	public static final String FAVORITE_FLAG_FAVORITE = "1";
	public static final String FAVORITE_FLAG_RELATION = "2";
	public static final String DATA_KEY_POPULAR_FLAG = "popularFlag";
	/**
	 * Outcome codes for a search, 1 for success and 2 for failure.
	 */
	public static final int SEARCH_SUCCESS = 1;
	public static final int SEARCH_FAIL = 2;

	/**
	 * SharedPreferences key under which a settings token is stored.
	 */
	public static final String SETTINGS_TOKEN = "setting_token";

	/**
	 * 支付渠道
	 */
	public interface CODE_CREDIT_CARD {
		/**
		 * Card brands take 1 to 7, wallet payments start at 100 and a service channel sits at 200,
		 * so the hundreds digit groups the channel kind.
		 */
		int UNION_PAY = 1;
		int VISA = 2;
		int MASTER = 3;
		int DINERS = 4;
		int AMEX = 5;
		int JCB = 6;
		int UC = 7;
		int WECHAT_PAY = 100;
		int ALI_PAY = 101;
		int APPLE_PAY = 102;
		int CHINESE_SERVICE = 200;
	}

	/**
	 * hot key ID，used to determined which hot key was clicked
	 */
	public final static String KEYWORD_ID = "KeywordId";
	/**
	 * Key for the search type that goes with the hot keyword id above.
	 */
	public final static String SEARCH_TYPE_KEY = "SearchTypeKey";
	
	/**
	 * Marker strings that tell whether an entry came from an ad or from a push.
	 */
	public static final String AD_PARAM = "AD";
	public static final String PUSH_PARAM = "PUSH";
	/***
	 * 是否显示聊天弹窗
	 */
	public static final String IS_SHOW_CHAT_POPUPWINDOWS = "is_show_chat_popupwindows";
	
	/**
	 * Request code handed to the permission request. Android returns it in the result callback,
	 * where the handler matches it to tell which request finished.
	 */
	public static final int PERMISSION_CAMERA_REQUEST_CODE = 0;
	
	/**首页是否显示弹窗*/
	public static final String IS_SHOW_POPUPWINDOWS = "is_show_popupwindows";
	/**
	 * Key that marks navigation coming from the favourites screen. The result code below is
	 * returned from the category screen.
	 */
	public static final String INTENT_FORM_FAVORITE = "intent_form_favorite";
	public static final int CATEGORY_RESULT_CODE = 100;


	/**
	 * Key for naming the page a screen was opened from.
	 */
	public static final String FROM_PAGE = "from_page";

	/**
	 * Key for the flag that marks an advanced search.
	 */
	public static final String IS_ADVANCED_SEARCH = "ISADVANCEDSEARCH";

	/**
	 * DB版本号
	 */
	public static final String SP_KEY_DB_VERSION = "SP_KEY_DB_VERSION";
	
	
	
	/**
	 * Declared after PUSH_TYPES and listed last in it. Its value is inlined there like the other
	 * codes.
	 */
	public static final int PUSH_TYPE_EVENT_DETAIL = 10;
	
	
	/**
	 * Key that marks navigation reached from a local notification.
	 */
	public static final String TRANSITION_FROM_LOCAL_PUSH = "transition_from_local_push";
	
	
	//////////////////////////////////

	
	/** ==============================外链画面
	 *  @ FAQInfo(From PageFlag Intent--IntentExtraName.POSITION)
	 */
    public static final String FAQ_INFO = "FAQInfo";
    /**动态广告颜色区分的标识*/
    public static final String LISTADS = "listads";
//==============================================================================
    public static final String INTENT_MAP_SWITCH_CONTROLLER = Constants.class.getSimpleName() + "_intent_map_switch_controller";
    /**
     * getSimpleName() is a method call, so these two keys are not compile-time constants. They are
     * built once at class initialization, giving for example
     * "Constants_intent_area_switch_controller", and readers fetch them at run time instead of
     * inlining them.
     */
    public static final String INTENT_AREA_SWITCH_CONTROLLER = Constants.class.getSimpleName() + "_intent_area_switch_controller";

	/** Intent extra 的名称 */
	public static interface IntentExtraName {
		/**
		 * Most names carry the INTENT_EXTRA_NAME_ prefix. This FEATURE_ID
		 * ("INTENT_EXTRA_NAME_FEATUREID") differs from the outer Constants.FEATURE_ID
		 * ("FEATUREID"), so an extra stored under one is not found under the other.
		 */
		public static final String POSITION = "INTENT_EXTRA_NAME_POSITION";
		public static final String FEATURE_ID = "INTENT_EXTRA_NAME_FEATUREID";
		public static final String AD_ID = "INTENT_EXTRA_NAME_ADID";
		public static final String FOLDER_ID = "INTENT_EXTRA_NAME_FOLDERID";
		public static final String ARTICLE_ID = "INTENT_EXTRA_NAME_ARTICLEID";
		public static final String PRODUCT_NAME_JP = "INTENT_EXTRA_NAME_PRODUCT_NAME_JP";
		public static final String SHOP_NAME_JP = "INTENT_EXTRA_NAME_SHOP_NAME_JP";
		public static final String TARGET_NAME_JP = "INTENT_EXTRA_NAME_TARGET_NAME_JP";
		public static final String PAGE_FLAG = "INTENT_EXTRA_NAME_PAGE_FLAG";
		public static final String EVENT_ID = "INTENT_EXTRA_NAME_EVENTID";
		
		public static final String ACTIVITY_TITLE = "INTENT_EXTRA_NAME_ACTIVITY_TITLE";
		public static final String ACTIVITY_SUB_TITLE = "INTENT_EXTRA_NAME_ACTIVITY_SUB_TITLE";
		public static final String FEATURE_TITLE_JP = "INTENT_EXTRA_NAME_FEATURE_TITLE_JP";
		public static final String FOLDER_TITLE_JP = "INTENT_EXTRA_NAME_FOLDER_TITLE_JP";
		public static final String ARTICLE_TITLE_JP = "INTENT_EXTRA_NAME_ARTICLE_TITLE_JP";
		/**
		 * The four search keys have no common prefix, and SEARCH_FROM_FLAG holds the text
		 * "SEARCH_FROM_FAG" as written.
		 */
		public static final String SEARCH_TYPE = "SEARCH_TYPE";
		public static final String SEARCH_CONDITION = "condition";
		public static final String SEARCH_FLAG = "flag";
		public static final String SEARCH_FROM_FLAG = "SEARCH_FROM_FAG";
		/**
		 * Keys for passing an album list and a template flag.
		 */
		public static final String ALBUM_LIST = "INTENT_EXTRA_NAME_ALBUM_LIST";
		public static final String TEMPLATE_FLAG = "INTENT_EXTRA_NAME_TEMPLATE_FLAG";

	}

	/**
	 * Enum ordinals follow declaration order (COUPON is 0 through SCAN_QR at 4), so reordering or
	 * inserting constants changes any ordinal() a reader relies on.
	 */
	public static enum LIST_ITEM_TYPE {
		COUPON, SHOP, PRODUCT, SCAN_PRODUCT, SCAN_QR
	}

	
	/**
	 * Each user profile setting is a separate SharedPreferences entry. Most keys share the
	 * SP_KEY_USER_ prefix, but MAIL_MAGAZINE_ALLOW and OPEN_ID do not.
	 */
	public interface SP_KEY_USER {
		/**name*/
		String NICKNAME = "SP_KEY_USER_NICKNAME";
		/**
		 * Keys for the user's id, media id, area, country, gender, age code and small icon URL.
		 */
		String ID = "SP_KEY_USER_ID";
		String MEDIA_ID = "SP_KEY_USER_MEDIA_ID";
		String AREA = "SP_KEY_USER_AREA";
		String COUNTRY = "SP_KEY_USER_COUNTRY";
		String GENDER = "SP_KEY_USER_GENDER";
		String AGE_CODE = "SP_KEY_USER_AGE_CODE";
		String ICON_URL_SMALL = "SP_KEY_USER_ICON_URL_SMALL";
		/**token*/
		String USER_TOKEN = "SP_KEY_USER_TOKEN";
		/**user type*/
		String USER_TYPE = "SP_KEY_USER_TYPE";
		/**
		 * Keys for the stored mail address and the mail magazine permission.
		 */
		String MAIL = "SP_KEY_USER_MAIL";
		String MAIL_MAGAZINE_ALLOW = "SP_KEY_MAIL_MAGAZINE_ALLOW";
		
		String OPEN_ID = "SP_KEY_OPEN_ID";
	}
	
	/**
	 * 权限说明同意的SharedPreferences key
	 */
	public static final String SHAREDPREFERENCES_FILE_KEY_NAME_PERMISSION_INSTRUCTIONS_AGREE = "sharedpreferences_file_key_name_permission_instructions_agree";
	/**
	 * The first name is the SharedPreferences file and this one is the entry inside it, so both
	 * are needed to read the stored agreement.
	 */
	public static final String SHAREDPREFERENCES_KEY_NAME_PERMISSION_INSTRUCTIONS_AGREE = "sharedpreferences_key_name_permission_instructions_agree";
	/**
	 * This is the four-letter text "null", not a null reference, so it matches only with equals.
	 * The field is not final, so any class can reassign it for the whole process.
	 */
	public static String NULL = "null";
	/****
	 * 扫描API
	 */
	public static final String SCAN_API_KEY = "YOUR_SCAN_API_KEY";
	/**
	 * Partner id sent with scan API calls, held as text.
	 */
	public static final String SCAN_PARTNER_ID = "2";
	
	// 本地通知相关参数
	/**开关*/
	public static final String SP_KEY_LOCAL_PUSH = "LOCAL_PUSH";
	/** 本地推送类型 */
	public static int[] LOCAL_PUSH_TYPES = {1, 3, 4, 8};
	/** 本地推送 测试 */
	public static boolean LOCAL_PUSH_TEST = false;
	/**
	 * The local-push timings below depend on these non-final flags, so they are computed once at
	 * class initialization using the flags' initial values. With both false, the check time is 60
	 * × 1000 = 60,000, the check distance is 500 and the time limit is 3 × 60 × 60 × 1000 =
	 * 10,800,000 (three hours if read as milliseconds). Changing the flags later leaves the final
	 * fields unchanged, and LOCAL_PUSH_TIME_LIMIT only changes if assigned directly.
	 */
	public static boolean IS_NEU_LOCAL_PUSH_TEST = false;
	/**检查时间间隔*/
	public static final long LOCAL_PUSH_CHECK_TIME = LOCAL_PUSH_TEST && IS_NEU_LOCAL_PUSH_TEST ? 10 * 1000 : TIMER * 1000;
	/**location距离*/
	public static final long LOCAL_PUSH_CHECK_DISTANCE = LOCAL_PUSH_TEST && IS_NEU_LOCAL_PUSH_TEST ? 100 : 500;
	/**本地推送成功后间隔时间*/
	public static long LOCAL_PUSH_TIME_LIMIT = LOCAL_PUSH_TEST && IS_NEU_LOCAL_PUSH_TEST ? 2 * TIMER * 1000 : 3 * 60 * TIMER * 1000;
	/** 本地推送日志标识 1 push到来通知 2 到店 */
	public static final String LOCAL_PUSH_SAVE_LOG_1_PUSH = "1";
	/**
	 * Log type values: "1" for a push arrival, "2" for a shop visit.
	 */
	public static final String LOCAL_PUSH_SAVE_LOG_2_VIST_SHOP = "2";
	/** 时间戳 key */
	public static final String SP_KEY_TIMESTAME = "timestamp";
	/**
	 * Larger than the 500 that LOCAL_PUSH_CHECK_DISTANCE takes with the test flags off.
	 */
	public static final long LOCAL_PUSH_GET_SHOP_DISTANCE = 700;
	
	/** 用户位置发送的检查距离和时间 */
	public static final long SEND_USER_LOCATION_CHECK_DISTANCE = 500;
	/**
	 * Location sending is checked at a distance of 500 and a time of 10,000, which is ten seconds
	 * if read as milliseconds.
	 */
	public static final long SEND_USER_LOCATION_CHECK_TIME = 10000;
	
	// SharedPreferences key
	public static final String SP_KEY_EXCHANGER_RATES = "exchangeRates";
	/**
	 * SharedPreferences keys. The has_new_* entries each name a separate flag, and lat and lon
	 * below store the last position as two separate values.
	 */
	public static final String SP_KEY_HAS_NEW_COUPONS = "has_new_coupons";
	public static final String SP_KEY_HAS_NEW_FAVORITE = "has_new_favorite";
	public static final String SP_KEY_HAS_NEW_FAVORITE_PRODUCT = "has_new_favorite_product";
	public static final String SP_KEY_HAS_NEW_FEATURE = "has_new_feature";
	public static final String SP_KEY_HAS_NEW_NOTICE = "has_new_notice";
	public static final String SP_KEY_HAS_NEW_OPEN_SHOP = "has_new_open_shop";
	public static final String SP_KEY_HAS_NEW_POPULARITY = "has_new_popularity";
	public static final String SP_KEY_HAS_NEW_SHOP = "has_new_shop";
	public static final String SP_KEY_HAS_PROPERTY_INPUT = "has_property_input";
	public static final String SP_KEY_LAST_APP_VERSION = "last_app_version";
	public static final String SP_KEY_LAT = "lat";
	public static final String SP_KEY_LON = "lon";
	public static final String SP_KEY_NOTICE_RECORD_TIME = "sp_notice_record_timestamp";
	public static final String SP_KEY_NOTICE_TIME = "sp_notice_timestamp";
	/**
	 * Storage keys for the push history update timestamp and the scan user id.
	 */
	public static final String SP_KEY_PUSH_HIS_UP_TIMESTAME = "push_history_update_timestamp";
	public static final String SP_KEY_SCAN_USER_ID = "scan_user_id";
	public static final String SP_NOTICE_TIMESTAMP = "notice_timestamp";
	
	/**
	 * Both values begin with an underscore, so concatenating one after a base key gives a related
	 * key. For example, SP_KEY_EXCHANGER_RATES + SP_EXCHANGE.VALUE gives "exchangeRates_VALUE".
	 */
	public interface SP_EXCHANGE {
		String VALUE = "_VALUE";
		String DATE = "_DATE";
	}
	
	// deeplinks相关
	/**当前app的deeplinks标识*/
	public static final String RECOMMEND_APP_SCHEME = "raltavan-beauty";
	public static final String RECOMMEND_APP_HOST = "";
	public static final String RECOMMEND_APP_PATH = "";
	public static final String RECOMMEND_APP_URL = RECOMMEND_APP_SCHEME + "://";
	public static final String RECOMMEND_APP_PACKAGE_NAME = "jp.mynavi.android.inbound.Japan_i_Reservation";
	/**
	 * Built at compile time from the package name above, in the same Play Store details URL form
	 * as GOOGLE_PLAY_URL.
	 */
	public static final String RECOMMEND_APP_MARKET_1 = "https://play.google.com/store/apps/details?id=" + RECOMMEND_APP_PACKAGE_NAME;
	/**标识是否是从deeplinks打开的app*/
	public static final String TRANSITION_FROM = "transition_from";
	/**当前跳转的目标id*/
	public static final String SP_KEY_DEEPLINK_TARGET_ID = "deeplink_target_id";
	/**
	 * Second target id stored for deeplinks that need two ids.
	 */
	public static final String SP_KEY_DEEPLINK_TARGET_ID_2 = "deeplink_target_id_2";
	/**需要跳转的类型*/
	public static final String SP_KEY_DEEPLINK_TYPE = "deeplink_type";
	/**
	 * Deeplink types run 1 to 10 here, 0 below means none, and 11 for opening a web page is
	 * declared after it.
	 */
	public static final int DEEPLINKS_TYPE_FEATURE_ARTICLE = 1;
	public static final int DEEPLINKS_TYPE_FEATURE_SHOP = 2;
	public static final int DEEPLINKS_TYPE_FEATURE_PRODUCT = 3;
	public static final int DEEPLINKS_TYPE_SHOP = 4;
	public static final int DEEPLINKS_TYPE_PRODUCT = 5;
	public static final int DEEPLINKS_TYPE_FEATURE = 6;
	public static final int DEEPLINKS_TYPE_SPECIAL_EDITION = 7;
	public static final int DEEPLINKS_TYPE_CHAT = 8;
	public static final int DEEPLINKS_TYPE_EVENT_LIST = 9;
	public static final int DEEPLINKS_TYPE_EVENT_DETAIL = 10;
	public static final int DEEPLINKS_TYPE_NONE = 0;
	/**打开网页*/
	public static final int DEEPLINKS_TYPE_FEATURE_WEB_VIEW = 11;
	
	/**
	 * Key for the flag that marks a launch through a deeplink.
	 */
	public static final String DEEPLINKS_FLAG = "deeplinksFlag";

}
