/*
 * Holds string and integer constants that label screens, interaction events and search conditions,
 * grouped by kind; beyond building five keys at class load, nothing here runs logic. Top-level
 * fields give screen path templates, migration keys and numeric search-condition codes. Nested
 * interfaces group event category names, screen titles, an origin-screen label and several
 * string-valued flags. Most path values take a slash-separated "/Screen/variant/" shape, and three
 * templates carry a %s slot to be filled with String.format before use. Every constant except the
 * five keys is a compile-time constant, so classes compiled against them embed the literal and
 * must be rebuilt when a value changes.
 */
package com.raltavan.utils;

/**
 * All members are static, so the class is used through its name; it declares no constructor and so
 * keeps Java's default one.
 */
public class GAUtils {
    /**
     * Built at class initialization from getSimpleName(), so the value is
     * "GAUtils_ga_screen_migrate" and changes if the class is renamed. Because a method call is
     * involved this is not a compile-time constant: it cannot serve as a switch case label or
     * annotation value, and callers read it from this class at run time instead of inlining it.
     */
    public static final String GA_SCREEN_MIGRATE = GAUtils.class.getSimpleName() + "_ga_screen_migrate";
    /**
     * Same scheme as the line above, giving "GAUtils_ga_screen_migrate_object"; the five keys
     * differ only in their suffixes, so they stay distinct only while the suffixes do.
     */
    public static final String GA_SCREEN_MIGRATE_OBJECT = GAUtils.class.getSimpleName() + "_ga_screen_migrate_object";
    public static final String GA_SCREEN_MIGRATE_OBJECT_2 = GAUtils.class.getSimpleName() + "_ga_screen_migrate_object_2";
    /**
     * Tracker-event counterpart of the screen keys, yielding "GAUtils_ga_tracker_event_migrate";
     * the "_object" variant below differs only by suffix.
     */
    public static final String GA_TRACKER_EVENT_MIGRATE = GAUtils.class.getSimpleName() + "_ga_tracker_event_migrate";
    public static final String GA_TRACKER_EVENT_MIGRATE_OBJECT = GAUtils.class.getSimpleName() + "_ga_tracker_event_migrate_object";
    /**
     * Case and trailing slash are part of each path: "/Top/shoplist/" and "/Top/shopList/" are
     * different strings to equals().
     */
    public static final String TOP_JBILIST = "/Top/jbilist/";
    public static final String TOP_SHOP_LIST = "/Top/shoplist/";
    /**
     * Template with one %s slot: String.format(FEATURE_SHOP_LIST, "42") yields
     * "/Feature/FeatureShopList/42/". Passing "Push" gives "/Feature/FeatureShopList/Push/", which
     * is not equal to ScreenName.FEATURE_SHOP_LIST_FROM_PUSH because that constant has no trailing
     * slash. Using the template without formatting leaves the literal %s in the string.
     */
    public static final String FEATURE_SHOP_LIST = "/Feature/FeatureShopList/%s/";
    /**
     * Shares the "/Feature/FeatureProductList/" prefix with the ScreenName push entries;
     * String.format(PRODUCTS_DETAIL_INFO, "7") gives "/Feature/FeatureProductList/7/".
     */
    public static final String PRODUCTS_DETAIL_INFO = "/Feature/FeatureProductList/%s/";
    /**
     * With one %s slot, String.format ignores extra arguments but throws
     * MissingFormatArgumentException when none is supplied.
     */
    public static final String SNS_SHARE = "/SnsShare/%s/";
    public static final String TUTORIAL = "/Tutorial/";
    public static final String INFO_REVIEW = "/Review/";
    public static final String INFO_INTRODUCE = "/Introduce/";
    public static final String FREE_SEARCH_PRODUCT_RESULT = "/Search/FreeSearchProductResult/";
    public static final String FREE_SEARCH_SHOP_RESULT = "/Search/FreeSearchShopResult/";
    public static final String HOT_SEARCH_PRODUCT_RESULT = "/Search/HotKeyWordProductResult/";
    public static final String FAQ_DETAIL = "/QADetail/";
    public static final String MY_FAVORITE_COUPON = "/Coupon/Favorite/";
    public static final String USER_INFO_LOGOUT = "/Mypage/Logout/";
    public static final String USER_INFO_LOGIN = "/Mypage/login/";
    public static final String USER_INFO_COMPLETE = "/UserInfoComplete/";
    public static final String NOTICE_LIST = "/Notice/NoticeList/";
    public static final String NOTICE_DETAIL = "/Notice/NoticeDetail/";
    public static final String USE_SPECIFICATION = "/UseSpecification/";
    /**
     * Same text as ScreenName.TRANSFER, so the two are equal strings; SERVICE_TRANSFER_AROUND
     * below extends it by one segment.
     */
    public static final String SERVICE_TRANSFER = "/Transfer/";
    public static final String SERVICE_TRANSFER_AROUND = "/Transfer/around/";
    public static final String SERVICE_FLIGHT_TICKET = "/Webview/FlightTicket/";
    /**
     * Numeric search-condition codes. Declaration order is not numeric order: values span 1 to 38,
     * no constant here is 11 or 12, and 21 is assigned twice.
     */
    public static final int SEARCH_FREE_WORD = 1;
    public static final int SEARCH_CATALOG_LEVEL_1 = 2;
    public static final int SEARCH_CATALOG_LEVEL_2 = 3;
    public static final int SEARCH_CATALOG_LEVEL_3 = 4;
    public static final int SEARCH_PLACE_NAME = 5;
    public static final int SEARCH_COUPON = 6;
    public static final int SEARCH_DUTY_FREE = 7;
    public static final int SEARCH_UNION_PAY = 8;
    public static final int SEARCH_GENDER = 9;
    public static final int SEARCH_AGE = 10;
    public static final int SEARCH_HOT_KEY_WORD = 22;
    public static final int SEARCH_ID = 18;
    public static final int SEARCH_PRODUCT_LEVEL1 = 19;
    public static final int SEARCH_PRODUCT_LEVEL2 = 20;
    public static final int SEARCH_PAGE_FROM = 21;
    /**
     * SEARCH_PAGE_FROM and SEARCH_MAKER_LEVEL1 are both 21, so code that receives the int cannot
     * tell which was meant, and a switch cannot list both as case labels because Java rejects
     * duplicate case constants.
     */
    public static final int SEARCH_MAKER_LEVEL1 = 21;
    public static final int SEARCH_CATEGORY_LEVEL1 = 26;
    public static final int SEARCH_CATEGORY_LEVEL2 = 27;
    public static final int SEARCH_CATEGORY_LEVEL3 = 28;
    public static final int SEARCH_AREA_LEVEL1 = 23;
    public static final int SEARCH_AREA_LEVEL2 = 24;
    public static final int SEARCH_AREA_LEVEL3 = 25;
    /**
     * The visit-day and visit-area codes fill 13 through 17 without gaps.
     */
    public static final int SEARCH_VISITDAY_BEGIN = 13;
    public static final int SEARCH_VISITDAY_END = 14;
    public static final int SEARCH_VISITDAYS = 15;
    public static final int SEARCH_VISITAREA1 = 16;
    public static final int SEARCH_VISITAREA2 = 17;
    /**
     * The codes from 29 to 38 are each used once in this block, though declared out of numeric
     * order.
     */
    public static final int SEARCH_PAGE_FLAG = 33;
    public static final int SEARCH_COUPON_FLG = 29;
    public static final int SEARCH_FREETAX_FLG = 30;
    public static final int SEARCH_ALIPAY_FLG = 31;
    public static final int SEARCH_TENCENTPAY_FLG = 32;
    public static final int SEARCH_APPOINT_FLG = 38;
    public static final int SEARCH_DESTINATION = 34;
    public static final int SEARCH_CREDIT_CARD = 36;
    public static final int SEARCH_CHINESE_FLG = 37;
    public static final int SEARCH_APPLEPAY_FLG = 35;

