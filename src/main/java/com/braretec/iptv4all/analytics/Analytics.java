/*
 * Holds only named constants: String values for screen names, event names and labels, and int ids
 * for goals, grouped under the block comments. Nothing here runs or keeps state, and callers read
 * the fields directly. Each field is static final and set from a literal, so Java treats it as a
 * compile-time constant and copies its value into every class that uses it; after changing a
 * value, those classes must be recompiled to see it. Several fields share the same text, so only
 * the field name, not the value, shows which meaning a caller picked.
 */
package com.braretec.iptv4all.analytics;

/**
 * All members are public static final, so no instance is needed; values are case-sensitive text,
 * so any change in spelling or case gives a different string wherever the constant is used.
 */
public class Analytics {

    /**
     * Screenview naming
     */

    public static final String SCREEN_TOPS = "TOPS";
    /**
     * Screen names are plain upper-case text that mostly matches the field name; the exceptions
     * are SCREEN_BUNDLED_MUSICS and SCREEN_HOME_FORMAT below.
     */
    public static final String SCREEN_RADIOS = "RADIOS";
    public static final String SCREEN_PODCASTS = "PODCASTS";
    /**
     * The stored text is APP_SONGS, not BUNDLED_MUSICS, so a search by the field name will not
     * find this value in recorded strings.
     */
    public static final String SCREEN_BUNDLED_MUSICS = "APP_SONGS";
    public static final String SCREEN_SEARCH = "SEARCH";
    public static final String SCREEN_FAVORITES = "FAVORITES";
    /**
     * Unlike the other screen names, this is a pattern with one %s slot:
     * String.format(SCREEN_HOME_FORMAT, "RADIOS") yields "HOME_RADIOS", and calling String.format
     * with no argument throws MissingFormatArgumentException.
     */
    public static final String SCREEN_HOME_FORMAT = "HOME_%s";
    public static final String SCREEN_PREFERENCES = "PREFERENCES";

    /**
     * Menu Screen naming
     */


    public static final String MENU_SCREEN_MOST_POPULAR = "MOST_POPULAR";
    /**
     * The city and state variants add a suffix to MOST_POPULAR, so a prefix test such as
     * startsWith("MOST_POPULAR") matches all three values.
     */
    public static final String MENU_SCREEN_MOST_POPULAR_CITY = "MOST_POPULAR_CITY";
    public static final String MENU_SCREEN_MOST_POPULAR_STATE = "MOST_POPULAR_STATE";
    /**
     * Although the field names read MENU_SCREEN_BY_*, every value here starts with SEARCH_,
     * including SEARCH_NEAR_ME below.
     */
    public static final String MENU_SCREEN_BY_GENRE = "SEARCH_BY_GENRE";
    public static final String MENU_SCREEN_BY_COUNTRY = "SEARCH_BY_COUNTRY";
    public static final String MENU_SCREEN_BY_STATE = "SEARCH_BY_STATE";
    public static final String MENU_SCREEN_BY_CITY = "SEARCH_BY_CITY";
    public static final String MENU_SCREEN_NEAR_ME = "SEARCH_NEAR_ME";
    
    

    /**
     * Each TOPS menu value repeats its own field name exactly, so renaming a field here without
     * changing its literal keeps the old text.
     */
    public static final String TOPS_MENU_SCREEN_TODAY = "TOPS_MENU_SCREEN_TODAY";
    public static final String TOPS_MENU_NEW_SONGS = "TOPS_MENU_NEW_SONGS";
    public static final String TOPS_MENU_LOCAL_ARTISTS = "TOPS_MENU_LOCAL_ARTISTS";
    public static final String TOPS_MENU_MOST_PLAYED = "TOPS_MENU_MOST_PLAYED";
    public static final String TOPS_MENU_LAST_YEAR = "TOPS_MENU_LAST_YEAR";


    /**
     * These values join words with a hyphen and no inner underscore, for example
     * "STATIONS-BYGENRE", so they never equal the underscore forms of MENU_SCREEN_BY_GENRE
     * ("SEARCH_BY_GENRE") and its siblings.
     */
    public static final String STATIONS_MOST_POPULAR = "STATIONS-MOSTPOPULAR";
    public static final String STATIONS_BY_GENRE = "STATIONS-BYGENRE";
    public static final String STATIONS_BY_COUNTRY = "STATIONS-BYCOUNTRY";
    public static final String STATIONS_BY_CITY = "STATIONS-BYCITY";
    public static final String STATIONS_NEARME = "STATIONS-NEARME";



