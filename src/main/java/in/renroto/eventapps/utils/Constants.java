/*
 * Holds shared fixed values: build-type codes, per-build API hosts with an endpoint path, page
 * URLs built from one base, external link URLs, intent extra and broadcast keys, preference keys
 * and registration form parameter names. All are static final literals or concatenations of
 * literals, so Java inlines them into the classes that read them, and changing one means
 * rebuilding those classes.
 */
package in.renroto.eventapps.utils;

public class Constants {

    /**
     * The three build codes are distinct ints, and BUILD_TYPE below is set to one of them.
     */
    public static final int BUILD_TYPE_LOCAL = 1;
    public static final int BUILD_TYPE_TEST = 2;
    public static final int BUILD_TYPE_PRODUCTION = 3;

    /**
     * Fixed at the production code. As a compile-time constant it cannot be switched at runtime.
     */
    public static final int BUILD_TYPE = BUILD_TYPE_PRODUCTION;

    /**
     * No host ends in a slash and API_END_POINT begins with one, so joining a host and the
     * endpoint gives a single well-formed URL.
     */
    public static final String API_HOST_LOCAL = "http://192.168.1.34/renroto";
    public static final String API_HOST_TEST = "http://test-api.example/eventapp";
    public static final String API_HOST_PRODUCTION = "http://events.example";

    public static final String API_END_POINT = "/index.php/api";


    /**
     * Every LOAD_URL_ value and URL_RENROTO is built from this base, so changing it moves all
     * those pages together.
     */
    public static final String LOAD_URL_BASE = "http://events.example";

    /**
     * Used to load events url in webview
     */
    public static final String LOAD_URL_EVENTS = LOAD_URL_BASE + "/public/events.php";
    public static final String LOAD_URL_VENUES = LOAD_URL_BASE + "/public/venues.php";
    public static final String LOAD_URL_TV_BROADCAST = LOAD_URL_BASE + "/public/tvbroadcasts.php";
    public static final String LOAD_URL_PLAYERS = LOAD_URL_BASE + "/public/players.php";
    public static final String LOAD_URL_SPONSORS = LOAD_URL_BASE + "/public/sponsors.php";
    public static final String LOAD_URL_SCORES = LOAD_URL_BASE + "/public/scores.php";
    /**
     * Ends in "user_id=", so the caller must append the user's id to form a complete query.
     */
    public static final String LOAD_URL_FANTASY_AFTER_REGISTRATION = LOAD_URL_BASE + "/index.php/questions?user_id=";


    public static final String URL_RENROTO = LOAD_URL_BASE + "/public/renroto.php";
    /**
     * These external pages for the store listing, map directions, ticket purchase and ride booking
     * are fixed and do not depend on the base above.
     */
    public static final String URL_PLAYSTORE = "https://play.google.com/store/apps/details?id=in.renroto.scorekeeper";
    public static final String URL_DIRECTION_NEW_YORK = "http://maps.google.com/?q=Citi+Field+New+York";
    public static final String URL_DIRECTION_LOS_ANGELES = "http://maps.google.com/?q=Dodger+Stadium+Los_Angeles";
    public static final String URL_DIRECTION_HOUSTON = "http://maps.google.com/?q=Minute+Maid_Park+Houston";
    public static final String URL_BUY_TICKET_HOUSTON = "http://houston.astros.mlb.com/hou/ticketing/cricket.jsp";
    public static final String URL_BUY_TICKET_NEW_YORK = "http://newyork.mets.mlb.com/nym/ticketing/group_offers.jsp?group=cricket";
    public static final String URL_BUY_TICKET_LOS_ANGELES = "http://losangeles.dodgers.mlb.com/la/ticketing/cricket.jsp";
    public static final String URL_UBER = "https://www.uber.com/";

    //Fragment identifications
    public final static int ABOUT_BUY_TICKET = 1, ABOUT_DIRECTION = 2, ABOUT_BOOK_UBER = 3;

    /**
     * Intent extra keys. DATA_KEY_NOTIFICATION_ID carries a stored notification's long id, and the
     * push receiver reads it back with a default of -1 when it is absent.
     */
    public final static String DATA_KEY_URL = "url";
    public final static String DATA_KEY_NOTIFICATION_ID = "notificationId";
    public final static String DATA_KEY_PLAYER_INFO_JSON = "playerJson";
    public final static String DATA_KEY_FRAGMENT_IDENTIFICATION = "fragmentIdentification";

    public final static String DATA_KEY_CUSTOM_DIALOG = "custom_dialog_array";
    public final static String DATA_KEY_LAYOUT_RES_ID = "layoutResId";
    public final static String DATA_KEY_TITLE_RES_ID = "titleResId";

    //BroadCast receiver key
    public final static String BROADCAST_NOTIFICATION = "broadcast_notification";
    public final static String TAG = "EventApp";

    //Shared prefrence variables
    public final static String PREF_USER_REGISTRATION = "registration";
    public final static String PREF_KEY_USER_REGISTRATION_ID = "user_registration_id";

    //Post register parameter
    public final static String PARAM_REGISTER_NAME = "name", PARAM_REGISTER_EMAIL = "email", PARAM_REGISTER_PROFESSION = "profession";

}