    /**
     * GA event主要category
     */

    public interface EventCategory{
        /**
         * Category names, mostly in "<screen>_<element>" form with a single underscore. They are
         * case-sensitive strings, so "top_chat" and "top_chat2" are simply two unrelated values.
         */
        String TOP_SHOPLIST = "top_shoplist";
        String TOP_FEATURELIST = "top_featureList";
        String TOP_MAINAREA = "top_mainArea";
        String TOP_COUPON = "top_coupon";
        String TOP_CHAT2 = "top_chat2";
        String TOP_FEATURE2 = "top_feature2";
        String TOP_SCAN2 = "top_scan2";
        String TOP_BANNER = "top_banner";
        String TOP_SEARCH = "top_search";
        String TOP_SUBAREA = "top_subArea";
        String TOP_RECOMMENTAREA = "top_recommentArea";
        String TOP_AREASELECT = "top_areaSelect";
        String TOP_EATING = "top_eating";
        String TOP_PLAYING = "top_playing";
        String TOP_SHOPPING = "top_shopping";
        String TOP_EVENT = "top_event";
        String TOP_FEATURE = "top_feature";
        String TOP_SHOP = "top_shop";
        String TOP_SERVICE = "top_service";
        String TOP_CHAT = "top_chat";
        String TOP_ECBO = "top_ecbo";
        String TOP_RATE = "top_rate";
        String TOP_MAP = "top_map";
        String TOP_SCAN = "top_scan";
        String TOP_TRANSFER = "top_transfer";