    /**
     * Event names
     */

    public static final String EVENT_VIEW_AD = "VIEW_ADS";
    /**
     * Event names are distinct from each other, but several of them reuse text found in label
     * groups further down.
     */
    public static final String EVENT_USER_INTERACTION = "USER_INTERACTION";
    public static final String EVENT_PREFERENCE = "PREFERENCE_CHANGED";
    public static final String EVENT_ALARM_START = "ALARM_START";
    public static final String EVENT_BACKGROUND = "BACKGROUND_STATE";
    public static final String EVENT_CREATED_ALARM = "CREATED_ALARM";
    public static final String EVENT_BADGES = "ACHIEVEMENTS";
    public static final String EVENT_MEDIA = "MEDIA";
    public static final String EVENT_ENGAGEMENT_MESSAGE = "ENGAGEMENT_MESSAGE";
    public static final String EVENT_CUSTOM_RATER = "CUSTOM_RATER";
    public static final String EVENT_CUSTOM_BANNER_CLICK = "CUSTOM_BANNER_CLICKED";
    public static final String EVENT_AD_BLOCKER = "AD_BLOCKER";
    /**
     * Its text, NO_AD_SERVED, is the same as AUDIO_ADS_NO_FILL, so the two cannot be told apart
     * once turned into a string.
     */
    public static final String EVENT_NO_FILL = "NO_AD_SERVED";
    public static final String EVENT_INTERSTITIAL_WRAPPER = "INTERSTITIAL_WRAPPER";
    public static final String EVENT_INTERSTITIAL_REQUESTS = "INTERSTITIAL_REQUESTS";
    public static final String EVENT_ERROR = "ERROR";
    public static final String EVENT_SUCCESS = "SUCCESS";
    public static final String EVENT_ZAPPING = "ZAPPING";
    public static final String EVENT_SAW_NO_NETWORK_DIALOG = "SAW_NO_NETWORK_DIALOG";
    public static final String EVENT_SAW_DISMISS_DOWNLOADS_DIALOG = "SAW_DISMISS_DOWNLOADS_DIALOG";
    /**
     * The event is SEARCHED, past tense, while SCREEN_SEARCH and MEDIA_LABEL_SEARCH are both
     * SEARCH.
     */
    public static final String EVENT_SEARCH = "SEARCHED";
    /**
     * Its text, MINIPLAYER, is the same as MEDIA_LABEL_PLAYER_MINI.
     */
    public static final String EVENT_PLAYER_MINI = "MINIPLAYER";
    public static final String EVENT_PLAYER_DETAIL = "PLAYER_DETAIL";
    public static final String EVENT_SOCIAL = "SOCIAL";
    public static final String EVENT_ONBOARDING = "ONBOARDING";
    /**
     * Firebase Events
     */

    public static final String FIREBASE_EVENT_SET_ALARM = "SET_ALARM";
    /**
     * These names are separate from the EVENT_* names above and share none of their values.
     */
    public static final String FIREBASE_EVENT_ADDED_FAVORITE = "ADDED_FAVORITE";
    public static final String FIREBASE_EVENT_SHARED = "SHARED";
    public static final String FIREBASE_SAW_INTERSTITIAL = "SAW_INTERSTITIAL";
    public static final String FIREBASE_NO_INTERSTITIAL_TO_SHOW = "NO_INTERSTITIAL_TO_SHOW";

    /**
     * These two hour values match GOAL_LISTENED_TO_10H_LABEL and GOAL_LISTENED_TO_100H_LABEL
     * letter for letter.
     */
    public static final String FIREBASE_EVENT_LISTENED_TO_10H = "LISTENED_TO_10H";
    public static final String FIREBASE_EVENT_LISTENED_TO_100H = "LISTENED_TO_100H";
    public static final String FIREBASE_EVENT_LISTENED_TO_PODCAST = "LISTENED_TO_PODCAST";


    /**
     * Labels
     * used for Badges
     */

