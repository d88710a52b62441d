/*
 * Gathers the string keys under which the app stores its preference values, one constant per
 * setting, including game and video counters and ad timing.
 */
package com.daltedex.smartdialer.pref;

public class PrefKeys {


    public static final String RECENT_API_CALL = "recent_api_call";
    public static final String RECENT_API_TOKEN = "recent_api_token";
    public static final String RECENT_API_RESULT = "recent_api_result";
    public static final String RECENT_API_RESPONSE = "recent_api_response";
    public static final String FIRST_TIME_TO_INSTALL = "first_time_to_install";
    /**
     * The stored string differs from the constant name; renaming the constant is harmless, but
     * changing the string would leave values saved under the old key unreadable.
     */
    public static final String START_DATE = "tp_app_start_date";
    public static final String FIRST_LAUNCH = "first_launch";
    public static final String PLUGIN_DECODE_KEY = "plugin_decode_key";
    /**
     * Read by NetHandler.getUserAgent, which falls back to an empty string when nothing has been
     * stored.
     */
    public static final String WEBVIEW_USER_AGENT = "webview_user_agent";
    public static final String TIME_STYLE_24 = "time_style_24";

    public static final String APP_INSTALL_UPDATE_START_TIME = "app_install_update_start_time";
    public static final String TMAIN_SLIDE_CREATE_TIME = "tmain_slide_create_time";

    public static final String LAST_UP_EXPERIMENT_RESULT_TIME = "last_up_experiment_time";

//    游戏
    public static final String MAX_GAME_LEVEL = "max_game_level";
    public static final String GAME_HERO_COUNT = "game_hero_count";
    /**
     * Ends in an underscore, like WATCH_VIDEO_COUNT; any code using it must keep that exact ending
     * to reach data already stored.
     */
    public static final String GAME_LEVEL_COUNT = "game_level_count_";

//    视频关联
    public static final String WATCH_VIDEO_COUNT = "watch_video_count_";
    public static final String LAST_WATCH_VIDEO_TS = "last_watch_video_ts";

    public static final String SERVER_AD_DURATION = "server_ad_duration";

    public static final String LAST_FETCH_AD_DURATION = "last_fetch_ad_duration";
}