        /**
         * The area_ group repeats the top_ element names search, banner, eating, playing,
         * shopping, event, feature, subArea and areaSelect, differing only in the prefix.
         */
        String AREA_SEARCH = "area_search";
        String AREA_BANNER = "area_banner";
        String AREA_EATING = "area_eating";
        String AREA_PLAYING = "area_playing";
        String AREA_SHOPPING = "area_shopping";
        String AREA_EVENT = "area_event";
        String AREA_FEATURE = "area_feature";
        String AREA_AREA_SELECT = "area_areaSelect";
        String AREA_SUB_AREA = "area_subArea";
        /**
         * The prefix here is "areaSelect", not "area", so AREA_SELECT_AREA ("areaSelect_area") and
         * AREA_AREA_SELECT ("area_areaSelect") hold different strings despite similar names.
         */
        String AREA_SELECT_AREA = "areaSelect_area";
        String AREA_SELECT_HISTORY = "areaSelect_history";
        String FEATURE_LIST_FEATURE = "featureList_feature";
        String FEATURE_LIST_MORE = "featureList_more";
        String SUB_FEATURE_LIST_FEATURE = "subfeatureList_feature";
        String RECOMMEND_FEATURE_LIST_FEATURE = "recommendFeatureList_feature";
        String CHAT_HISTORY_CHAT = "chatHistory_chat";
        String EVENT_LIST_BANNER = "eventList_banner";
        String EVENT_LIST_AREA = "eventList_area";
        String EVENT_LIST_EVENT = "eventList_event";
        String EVENT_LIST_CATEGORY = "eventList_category";
        String EVENT_LIST_SEARCH = "eventList_search";
        String RECOMMEND_EVENT_LIST_EVENT = "recommendEventList_event";
        String EVENT_DETAIL_EVENT = "eventDetail_event";
        String EVENT_DETAIL_FEATURE = "eventDetail_feature";
        String EVENT_DETAIL_TRANSFER = "eventDetail_transfer";
        String EVENT_DETAIL_SHOP = "eventDetail_shop";
        String EVENT_DETAIL_VENUE_LINK = "eventDetail_venueLink";
        String EVENT_DETAIL_MORE_SHOP = "eventDetail_moreshop";
        String EVENT_DETAIL_EVENT_LIST = "eventDetail_eventList";
        String EVENT_DETAIL_EVENT_FEATURE = "eventDetail_eventFeature";
        String EVENT_DETAIL_FEATURE_LIST = "eventDetail_featureList";

        String MAP_MYNAVI_SHOP = "map_MynaviShop";
        String MAP_ECBO_SHOP = "map_ecboShop";
        String MAP_ECBO_SHOP_RESERVATION = "map_ecboShop_reservation";
        String SHOP_RESERVE = "shop_reserve";
        String SHOP_MOVERESERVE = "shop_movereserve";
        String DETAIL_SHOP_RESERVE = "detailShop_reserve";
        /**
         * Holds "detailShop_movereserve", the same string as DETAILSHOP_MOVERESERVE further down,
         * so the two are interchangeable and an equals() check cannot tell which one a caller
         * used.
         */
        String DETAIL_SHOP_MOVE_RESERVE = "detailShop_movereserve";
        String DETAIL_SHOP_TRANSFER = "detailShop_transfer";
        String DETAIL_SHOP_AROUND = "detailShop_around";
        String DETAIL_SHOP_SNS = "detailShop_sns";
        String DETAIL_SHOP_COUPON = "detailShop_coupon";
        String DETAIL_SHOP_COMMENT = "detailShop_comment";
        String DETAIL_SHOP_FAVORITE = "detailShop_favorite";
        String DETAIL_SHOP_MOVEFOOTER = "detailShop_movefooter";
        String DETAILSHOP_MOVERESERVE = "detailShop_movereserve";

        String ECBO_DETAIL_SHOP_RESERVATION = "ecbodetailShop_reservation";
        String ECBO_DETAIL_SHOP_EXCHANGE = "ecbodetailShop_exchange";
        String ECBO_DETAIL_SHOP_TRANSFER = "ecbodetailShop_transfer";

        String ECBO_SHOP_LIST_CANCEL = "ecboShopList_cancel";
        String ECBO_RESERVATION = "ecboReservation";
        String ECBO_RESERVATION_CANCEL = "ecboReservation_cancel";
        String ECBO_RESERVATION_CHANGE = "ecboReservation_change";

        String DETAIL_PRODUCT_SHOP_LIST = "detailProduct_shopList";
        String DETAIL_PRODUCT_SAME_MAKER_PRODUCT = "detailProduct_sameMakerProduct";
        String DETAIL_PRODUCT_COMMENT = "detailProduct_comment";
        String DETAIL_PRODUCT_FAVORITE = "detailProduct_favorite";
        String DETAIL_PRODUCT_MOVE_FOOTER = "detailProduct_movefooter";
        String DETAIL_PRODUCT_SNS = "detailProduct_sns";
        /**
         * Unlike the lowercase-first categories around them, these begin with a capital "Article",
         * and matching is case-sensitive.
         */
        String ARTICLE_URL_LINK="Article_url_link";
        String ARTICLE_PHOTO_LINK="Article_photo_link";
        String ARTICLE_PRODUCT_LINK="Article_product_link";
        String ARTICLE_SHOP_LINK="Article_shop_link";
        String ARTICLE_SHOPLIST_LINK="Article_shoplist_link";

        String FIND_TICKET = "find_ticket";
        String FIND_TRANSFER = "find_transfer";
        String FIND_RATE = "find_rate";
        String FIND_CHAT = "find_chat";
        String FIND_SCAN = "find_scan";
        String FIND_INSTAGRAM = "find_instagram";
        String FIND_SNS = "find_sns";