    public static final String BADGES_SAW_BADGES_LIST = "SAW_BADGES_LIST";
    /**
     * Badge labels use SAW_ for viewing and COMPLETED_ for tasks; they do not overlap with the
     * GOAL_* labels.
     */
    public static final String BADGES_COMPLETED_TASK = "COMPLETED_TASK";
    public static final String BADGES_SAW_BADGES_DETAIL = "SAW_BADGES_DETAIL";
    public static final String BADGES_COMPLETED_ALL_TASKS = "COMPLETED_ALL_TASKS";

    /**
     * Labels
     * used for Social - Login, logout, and sharing
     */
    public static final String SOCIAL_LOGIN = "LOGGED_IN";
    /**
     * LOGGED_IN and LOGIN_SESSION are separate values; the three login labels that follow name a
     * provider and share no text with the action values.
     */
    public static final String SOCIAL_LOGIN_SESSION = "LOGIN_SESSION";
    /**
     * Its text, FACEBOOK, is the same as VIEW_ADS_NETWORK_FACEBOOK.
     */
    public static final String SOCIAL_LOGIN_FACEBOOK_LABEL = "FACEBOOK";
    public static final String SOCIAL_LOGIN_MYTUNER_LABEL = "MYTUNER";
    public static final String SOCIAL_LOGIN_GOOGLE_LABEL = "GOOGLE";
    public static final String SOCIAL_LOGOUT = "LOGGED_OUT";
    /**
     * Its text, SHARE, is the same as PLAYER_DETAIL_SHARE.
     */
    public static final String SOCIAL_SHARE = "SHARE";

    /**
     * Labels
     * used for Onboarding
     */
    public static final String OB_SCREEN_LOGIN = "ONBOARDING_LOGIN";
    /**
     * Onboarding screen values all start with ONBOARDING_, while the onboarding progress labels
     * below start with STARTED_, SAW_, COMPLETED_ or PLAYED_, so the two sets never collide.
     */
    public static final String OB_SCREEN_PODCASTS = "ONBOARDING_PODCASTS";
    public static final String OB_SCREEN_RADIOS = "ONBOARDING_RADIOS";
    public static final String OB_SCREEN_START = "ONBOARDING_START";
    public static final String ONBOARDING_STARTED = "STARTED_ONBOARDING";
    public static final String ONBOARDING_SAW_PODCASTS = "SAW_PODCASTS_PAGE";
    public static final String ONBOARDING_SAW_RADIOS = "SAW_RADIOS_PAGE";
    public static final String ONBOARDING_SAW_LOGIN = "SAW_LOGIN_PAGE";
    public static final String ONBOARDING_COMPLETED = "COMPLETED_ONBOARDING";
    /**
     * The country labels add COUNTRY_ to the page labels above, so SAW_PODCASTS_PAGE and
     * SAW_COUNTRY_PODCASTS are separate values.
     */
    public static final String ONBOARDING_SAW_COUNTRY_PODCASTS = "SAW_COUNTRY_PODCASTS";
    public static final String ONBOARDING_SAW_COUNTRY_RADIOS = "SAW_COUNTRY_RADIOS";
    public static final String ONBOARDING_PLAYED_PODCAST = "PLAYED_PODCAST";
    public static final String ONBOARDING_PLAYED_RADIO = "PLAYED_RADIO";
    // AndroidOnboardingTest
    public static final String ONBOARDING_BEHAVIOUR = "AndroidOnboardingTest";
    /**
     * The three values after ONBOARDING_BEHAVIOUR are NONE, COUNTRY_LIST and ONBOARDING; a string
     * that matches none of them equals none of these constants.
     */
    public static final String ONBOARDING_BEHAVIOUR_NONE = "NONE";
    public static final String ONBOARDING_BEHAVIOUR_COUNTRY_LIST = "COUNTRY_LIST";
    /**
     * Its text, ONBOARDING, is the same as EVENT_ONBOARDING.
     */
    public static final String ONBOARDING_BEHAVIOUR_ONBOARDING = "ONBOARDING";



    /**
     * Labels
     * used for player detail screen related events
     */

