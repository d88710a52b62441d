/*
 * Sends fixed commands to the game side by calling a_2.a with the object name GameMain, a method
 * name ending in _A2U and one string argument. Commands that carry no data pass an empty string.
 * Ad results pass the ad id in decimal, so id 7 is sent as "7", and the coin reward passes its
 * transaction id unchanged.
 */
package com.daltedex.smartdialer.utils;

import com.unity.a_2;

public class UnityUtil {
    private final static String GAME_OBJECT = "GameMain";

    private final static String METHOD_GOTO_GAME = "GotoGame_A2U";
    private final static String METHOD_RESUME_GAME = "ResumeGame_A2U";
    private final static String METHOD_REWARD_COIN = "RewardCoin_A2U";
    private final static String METHOD_AD_RESULT_SUCCESS = "AdResultSuccess_A2U";
    private final static String METHOD_AD_RESULT_FAILED = "AdResultFailed_A2U";
    private final static String METHOD_NOTIFY_TOKEN_UPDATE = "TokenUpdate_A2U";

    public static final String KEY_ACTION = "key_action";
    public static final String OBJECT_ACTION = "object_action";
    public static final String VALUE_ACTION = "value_action";

    public static void gotoGame() {
        a_2.a(GAME_OBJECT, METHOD_GOTO_GAME, "");
    }

    public static void resumeGame() {
        a_2.a(GAME_OBJECT, METHOD_RESUME_GAME, "");
    }

    public static void rewardCoin(String transId) {
        a_2.a(GAME_OBJECT, METHOD_REWARD_COIN, transId);
    }

    public static void notifyTokenUpdate() {
        a_2.a(GAME_OBJECT, METHOD_NOTIFY_TOKEN_UPDATE, "");
    }

    public static void sendAdSuccess(int adId) {
        a_2.a(GAME_OBJECT, METHOD_AD_RESULT_SUCCESS, String.valueOf(adId));
    }

    public static void sendAdFailed(int adId) {
        a_2.a(GAME_OBJECT, METHOD_AD_RESULT_FAILED, String.valueOf(adId));
    }
}