        String DAY_PLAN_TRIP_ITINERARY_ADD = "dayPlanTripItinerary_add";
        String TRIP_ITINERARY_ADD = "tripItinerary_add";
        /**
         * The value begins "movefooter_" like the MOVEFOOTER_ group below, even though the name
         * begins FOOTER_MOVE; FOOTER_ITENERARY is "footer_Itenerary" while this is
         * "movefooter_Itenerary", so the two prefixes give distinct strings.
         */
        String FOOTER_MOVE_ITENERARY = "movefooter_Itenerary";

        String MOVEFOOTER_MYPAGE = "movefooter_mypage";
        String MOVEFOOTER_FEATURE = "movefooter_feature";
        /**
         * The value is "movefooter_jbi", not text taken from the constant's name; the same jbi
         * segment appears in the top-level TOP_JBILIST path.
         */
        String MOVEFOOTER_PRODUCT = "movefooter_jbi";
        String MOVEFOOTER_NEW_OPEN_SHOP = "movefooter_newshop";
        String MOVEFOOTER_SERVICE = "movefooter_service";
        String MOVEFOOTER_FAVORITE = "movefooter_favorite";
        String MOVEFOOTER_MAP = "movefooter_map";
        String MOVEFOOTER_TOP = "movefooter_top";

        /**
         * Written with an underscore between MOVE and FOOTER, but yields the same "movefooter_"
         * prefix as the MOVEFOOTER_ constants; "movefooter_Reservation" keeps a capital R.
         */
        String MOVE_FOOTER_RESERVATION = "movefooter_Reservation";
        String MOVE_FOOTER_FIND = "movefooter_find";
        String MOVE_FOOTER_CHAT = "movefooter_chat";
        String MOVE_FOOTER_SCAN = "movefooter_scan";

        String MY_PAGE_USER_INFO = "myPage_userInfo";
        String MY_PAGE_RESERVATION_STATES = "myPage_ReservationStates";
        String MY_PAGE_FAVORITE = "myPage_favorite";
        String MY_PAGE_REVIEW = "myPage_review";
        String MY_PAGE_SUPPORT = "myPage_support";

        /**
         * Each footer_ value here has a movefooter_ counterpart with the same suffix: mypage, map,
         * find, Reservation, Itenerary and top.
         */
        String FOOTER_MY_PAGE = "footer_mypage";
        String FOOTER_MAP = "footer_map";
        String FOOTER_FIND = "footer_find";
        String FOOTER_RESERVATION = "footer_Reservation";
        String FOOTER_ITENERARY = "footer_Itenerary";
        String FOOTER_TOP = "footer_top";

        String SCAN_QRCODE = "scan_qrcode";
        String SCAN_JANCODE = "scan_jancode";

        /**
         * EventCategory.FORGET_PASS is "forget_pass" whereas ScreenName.FORGET_PASS is
         * "/forgot_pass/". The simple name is shared, so references need the interface qualifier,
         * or a single-member import, to pick one.
         */
        String FORGET_PASS = "forget_pass";
        String SNS_LOGIN = "sns_login";
        String MAIL_MEMBER_REGIST = "mailmember_regist";
        String MAIL_MEMBER_NEW_LOGIN_1 = "mailmember_newlogin1";
        String MAIL_MEMBER_NEW_LOGIN_2 = "mailmember_newlogin2";
        String MAIL_MEMBER_LOGIN = "mailmember_login";
    }