    public static final String PLAYER_DETAIL_SHARE = "SHARE";
    /**
     * Player detail action values below are reused as labels, for example PLAYER and DETAIL appear
     * in two groups.
     */
    public static final String PLAYER_DETAIL_BUY_SONG = "BUY_SONG";
    public static final String PLAYER_DETAIL_CLICKED_NO_ADS = "CLICKED_NO_ADS";
    public static final String PLAYER_DETAIL_CLICKED_EQ = "CLICKED_EQUALIZER";
    public static final String PLAYER_DETAIL_PLAYED_RELATED_STATION = "PLAYED_RELATED_STATION";
    public static final String PLAYER_DETAIL_OPEN = "OPEN";
    /**
     * The open and close groups both use DRAGGED as a label, so the action field, OPEN or CLOSE,
     * is what tells them apart.
     */
    public static final  String PLAYER_DETAIL_OPEN_LABEL_DRAGGED = "DRAGGED";
    public static final String PLAYER_DETAIL_OPEN_LABEL_CLICKED_MORE = "CLICKED_MORE";
    public static final String PLAYER_DETAIL_OPEN_LABEL_CLICKED_ANYWHERE = "CLICKED_ANYWHERE";
    public static final String PLAYER_DETAIL_SCAN_BUTTONS = "SCAN_BUTTONS";
    /**
     * Scan labels end in _OTHER or _RADIO, which gives four separate values for the two
     * directions.
     */
    public static final String PLAYER_DETAIL_SCAN_LABEL_SCAN_NEXT = "NEXT_OTHER";
    public static final String PLAYER_DETAIL_SCAN_LABEL_SCAN_PREVIOUS = "PREVIOUS_OTHER";
    public static final String PLAYER_DETAIL_SCAN_LABEL_SCAN_NEXT_RADIO = "NEXT_RADIO";
    public static final String PLAYER_DETAIL_SCAN_LABEL_SCAN_PREVIOUS_RADIO = "PREVIOUS_RADIO";
    public static final String PLAYER_DETAIL_CLOSE = "CLOSE";
    /**
     * Same text as PLAYER_DETAIL_OPEN_LABEL_DRAGGED.
     */
    public static final String PLAYER_DETAIL_CLOSE_LABEL_DRAGGED = "DRAGGED";
    public static final String PLAYER_DETAIL_CLOSE_LABEL_CLICKED_CLOSE = "CLICKED_CLOSE";
    public static final String PLAYER_DETAIL_CLICKED_PLAY_STOP = "CLICKED_PLAY_STOP";
    /**
     * PLAYER and DETAIL appear again under TOGGLED_FAVORITE below, and PLAYER is also
     * MEDIA_LABEL_PLAYER.
     */
    public static final String PLAYER_DETAIL_CLICKED_PLAY_STOP_LABEL_PLAYER = "PLAYER";
    public static final String PLAYER_DETAIL_CLICKED_PLAY_STOP_LABEL_DETAIL = "DETAIL";
    public static final String PLAYER_DETAIL_TOGGLED_FAVORITE = "TOGGLED_FAVORITE";
    public static final String PLAYER_DETAIL_TOGGLED_FAVORITE_LABEL_PLAYER = "PLAYER";
    public static final String PLAYER_DETAIL_TOGGLED_FAVORITE_LABEL_DETAIL = "DETAIL";
    /**
     * This is the only favorite-toggle label that is not a single word, which makes it differ from
     * the DETAIL label above.
     */
    public static final String PLAYER_DETAIL_TOGGLED_FAVORITE_LABEL_DETAIL_SONG = "DETAIL_SONG_FROM_RADIO";

    /**
     * Labels
     * used for search related events
     */

    public static final String SEARCH_COUNTRY_FILTER = "COUNTRY_FILTER";
    /**
     * GENERAL and COUNTRY_FILTER are the only two search labels.
     */
    public static final String SEARCH_GENERAL = "GENERAL";



    /**
     * Labels
     * used for favorite related events
     */

    public static final String FAVORITES_MENU_SCREEN_STATIONS = "FAVORITE_STATIONS";
    /**
     * Each value starts with FAVORITE_, which sets these apart from the bare FAVORITE_* type
     * values near the end.
     */
    public static final String FAVORITES_MENU_SCREEN_SONGS = "FAVORITE_SONGS";
    public static final String FAVORITES_MENU_SCREEN_PODCASTS = "FAVORITE_PODCASTS";



    /**
     * Labels
     * used for Custom rater events
     */
    public static final String CUSTOM_RATER_SEEN = "SAW_RATER";
    /**
     * Labels pair a question with an answer: ENJOY_ or RATE_ followed by NO or YES, giving four
     * values besides SAW_RATER.
     */
    public static final String CUSTOM_RATER_ENJOY_NO = "ENJOY_NO";
    public static final String CUSTOM_RATER_ENJOY_YES = "ENJOY_YES";
    public static final String CUSTOM_RATER_RATE_NO = "RATE_NO";
    public static final String CUSTOM_RATER_RATE_YES = "RATE_YES";


