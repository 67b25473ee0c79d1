/*
 * Shared string and number constants for the app package: HTTP header parts, preference keys,
 * fragment and intent tags, date patterns, push-message keys and locale codes.
 */
package com.solrito.commentsoldkit.app;

public class CSConstants {
    /**
     * The header name and scheme word used for bearer authorization.
     */
    public static final String AUTHORIZATION_BEARER = "Bearer";
    public static final String AUTHORIZATION_HEADER = "Authorization";
    /**
     * A key=value pair that carries the app version as one string.
     */
    public static final String APP_VERSION = "app_version=1.4.28";
    public static final String LOGIN_METHOD = "Main";
    /**
     * Request code that identifies the PayPal activity result when it comes back.
     */
    public static final int PAY_PAL_REQUEST_CODE = 10;

    // Tags
    public static final String LOG_TAG = "CS_KIT__";
    public static final String SELECTED_MAIN_FRAGMENT = "SELECTED_MAIN_FRAGMENT";
    public static final String FEED = "Feed";
    public static final String MAIN_FRAGMENT_TAG = "MAIN_FRAGMENT_TAG";
    public static final String SEARCH_FRAGMENT_TAG = "SEARCH_FRAGMENT_TAG";
    public static final String SEARCH_CATEGORY_FRAGMENT_TAG = "SEARCH_CATEGORY_FRAGMENT_TAG";
    public static final String NOTIFICATION_SETTINGS_FRAGMENT_TAG = "NOTIFICATION_SETTINGS_FRAGMENT_TAG";
    public static final String WAITLIST_FRAGMENT_TAG = "WAITLIST_FRAGMENT_TAG";
    public static final String ORDER_HISTORY_FRAGMENT_TAG = "ORDER_HISTORY_FRAGMENT_TAG";
    public static final String DETAIL_FRAGMENT_TAG = "DETAIL_FRAGMENT_TAG";

    /**
     * Name of the private SharedPreferences file that CSPreferencesSingleton opens.
     */
    public static final String ACCESS_SHARED_PREFERENCES = "accessPreferences";
    public static final String IN_STOCK_TITLE = "inStockTitle";
    public static final String SEARCH_CATEGORY = "SEARCH_CATEGORY";
    public static final String CART_INDEX = "CART_INDEX";
    public static final String SELECTED_CATEGORY = "SELECTED_CATEGORY";
    public static final String ADDED_TO_CART = "Added to Cart";
    public static final String PAY_PAL_SOURCE = "PAYPAL";
    public static final String IN_STOCK = "IN_STOCK";
    public static final String PREFERENCE_USER_ID = "userID";
    public static final String PREFERENCE_ACCESS_TOKEN = "accessToken";
    public static final String PREFERENCE_JWT = "jwt";
    public static final String PREFERENCE_EMAIL= "email";
    /**
     * Key of the flag CSCartSingleton writes after each fetched cart: true when the deduced
     * balance is above zero.
     */
    public static final String PREFERENCE_BALANCE_APPLIED = "balanceApplied";
    public static final String DEFAULT_SOURCE = "DEFAULT_SOURCE";
    public static final String LAUNCHED = "LAUNCHED";
    public static final String PREFERENCE_IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH";

    public static final String PRODUCT_ID = "PRODID";
    /**
     * Date-format patterns: "H:mm" gives 24-hour time without hour padding, such as 9:05, and the
     * full pattern uses a 12-hour clock with an AM/PM marker.
     */
    public static final String ELAPSED_TIME_PATTERN = "H:mm";
    public static final String FULL_DATE_PATTERN = "MM/dd/yy hh:mm aaa";
    /**
     * Default that CSPreferencesSingleton.getString returns for missing keys;
     * CSFirebaseInstanceIDService compares the access token to it.
     */
    public static final String NOT_SET = "notSet";

    public static final String TOOLBAR_TITLE = "TOOLBAR_TITLE";
    public static final String FACEBOOK_PERMISSIONS = "email";

    public static final String COUNTRY_CODE = "US";
    public static final String CURRENCY_CODE = "USD";

    // Push notifications preferences
    public final static String FCM_DEVICE_TOKEN = "fcm-deviceToken";
    public final static String FCM_ALL_TOPIC = "all";
    public final static String FCM_DEVICE_TOKEN_FLAG_UPDATED = "fcm-deviceToken-flag-updated";

    /**
     * Compared with the value of the type field in push data, not used as a key; push messages of
     * this type start no screen.
     */
    public final static String JSON_KEY_GET_CART = "getCart";
    /**
     * Field names read from push data in CSFirebaseMessagingService.
     */
    public final static String JSON_KEY_PRODUCT_ID = "productId";
    public final static String JSON_KEY_TYPE = "type";
    public final static String JSON_KEY_SUCCESS = "success";
    public final static String JSON_KEY_EMAIL = "email";

    /**
     * Shared-element transition name for the image moved between screens.
     */
    public static final String TRANSITION_NAME = "tImage";
    /**
     * Values placed in intents to pick which screen to show.
     */
    public final static String INTENT_VALUE_CART = "CART";
    public final static String INTENT_VALUE_WAITLIST = "WAITLIST";
    public final static String INTENT_VALUE_MESSAGE = "MESSAGE";
    public final static String INTENT_VALUE_ORDER_HISTORY = "ORDER HISTORY";
    public final static String INTENT_VALUE_START_SCREEN = "START SCREEN";
}