    /*
     * GA page title
     */
    public interface ScreenName {
        /**
         * Most groups below pair a base entry with variants that extend it by one segment, e.g.
         * FOLDER_DEFAULT "/Folder/" and FOLDER_FROM_TOP "/Folder/Top/".
         */
        String ARTICLE_FROM_DEEPLINK ="/Article/deeplink/";
        String INTO_BIG_AREA_FORM_AREA_SELECT = "/B-area/choice/";
        String INTO_SMALL_AREA_FORM_AREA_SELECT = "/S-area/choice/";
        String BIG_AREA_DEFAULT = "/B-area/";
        String SMALL_AREA_DEFAULT = "/S-area/";
        String INTO_BIG_AREA_FORM_TOP = "/B-area/Top/";
        String INTO_BIG_AREA_FORM_TOP_TEXT = "/B-area/Top-text/";
        String INTO_BIG_AREA_FORM_DEEPLINK = "/B-area/deeplink/";
        String INTO_SMALL_AREA_FORM_TOP = "/S-area/Top/";
        String INTO_SMALL_AREA_FORM_TOP_TEXT = "/S-area/Top-text/";
        String INTO_SMALL_AREA_FORM_DEEPLINK = "/S-area/deeplink/";
        String INTO_SMALL_AREA_FROM_BIG_AREA = "/S-area/B-area/";
        /**
         * These use lowercase "push" as the second segment while ARTICLE_FROM_PUSH uses "Push";
         * the strings differ by case.
         */
        String PUSH_S_AREA = "/S-area/push/";
        String PUSH_B_AREA = "/B-area/push/";
        String ARTICLE_FROM_TOP = "/Article/Top/";
        String ARTICLE_FROM_TOP_BANNER = "/Article/Top-Banner/";
        String ARTICLE_FROM_SMALL_AREA_BANNER = "/Article/S-area-Banner/";
        String ARTICLE_FROM_BIG_AREA_BANNER = "/Article/B-area-Banner/";
        String ARTICLE_FROM_BIG_AREA = "/Article/B-area/";
        String ARTICLE_FROM_SMALL_AREA = "/Article/S-area/";
        /**
         * Three segments deep, so a startsWith("/Article/S-area/") test matches both
         * ARTICLE_FROM_SMALL_AREA and this entry.
         */
        String ARTICLE_FOLDER_FROM_SMALL_AREA = "/Article/S-area/folder/";
        String ARTICLE_FOLDER_FROM_BIG_AREA = "/Article/B-area/folder/";
        String ARTICLE_FROM_FEATURE_LIST = "/Article/FeatureList/";
        String ARTICLE_FROM_RECOMMEND_FEATURE_LIST = "/Article/recommendFeatureList/";
        String ARTICLE_FROM_SUB_FEATURE_LIST = "/Article/subFeatureList/";
        String ARTICLE_FROM_LOCAL_PUSH = "/Article/Localpush/";
        String ARTICLE_FROM_EVENT = "/Article/event/";
        String ARTICLE_FROM_PUSH = "/Article/Push/";
        String SELECT_AREA_DEFAULT = "/Area-choice/";
        String SELECT_AREA_FROM_TOP = "/Area-choice/Top/";
        String SELECT_AREA_FROM_BIG_AREA = "/Area-choice/B-area/";
        String SELECT_AREA_FROM_SMALL_AREA = "/Area-choice/S-area/";
        String FOLDER_DEFAULT = "/Folder/";
        String FOLDER_FROM_TOP = "/Folder/Top/";
        String FOLDER_FROM_TOP_BANNER = "/Folder/Top-Banner/";
        String FOLDER_FROM_DEEPLINK = "/Folder/deeplink/";
        String FOLDER_FROM_FEATURE_LIST = "/Folder/FeatureList/";
        String FOLDER_FROM_BIG_AREA_BANNER = "/Folder/B-Banner/";
        String FOLDER_FROM_SMALL_AREA_BANNER = "/Folder/S-Banner/";
        String FOLDER_FROM_BIG_AREA = "/Folder/B-area/";
        String FOLDER_FROM_SMALL_AREA = "/Folder/S-area/";
        String FOLDER_FROM_EVENT = "/Folder/event/";
        String FOLDER_FROM_RECOMMEND_FEATURE_LIST = "/Folder/recommendFeatureList/";
        String FOLDER_FROM_LOCAL_PUSH = "/Folder/Localpush/";
        String FOLDER_FROM_SUB_FEATURE_LIST = "/Folder/subFeatureList/";
        String FOLDER_FROM_PUSH = "/Folder/Push/";

        String SHOP_S_AREA_ARTICLE = "/Shop/S-area/Article/";
        String SHOP_B_AREA_ARTICLE = "/Shop/B-area/Article/";
        String ARTICLE_DEFAULT = "/Article/";

        /**
         * Lowercase "/shop/" here and in the next few entries, so startsWith("/Shop/") does not
         * match them although SHOP is "/Shop/".
         */
        String SHOP_FROM_MAP = "/shop/MAP/";
        String SHOP_FROM_EVENT = "/Shop/event/";
        /**
         * No trailing slash here, nor on the banner and Local-Push shop entries that follow, so
         * appending a segment needs its own separator: "/shop/Search-list" + "x/" gives
         * "/shop/Search-listx/".
         */
        String SHOP_FROM_SEARCH_LIST = "/shop/Search-list";
        String SHOP_FROM_FAVORITE = "/shop/Favorite/";
        String SHOP_FROM_TRANSFER_LIST = "/shop/Transfer-list/";
        String SHOP_FROM_BIG_AREA_BANNER = "/Shop/B-area-Banner";
        String SHOP_FROM_SMALL_AREA_BANNER = "/Shop/S-area-Banner";
        String SHOP_FROM_TOP_BANNER = "/Shop/Top-Banner";
        String SHOP_FROM_LOCAL_PUSH = "/Shop/Local-Push";
        String SHOP_FROM_PUSH = "/Shop/Push/";

        String PRODUCT = "/Product/";
        String PRODUCT_FROM_ARTICLE_LIST = "/Product/Article-list/";
        String PRODUCT_FROM_FAVORITE = "/Product/Favorite/";
        String PRODUCT_FROM_BIG_AREA_BANNER = "/Product/B-area-Banner/";
        String PRODUCT_FROM_SMALL_AREA_BANNER = "/Product/S-area-Banner/";
        String PRODUCT_FROM_TOP_BANNER = "/Product/Top-Banner/";
        String PRODUCT_FROM_SEARCH_LIST = "/Product/Search-list/";
        String PRODUCT_FROM_TOP_LIST = "/Product/Top-list/";
        String PRODUCT_FROM_PUSH = "/Product/Push/";