    /**
     * Labels
     * used for engagement message
     */

    public static final String ENGAGEMENT_MESSAGE_LABEL_FAVORITES = "ADD FAVORITE";
    /**
     * These labels and the actions below contain spaces instead of underscores, for example "ADD
     * FAVORITE", so an underscore form such as ADD_FAVORITE is a different string.
     */
    public static final String ENGAGEMENT_MESSAGE_LABEL_IN_APP_SALE = "BUY INAPP";
    public static final String ENGAGEMENT_MESSAGE_LABEL_SETUP_ALARM = "SETUP ALARM";
    public static final String ENGAGEMENT_MESSAGE_LABEL_INSTALL_MYTUNER = "INSTALL MYTUNER";
    public static final String ENGAGEMENT_MESSAGE_LABEL_APP_INVITE = "APP INVITE";
    public static final String ENGAGEMENT_MESSAGE_LABEL_RELATED_STATIONS = "SUGGEST RELATED STATIONS";
    /**
     * Actions are SHOW, PERFORMED ACTION and DISMISS, each stored separately from the label values
     * above.
     */
    public static final String ENGAGEMENT_MESSAGE_ACTION_SHOWN = "SHOW";
    public static final String ENGAGEMENT_MESSAGE_ACTION_PERFORMED_ACTION = "PERFORMED ACTION";
    public static final String ENGAGEMENT_MESSAGE_ACTION_DISMISSED = "DISMISS";


    /**
     * Labels
     * used for Media
     */

    public static final String MEDIA_LABEL_HOME = "HOME";
    /**
     * Media labels are one value each; several also appear elsewhere, for example PLAYER, SEARCH
     * and ALARM.
     */
    public static final String MEDIA_LABEL_MYALARM_PLAYABLE = "MYALARM_PLAYABLE";
    public static final String MEDIA_LABEL_PLAYER = "PLAYER";
    public static final String MEDIA_LABEL_PLAYER_MINI = "MINIPLAYER";
    public static final String MEDIA_LABEL_ANDROID_AUTO = "ANDROID_AUTO";
    public static final String MEDIA_LABEL_ANDROID_WEAR = "ANDROID_WEAR";
    public static final String MEDIA_LABEL_ANDROID_TV = "ANDROID_TV";
    /**
     * Its text, ALARM, is the same as PREFERENCES_ALARM.
     */
    public static final String MEDIA_LABEL_ALARM = "ALARM";
    public static final String MEDIA_LABEL_NEXT_PLAYABLE = "NEXT_PLAYABLE";
    public static final String MEDIA_LABEL_LAST_RADIO = "LAST_RADIO";
    public static final String MEDIA_LABEL_NOTIFICATION = "NOTIFICATION";
    public static final String MEDIA_LABEL_RECOVER_FOCUS = "RECOVER_FOCUS";
    public static final String MEDIA_LABEL_LIST = "LIST";
    public static final String MEDIA_LABEL_LOST_FOCUS = "LOST_FOCUS";
    public static final String MEDIA_LABEL_ROUTE_TO_CHROMECAST = "ROUTE_TO_CHROMECAST";
    public static final String MEDIA_LABEL_DEEP_LINK = "DEEP_LINK";
    public static final String MEDIA_LABEL_NOTHING_ELSE_TO_PLAY = "NOTHING_ELSE_TO_PLAY";
    public static final String MEDIA_LABEL_NETWORK_RECONNECTION = "NETWORK_RECONNECTION";
    public static final String MEDIA_LABEL_LOW_MEMORY = "LOW_MEMORY";
    public static final String MEDIA_LABEL_SERVICE_UNBOUND = "SERVICE_UNBOUND";
    public static final String MEDIA_LABEL_SEARCH = "SEARCH";
    /**
     * Unlike every other media label, this value ends with a colon, and its text RADIODETAIL does
     * not match the PLAYER_DETAIL field name; an equality test must include the colon.
     */
    public static final String MEDIA_LABEL_PLAYER_DETAIL = "RADIODETAIL:";
    public static final String MEDIA_LABEL_SCREENSHOTS = "SCREENSHOTS";
    public static final String MEDIA_LABEL_BLUETOOTH = "BLUETOOTH";
    public static final String MEDIA_LABEL_WIDGET = "WIDGET";
    public static final String MEDIA_LABEL_ONBOARDING_PLAYER = "ONBOARDING_PLAYER";
    public static final String MEDIA_LABEL_JLR = "JLR";