        String PRODUCT_LIST = "/Product-list/";
        String PRODUCT_LIST_FROM_PUSH = "/Product-list/Push/";
        String PRODUCT_LIST_FROM_TOP_SHOPPING = "/Product-list/Top-shopping/";
        String PRODUCT_LIST_FROM_SEARCH = "/Product-list/Search/";
        String PRODUCT_LIST_FROM_TOP_BANNER = "/Product-list/Top-Banner/";

        /**
         * In this push-list group only ARTICLE_FROM_PUSH_LIST_FOR_LOCAL_PUSH ends with a slash,
         * and push, Push, LocalPush and localPush are mixed, so each entry must be matched by its
         * exact text.
         */
        String FEATURE_PRODUCT_LIST_FROM_PUSH_LIST_FOR_PUSH = "/Feature/FeatureProductList/Push/PushList";
        String FEATURE_SHOP_LIST_FROM_PUSH_LIST_FOR_PUSH = "/Feature/FeatureShopList/Push/PushList";
        String SHOP_FROM_PUSH_LIST_FOR_PUSH = "/Shop/push/PushList";
        String PRODUCT_LIST_FROM_PUSH_LIST_FOR_PUSH = "/Product-list/Push/PushList";
        String PRODUCT_FROM_PUSH_LIST_FOR_PUSH = "/Product/Push/PushList";
        String EVENT_FROM_PUSH_LIST_FOR_PUSH = "/EventDetail/push/pushList";
        String ARTICLE_FROM_PUSH_LIST_FOR_LOCAL_PUSH = "/Article/LocalPush/PushList/";
        String ARTICLE_FROM_PUSH_LIST_FOR_PUSH = "/Article/push/PushList";
        String FOLDER_FROM_PUSH_LIST_FOR_LOCAL_PUSH = "/Folder/localPush/PushList";
        String Folder_FROM_PUSH_LIST_FOR_PUSH = "/Folder/push/PushList";
        String FEATURE_PRODUCT_LIST_FROM_PUSH_LIST_FOR_LOCAL_PUSH = "/Feature/FeatureProductList/LocalPush/PushList";
        String SHOP_FROM_PUSH_LIST_FOR_LOCAL_PUSH = "/Shop/LocalPush/PushList";

        String CHAT_FROM_FOOTER = "/Chat/M-footer/";
        String CHAT_FROM_TOP = "/Chat/Top/";
        String CHAT_FROM_FIND = "/Chat/Find/";
        String CHAT_FROM_DEEPLINK = "/Chat/deeplink/";

        String CHAT_HISTORY_FROM_FOOTER = "/Chat-his/M-footer/";
        String CHAT_HISTORY_FROM_TOP = "/Chat-his/Top/";
        String CHAT_HISTORY_FROM_FIND = "/Chat-his/Find/";
        String CHAT_HISTORY_DEFAULT = "/Chat-his/";

        String CHAT_DEFAULT = "/Chat/";

        /**
         * "/MAP-Search/" and "/MAP-Search-Address/" have first segments of their own, so a
         * startsWith("/MAP/") test excludes both search entries.
         */
        String MAP = "/MAP/";
        String MAP_FROM_SHOP_LIST = "/MAP/Shop-list/";
        String MAP_FROM_FOOTER = "/MAP/footer/";
        String MAP_SEARCH = "/MAP-Search/";
        String MAP_SEARCH_ADDRESS = "/MAP-Search-Address/";
        String MAP_MOVE_FROM_FOOTER = "/MAP/m-footer/";

        String MY_PAGE = "/Mypage/";
        /**
         * Mixed-case names such as this one, Webview and Folder_FROM_PUSH_LIST_FOR_PUSH must be
         * referenced exactly as spelled, since Java identifiers are case-sensitive.
         */
        String My_page_from_footer = "/Mypage/footer/";
        String MY_PAGE_FROM_MOVE_FOOTER = "/Mypage/m-footer/";

        String LOGIN_DEFAULT = "/Login/";
        /**
         * Login variants put the origin first ("/Shop/Login/") while the default is "/Login/", so
         * they share a prefix with their origin screen rather than with LOGIN_DEFAULT; the
         * New-login variants such as SHOP_NEW_LOGIN follow the same layout.
         */
        String LOGIN_FROM_SHOP = "/Shop/Login/";
        String LOGIN_FROM_PRODUCT = "/Product/Login/";
        String LOGIN_FROM_CLOAK = "/Cloak/Login/";
        String LOGIN_FROM_CHAT = "/Chat/Login/";

        String NEW_LOGIN = "/New-login/";
        String MYPAGE_NEW_LOGIN = "/Mypage/New-login/";
        String PRODUCT_NEW_LOGIN = "/Product/New-login/";
        String SHOP_NEW_LOGIN = "/Shop/New-login/";
        String CLOAK_NEW_LOGIN = "/Cloak/New-login/";