    /**
     * Events
     */

    public static final String MEDIA_OPENING = "OPENING";
    /**
     * Its text, STARTED, is the same as INTERSTITIAL_REQUESTS_STARTED.
     */
    public static final String MEDIA_STARTED = "STARTED";
    public static final String MEDIA_STOPPED = "STOPPED";
    public static final String MEDIA_PREVIEW_RINGTONE = "PREVIEW_RINGTONE";

    /**
     * Badges constants
     *
     */

    public static final int GOAL_USED_RECORD = 1;
    /**
     * Goal ids run from 1 to 9 with no gaps or repeats, and each one pairs by name with a *_LABEL
     * string below; a new goal needs an unused int and its own label.
     */
    public static final int GOAL_FOLLOWED_ITUNES_LINK = 2;
    public static final int GOAL_SAW_CONVERSION_POPUP = 3;
    public static final int GOAL_SEARCHED_FOR_JAZZ = 4;
    public static final int GOAL_LISTENED_TO_10H = 5;
    public static final int GOAL_LISTENED_TO_100H = 6;
    public static final int GOAL_CHANGED_COUNTRY = 7;
    public static final int GOAL_SEARCHED_FOR_NEWS = 8;
    /**
     * At 9, this is the highest goal id here.
     */
    public static final int GOAL_USED_SEARCH = 9;

    /**
     * Each label is the goal field name without the GOAL_ prefix; for example GOAL_USED_RECORD,
     * with id 1, pairs with "USED_RECORD".
     */
    public static final String GOAL_USED_RECORD_LABEL = "USED_RECORD";
    public static final String GOAL_FOLLOWED_ITUNES_LINK_LABEL = "FOLLOWED_ITUNES_LINK";
    public static final String GOAL_SAW_CONVERSION_POPUP_LABEL = "SAW_CONVERSION_POPUP";
    public static final String GOAL_SEARCHED_FOR_JAZZ_LABEL = "SEARCHED_FOR_JAZZ";
    public static final String GOAL_LISTENED_TO_10H_LABEL = "LISTENED_TO_10H";
    public static final String GOAL_LISTENED_TO_100H_LABEL = "LISTENED_TO_100H";
    /**
     * Same text as PREFERENCES_DEFAULT_COUNTRY.
     */
    public static final String GOAL_CHANGED_COUNTRY_LABEL = "CHANGED_COUNTRY";
    public static final String GOAL_SEARCHED_FOR_NEWS_LABEL = "SEARCHED_FOR_NEWS";
    public static final String GOAL_USED_SEARCH_LABEL = "USED_SEARCH";






    /**
     * Labels used for ads
     */