        String FIND_DEFAULT = "/Find/";
        /**
         * "m-footer" is lowercase here and in MAP_MOVE_FROM_FOOTER, whereas CHAT_FROM_FOOTER and
         * CLOAK_FROM_FOOTER use "M-footer".
         */
        String FIND_FROM_FOOTER = "/Find/m-footer/";
        String FIND_FROM_BOTTOM_FOOTER = "/Find/footer/";

        String QR_DEFAULT = "/QR/";
        String INTO_QR_FROM_TOP = "/QR/Top/";
        String INTO_QR_FROM_FIND = "/QR/Find/";

        String CLOAK_SHOP_DEFAULT = "/Cloakshop/";
        String CLOAK_SHOP_FROM_LIST = "/Cloakshop/list/";
        String CLOAK_SHOP_FROM_MAP = "/Cloakshop/MAP/";

        String CLOAK_DEFAULT = "/Cloak-list/";
        String CLOAK_FROM_FOOTER = "/Cloak-list/M-footer/";
        String CLOAK_FROM_BOOTTOM_FOOTER = "/Cloak-list/footer/";

        String CLOAK_RESERVATION_DEFAULT = "/Cloak-reservation/";
        String CLOAK_RESERVATION_FROM_SHOP = "/Cloak-reservation/Cloakshop/";
        String CLOAK_RESERVATION_FROM_MAP = "/Cloak-reservation/MAP/";
        String CLOAK_RESERVATION_FORM_MYNAVI_SHOP = "/Cloak-reservation/Mynavishop/";

        String CLOAK_RESERVATION_CHECK_DEFAULT = "/Cloak-reservation-check/";

        String SEARCH = "/Search/";
        String SEARCH_FROM_TOP = "/Search/Top/";
        String SEARCH_FROM_AREA = "/Search/area/";

        /**
         * WEBVIEW and Webview hold the same "/Webview/" string, so equals() treats them as one
         * value; the top-level SERVICE_FLIGHT_TICKET also starts with "/Webview/".
         */
        String WEBVIEW = "/Webview/";
        String Webview = "/Webview/";
        String WEB_VIEW_URL = "/Webview/Chat/";
        String WEB_VIEW_AREA_BANNER = "/Webview/Area-banner/";
        String WEBVIEW_FROM_SHOP = "/Webview/Shop/";
        String WEBVIEW_FROM_ARTICLE = "/Webview/Article/";
        String WEBVIEW_FROM_PRODUCT = "/Webview/Product/";
        String WEBVIEW_FROM_PRIVACY = "/Webview/privacy/";
        String WEBVIEW_FROM_TOP_BANNER = "/Webview/Top-banner/";
        String WEBVIEW_FROM_TOP_FEATURE = "/Webview/Top/Feature/";
        String WEBVIEW_FROM_AREA_FEATURE = "/Webview/Area/Feature/";
        String WEBVIEW_FROM_ALBUM_MOVIE = "/Webview/Album-Movie/";
        String WEBVIEW_FROM_QR = "/Webview/QR/";

        String TOP = "/Top/";
        /**
         * The value starts with "/CouponList/", not "/Top/", so a prefix test against TOP does not
         * match it.
         */
        String TOP_FROM_COUPONLIST = "/CouponList/TOP/";

        String TRANSFER = "/Transfer/";
        String TRANSFER_FROM_COUPON = "/Transfer/Coupon/";
        String TRANSFER_FROM_SHOP_AROUND = "/Transfer/ShopAround/";
        String TRANSFER_FROM_FIND = "/Transfer/Find/";
        /**
         * TRANSFER_RESULT and TRANSFER_LIST have their own first segments, "/Transfer-result/" and
         * "/Transfer-list/", and so do not start with "/Transfer/".
         */
        String TRANSFER_RESULT = "/Transfer-result/";
        String TRANSFER_LIST = "/Transfer-list/";

        String SHOP = "/Shop/";
        String SHOP_FROM_TOP = "/Shop/Top/";
        /**
         * Likewise "/Shop-list/" does not start with "/Shop/".
         */
        String SHOP_LIST = "/Shop-list/";

        String EVENT_DETAIL = "/EventDetail/";
        /**
         * TOP is uppercase in this second segment and in EVENT_LIST_FROM_TOP, while other groups
         * use "Top".
         */
        String EVENT_DETAIL_FROM_TOP_EVENT_LIST = "/EventDetail/TOP/eventList/";
        String EVENT_DETAIL_FROM_REMMEND_EVENT_LIST = "/EventDetail/recommendEventList/";
        String EVENT_DETAIL_FROM_AREA_EVENT_LIST = "/EventDetail/area/eventList/";
        String EVENT_DETAIL_FROM_EVENTDETAIL = "/EventDetail/eventDetail/";
        String EVENT_DETAIL_FROM_PUSH = "/EventDetail/push/";
        String EVENT_DETAIL_FROM_DEEPLINK = "/EventDetail/deeplink/";