    public static final String AUDIO_ADS_REQUESTED = "REQUESTED";
    /**
     * Audio ad values describe a request, its outcome and the two network names TRITON and MOBFOX.
     */
    public static final String AUDIO_ADS_STOPPED_BEFORE_COMPLETING = "STOPPED_BEFORE_COMPLETING";
    public static final String AUDIO_ADS_COMPLETED_AD = "COMPLETED_AD";
    public static final String AUDIO_ADS_NETWORK_TRITON = "TRITON";
    public static final String AUDIO_ADS_NETWORK_MOBFOX = "MOBFOX";
    public static final String AUDIO_ADS_NO_FILL = "NO_AD_SERVED";
    public static final String AUDIO_ADS_NO_MEDIA_FILE = "NO_MEDIA_FILE";
    /**
     * The value is COMPANION_BANNER_PRESENT, not PRESENTED as in the field name.
     */
    public static final String AUDIO_ADS_COMPANION_BANNER_PRESENTED ="COMPANION_BANNER_PRESENT" ;
    public static final String AUDIO_ADS_STARTED_LISTENING = "STARTED_LISTENING";
    /**
     * The three zapping values are SHOULD_NOT_SHOW, DID_SHOW and DID_NOT_SHOW.
     */
    public static final String ZAPPING_SHOULD_NOT_SHOW = "SHOULD_NOT_SHOW";
    public static final String ZAPPING_DID_SHOW = "DID_SHOW";
    public static final String ZAPPING_DID_NOT_SHOW = "DID_NOT_SHOW";
    /**
     * Ad format values (INTERSTITIAL, BANNER, NATIVE, TV) are separate from the network values
     * that follow.
     */
    public static final String VIEW_ADS_INTERSTITIAL = "INTERSTITIAL";
    public static final String VIEW_ADS_BANNER = "BANNER";
    public static final String VIEW_ADS_NATIVE = "NATIVE";
    public static final String VIEW_ADS_TV = "TV";
    public static final String VIEW_ADS_NETWORK_ADMOB = "ADMOB";
    public static final String VIEW_ADS_NETWORK_FACEBOOK = "FACEBOOK";
    public static final String VIEW_ADS_NETWORK_MOPUB = "MOPUB";
    public static final String VIEW_ADS_NETWORK_TAPPX = "TAPPX";
    public static final String VIEW_ADS_NETWORK_AMAZON = "AMAZON";
    public static final String VIEW_ADS_NETWORK_COLOR_TV = "COLOR_TV";
    /**
     * The only network value longer than one word: CUSTOM_IN_HOUSE_BANNER.
     */
    public static final String VIEW_ADS_NETWORK_CUSTOM_BANNER = "CUSTOM_IN_HOUSE_BANNER";
    public static final String AD_BLOCKER_INSTALLED = "INSTALLED";
    /**
     * These four values are the names of the Android activity lifecycle callbacks, written in
     * upper case with underscores.
     */
    public static final String INTERSTITIAL_WRAPPER_ON_CREATE = "ON_CREATE";
    public static final String INTERSTITIAL_WRAPPER_ON_START = "ON_START";
    public static final String INTERSTITIAL_WRAPPER_ON_STOP = "ON_STOP";
    public static final String INTERSTITIAL_WRAPPER_ON_DESTROY = "ON_DESTROY";
    /**
     * STARTED, FAILED and SUCCEEDED; STARTED repeats MEDIA_STARTED.
     */
    public static final String INTERSTITIAL_REQUESTS_STARTED = "STARTED";
    public static final String INTERSTITIAL_REQUESTS_FAILED = "FAILED";
    public static final String INTERSTITIAL_REQUESTS_SUCCEEDED = "SUCCEEDED";

    /**
     * FAVORITE
     */

    public static final String FAVORITE_RADIO = "RADIO";
    public static final String FAVORITE_PODCAST = "PODCAST";
    public static final String FAVORITE_BUNDLED_MUSIC = "APP_MUSIC";
    public static final String FAVORITE_MUSIC = "MUSIC";

    /**
     *  Preference constants
     */

    public static final String PREFERENCES_ALARM= "ALARM";
    public static final String PREFERENCES_TIMER= "TIMER";
    public static final String PREFERENCES_PLAY_AUTO = "PLAY_AUTO";
    public static final String PREFERENCES_DEFAULT_COUNTRY = "CHANGED_COUNTRY";

    /**
     * UI interaction constants
     */

    public static final String USER_INTERACTION_FROM_PLAY = "PLAY";
    public static final String USER_INTERACTION_FROM_MENU = "MENU";

    /**
     * Background states
     */

    public static final String BACKGROUND_CAME_FROM_BG = "CAME_FROM_BACKGROUND";
    public static final String BACKGROUND_PLAYING_ON_BG = "PLAYING_IN_BACKGROUND";


    /**
     * Timed Events
     */
    public static final String TIMED_EVENT_DB_UPDATE = "DATABASE_UPDATE";
    /**
     * The foreground and background names differ only in that one word.
     */
    public static final String TIMED_EVENT_TIME_ON_FOREGROUND = "TIME_ON_FOREGROUND";
    public static final String TIMED_EVENT_TIME_ON_BACKGROUND = "TIME_ON_BACKGROUND";

    /**
     * Created Alarm
     */

    public static final String CREATED_ALARM_TIME = "ALARM_TIME";
    public static final String CREATED_ALARM_SNOOZE = "ALARM_SNOOZE";
    public static final String CREATED_ALARM_AFTERSTOP = "ALARM_AFTERSTOP";
    public static final String CREATED_ALARM_SOUNDTYPE = "ALARM_SOUNDTYPE";


}