        String EVENT_LIST = "/EventList/";
        String EVENT_LIST_FROM_AREA="/EventList/area/";
        String EVENT_LIST_FROM_TOP = "/EventList/TOP/";
        String EVENT_LIST_FROM_DEEPLINK = "/EventList/deeplink/";

        String RESERVATION_LIST = "/Reservation-list/";
        String RESERVATION_STATUS = "/Reservation-status/";

        String FEATURE_LIST_FROM_TOP = "/FeatureList/TOP/FeatureList/";
        String SUB_FEATURE_LIST_FROM_FEATURE_LIST = "/SubfeatureList/FeatureList/";

        String COUPON = "/Coupon/";
        String COUPON_SHOP = "/Coupon/Shop/";

        String EXCHANGE = "/Exchange/";
        String EXCHANGE_FROM_SHOP = "/Exchange/Shop/";

        String SEARCH_ITINERARY_SUGGEST_FACILITY_SEARCH = "/Itinerary/SuggestFacility/Search/";
        String SEARCH_ITINERARY_SEARCH = "/Itinerary/Search/Search/";

        String SEARCH_ITINERARY_FITER_RESULT_SEARCH = "/Itinerary/FiterResult/Search/";

        /**
         * Both the DayPlanTripItinerary and TripItinerary groups offer LatestList, RecommendList,
         * ResultList, SeasonList and Suggest, differing only in the first segment; TripItinerary
         * adds MyItinerary, and DayPlanTripItinerary adds a TripItinerary child.
         */
        String DAYPLANTRIPITINERARY = "/DayPlanTripItinerary/";
        String DAYPLANTRIPITINERARY_LATESTLIST = "/DayPlanTripItinerary/LatestList/";
        String DAYPLANTRIPITINERARY_RECOMMENDLIST = "/DayPlanTripItinerary/RecommendList/";
        String DAYPLANTRIPITINERARY_RESULTLIST = "/DayPlanTripItinerary/ResultList/";
        String DAYPLANTRIPITINERARY_SEASONLIST = "/DayPlanTripItinerary/SeasonList/";
        String DAYPLANTRIPITINERARY_SUGGEST = "/DayPlanTripItinerary/Suggest/";
        String DAYPLANTRIPITINERARY_TRIPITINERARY = "/DayPlanTripItinerary/TripItinerary/";

        String TRIPITINERARY = "/TripItinerary/";
        String TRIPITINERARY_LATESTLIST = "/TripItinerary/LatestList/";
        String TRIPITINERARY_MYITINERARY = "/TripItinerary/MyItinerary/";
        String TRIPITINERARY_RECOMMENDLIST = "/TripItinerary/RecommendList/";
        String TRIPITINERARY_RESULTLIST = "/TripItinerary/ResultList/";
        String TRIPITINERARY_SEASONLIST = "/TripItinerary/SeasonList/";
        String TRIPITINERARY_SUGGEST = "/TripItinerary/Suggest/";

        String USER_INFO = "/UserInfo/";

        String USER_EDIT = "/User-Edit/";
        String FORGET_PASS = "/forgot_pass/";

        String ALBUM = "/album/";
        String FAVORITE = "/Favorite/";

        /**
         * These end without a slash, unlike String.format(PRODUCTS_DETAIL_INFO, "Push"), which
         * gives "/Feature/FeatureProductList/Push/".
         */
        String FEATURE_PRODUCT_LIST_FROM_PUSH = "/Feature/FeatureProductList/Push";
        String FEATURE_PRODUCT_LIST_FROM_LOCAL_PUSH = "/Feature/FeatureProductList/LocalPush";
        String FEATURE_SHOP_LIST_FROM_PUSH = "/Feature/FeatureShopList/Push";

        String NOTICE="/Notice/";
    }

    /**
     * Uppercase single words with no slashes, so TOP_SCREEN is not interchangeable with
     * ScreenName.TOP, which is "/Top/".
     */
    public interface GAFromPage {
        String TOP_SCREEN = "TOP";
        String AREA_SCREEN = "AREA";
    }

    /**
     * Flags are digit strings, not ints: compare them with equals(), and convert an int with
     * String.valueOf before matching.
     */
    public interface PageFlagFavorite {
        String MY_PAGE = "1";
        String FOOTER_BAR = "0";
    }

    /**
     * The same digits mean different things in each interface: "0" is FOOTER_BAR in
     * PageFlagFavorite but TOP here, so a bare flag string only has meaning next to its interface.
     */
    public interface PageFlagNotice {
        String TOP = "0";
        String MY_PAGE = "1";
    }

    /**
     * Two-state flag; any string other than "0" or "1" matches neither constant.
     */
    public interface PageFlagTransfer {
        String SERVICE_LIST = "0";
        String SHOP_DETAIL = "1";
    }

    /**
     * Values start at "1", unlike the other flag interfaces that start at "0", so a comparison
     * against "0" matches none of them.
     */
    public interface ReserveFlag {
        String ACTIVITY = "1";
        String ECBO_CLOAK = "2";
        String OTHERS = "3";
    }
}
