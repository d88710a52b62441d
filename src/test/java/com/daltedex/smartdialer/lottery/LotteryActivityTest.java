/*
 * Runs LotteryActivity under Robolectric against the test server's lottery endpoint. The tests
 * cover draws, the prize, tip and rule dialogs, the task list, the video path when no chances are
 * left, and a failing server. Chances are seeded through the have_exchange_count preference before
 * the activity is built. nextDrawIs calls the endpoint directly to move the server's draw
 * sequence, so each test fixes the prize code the app's next draw gets. Dialogs are found with
 * ShadowDialog.getLatestDialog, and results that arrive later are waited for with await or
 * spinUntil. Messages in a_2.MESSAGES are cleared before an action and compared after it.
 */
package com.daltedex.smartdialer.lottery;

import static com.daltedex.smartdialer.FirstLaunchTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.commercial.AdConstants;
import com.daltedex.smartdialer.lottery.dialog.LotteryPrizeDialog;
import com.daltedex.smartdialer.lottery.dialog.LotteryPrizeDialogExp;
import com.daltedex.smartdialer.lottery.dialog.LotteryRuleDialog;
import com.daltedex.smartdialer.lottery.dialog.LotteryTipDialog;
import com.daltedex.smartdialer.lottery.dialog.LotteryVipDialog;
import com.daltedex.smartdialer.touchlife.TouchLifePageActivity;
import com.daltedex.smartdialer.v6.UserPrivacyManager;
import com.game.matrix_archer.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity.a_2;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.TestServer;

@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {
    /**
     * Shared by all tests; setPieces and setFailing change it for every later test, so
     * failedDrawKeepsTheCount switches failing off again in a finally block.
     */
    private static StandInServer sServer;

    @BeforeClass
    public static void startServer() {
        sServer = TestServer.start();
    }

    /** The lottery is reached after the privacy consent, which starts the ad platforms. */
    @Before
    public void consent() {
        UserPrivacyManager.getInstance().onUserPrivacyAccept();
        // Runs the main-thread tasks posted by the acceptance, so each test starts with them done.
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Overload for any view root, such as a dialog's decor view, where the Activity form cannot
     * reach.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** As waitFor, the main looper's clock going on 200 ms a round, so that the wheel spins and stops. */
    private static void spinUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds, each moving the looper clock 200 ms (20 s of app time in all) and
        // sleeping 50 ms of real time so network threads can deliver. The assert after the loop
        // fails if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static View dialogView() {
        // The decor view lets findViewById and text reach any view in the latest dialog's content.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The stand-in server's lottery state, or with a type its answer to a draw. */
    private static JsonObject lottery(String query) throws IOException {
        // An empty query only reads the state; "?type=p10_v8" makes the server perform a draw and
        // returns its result.
        URL url = new URL("http://127.0.0.1/yellowpage_v3/matrix_general/pixel_paint/lottery" + query);
        try (InputStream in = url.openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("result");
        }
    }

    /**
     * Draws on the server itself until the app's next draw gets the prize: the stand-in goes round
     * these codes, one a draw, and takes no setting of the code.
     */
    private static void nextDrawIs(int prize) throws IOException {
        // Indexed by win_count modulo 8. Example for prize 20: if the first read gives win_count
        // 3, order[3] is 8, so the loop switches to drawing; a draw that returns win_count 4 gives
        // order[4] = 20 and the loop ends.
        int[] order = {10, 60, 30, 8, 20, 70, 40, 50};
        String query = "";
        // The first pass only reads, and later passes draw. prize must be one of the eight codes,
        // or the loop does not end.
        while (order[lottery(query).get("win_count").getAsInt() % order.length] != prize) {
            query = "?type=p10_v8";
        }
    }

    /** Taps the wheel's button, then one of the VIP dialog's two draws. */
    private static void draw(Activity activity, int button) {
        activity.findViewById(R.id.btn_action).performClick();
        // button is R.id.lottery_normal or R.id.lottery_vip on the dialog the wheel button opened.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** The lottery screen with the given chances. */
    private static Activity open(int chances) {
        // Written before the build, so the activity's creation reads this count.
        PrefUtil.setKey("have_exchange_count", chances);
        return Robolectric.buildActivity(LotteryActivity.class).setup().get();
    }

    @Test
    public void normalDrawStopsOnThePrizeSlotAndAVideoDoublesItsPieces() throws Exception {
        nextDrawIs(10);
        sServer.setPieces(2.5f);
        Activity activity = open(1);
        await(() -> text(activity, R.id.suipian_txt).equals("我的碎片:2.5/10"));
        assertEquals("剩余1次机会", text(activity, R.id.txt_award_count));

        draw(activity, R.id.lottery_normal);
        // The count drops to 0 once the draw is accepted; the 10 s of looper time then lets the
        // wheel animation end on its slot.
        await(() -> text(activity, R.id.panel_count).equals("0"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Code 10 (one piece, doubling offered): slot 0 is lit, the dialog tells it.
        View slot = activity.findViewById(R.id.item1);
        assertEquals(R.drawable.bg_lucky_view_selected_ag, shadowOf(slot.getBackground()).getCreatedFromResId());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LotteryPrizeDialogExp);
        assertEquals("手机碎片*1.0", text(dialogView(), R.id.patch_num));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.double_ll).isShown());
        // 2.5 pieces before the draw plus the 1.0 won gives 3.5.
        assertEquals("我的碎片:3.5/10", text(activity, R.id.suipian_txt));

        // The video button: the server takes the award, the piece comes again.
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.double_btn).performClick();
        // Waits until a new prize dialog has replaced the offer, since the latest dialog is of the
        // same class both before and after.
        await(() -> ShadowDialog.getLatestDialog() instanceof LotteryPrizeDialogExp && !offer.isShowing());
        assertEquals("手机碎片*2.0", text(dialogView(), R.id.patch_num));
        // The doubled piece adds another 1.0, so 3.5 becomes 4.5, and the server's prize_count
        // must agree.
        assertEquals("我的碎片:4.5/10", text(activity, R.id.suipian_txt));
        assertEquals(4.5f, lottery("").get("prize_count").getAsFloat(), 0f);
    }

    /** Code 60 after the video; the coin prizes pay the game, not the pieces. */
    @Test
    public void vipVideoDrawPaysItsCoinsToTheGame() throws Exception {
        nextDrawIs(60);
        Activity activity = open(1);
        a_2.MESSAGES.clear();
        draw(activity, R.id.lottery_vip);
        // The VIP draw goes through a video first, so the looper clock has to be moved until the
        // prize dialog appears.
        spinUntil(() -> ShadowDialog.getLatestDialog() instanceof LotteryPrizeDialog);
        assertEquals("恭喜抽到金币5000", text(dialogView(), R.id.tv_prize));
        // Exactly one message is sent, so the coins reach the game once and nothing else is sent.
        assertEquals(Collections.singletonList("GameMain.RewardCoin_A2U(5000)"), a_2.MESSAGES);
    }

    /** Code 8, then 再抽一次 draws at once (code 20) while chances are left. */
    @Test
    public void noPrizeTipDrawsAgain() throws Exception {
        nextDrawIs(8);
        Activity activity = open(2);
        draw(activity, R.id.lottery_normal);
        // Two chances are seeded: the first is spent on code 8, which shows the tip. Its button
        // draws the next code in order (20, right after 8), whose dialog shows 2.0 pieces.
        spinUntil(() -> ShadowDialog.getLatestDialog() instanceof LotteryTipDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_act).performClick();
        spinUntil(() -> ShadowDialog.getLatestDialog() instanceof LotteryPrizeDialogExp);
        assertEquals("手机碎片*2.0", text(dialogView(), R.id.patch_num));
    }

    /** Code 70: the coin dialog's native slot gets the Davinci ad, whose click opens its page. */
    @Test
    public void coinPrizeDialogShowsTheDavinciAdThatOpensItsPage() throws Exception {
        nextDrawIs(70);
        Activity activity = open(1);
        draw(activity, R.id.lottery_normal);
        // Waits for both the prize dialog and its ad container to be showing, since the ad can
        // fill in after the dialog opens.
        spinUntil(() -> ShadowDialog.getLatestDialog() instanceof LotteryPrizeDialog
                && dialogView().findViewById(R.id.adviewcontainer).isShown());
        assertEquals("恭喜抽到金币3000", text(dialogView(), R.id.tv_prize));
        dialogView().findViewById(R.id.adview).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(TouchLifePageActivity.class.getName(), page.getComponent().getClassName());
        // The landing URL carries the lottery prize slot's ad constant, so a click from another
        // slot would not match.
        assertEquals("http://127.0.0.1/ad/landing?pid=davinci_" + AdConstants.AD_LOTTERY_PRIZE_DIALOG_TU,
                page.getStringExtra("EXTRA_URL_STRING"));
    }

    @Test
    public void unfinishedTaskLeavesForTheGameAsItsTypeSays() {
        // Position 2 is "通过第20关" (a game task), 3 is "拥有4个英雄" (a home task).
        String[] sent = {"GameMain.GotoGame_A2U()", "GameMain.ResumeGame_A2U()"};
        // A fresh activity for each position, because the tap finishes the activity; sent[i] is
        // the message expected for position 2 + i.
        for (int i = 0; i < 2; i++) {
            Activity activity = open(0);
            RecyclerView list = activity.findViewById(R.id.task_list);
            a_2.MESSAGES.clear();
            list.findViewHolderForAdapterPosition(2 + i).itemView.findViewById(com.daltedex.permission.R.id.action).performClick();
            assertTrue(activity.isFinishing());
            assertEquals(Collections.singletonList(sent[i]), a_2.MESSAGES);
        }
    }

    @Test
    public void ruleLinkShowsTheRulesAndCloseResumesTheGame() {
        Activity activity = open(0);
        activity.findViewById(R.id.lottery_guize).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LotteryRuleDialog && ShadowDialog.getLatestDialog().isShowing());
        // The rules open as a dialog, with no new activity and the lottery still open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        a_2.MESSAGES.clear();
        activity.findViewById(R.id.lottery_close).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Collections.singletonList("GameMain.ResumeGame_A2U()"), a_2.MESSAGES);
    }

    @Test
    public void prizeDialogBuiltWithATextShowsIt() {
        Activity activity = open(0);
        // Built directly with an image and a text: tv_prize shows the text and patch_num stays
        // empty.
        new LotteryPrizeDialogExp(activity, R.drawable.lottery_xscj_coin, "恭喜抽到金币3000").show();
        assertEquals("恭喜抽到金币3000", text(dialogView(), R.id.tv_prize));
        assertEquals("", text(dialogView(), R.id.patch_num));
    }

    @Test
    public void noChancesAsksForAVideoThatGivesOne() throws Exception {
        Activity activity = open(0);
        // With 0 chances the wheel button takes the video path and never shows the VIP dialog; the
        // chance it gives shows up as a toast and a count of 1.
        activity.findViewById(R.id.btn_action).performClick();
        await(() -> "收获1次抽手机机会".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof LotteryVipDialog);
        assertEquals("1", text(activity, R.id.panel_count));
    }

    @Test
    public void claimingACompletedTaskAddsItsChancesOnce() throws Exception {
        // Level 80 makes the task at position 5 claimable, so its button reads 领取.
        PrefUtil.setKey("max_game_level", 80);
        Activity activity = open(0);
        RecyclerView list = activity.findViewById(R.id.task_list);
        TextView level80 = list.findViewHolderForAdapterPosition(5).itemView.findViewById(com.daltedex.permission.R.id.action);
        assertEquals("领取", level80.getText().toString());
        level80.performClick();
        ShadowLooper.idleMainLooper();
        // The holder is looked up again after the looper runs, since the list may have rebound its
        // rows. The second click must add nothing: the count stays 2, the chances from one claim.
        level80 = list.findViewHolderForAdapterPosition(5).itemView.findViewById(com.daltedex.permission.R.id.action);
        level80.performClick();
        assertEquals("已领取", level80.getText().toString());
        assertFalse(level80.isEnabled());
        assertEquals("2", text(activity, R.id.panel_count));
        // Claimed stays claimed when the screen opens again.
        Activity again = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        RecyclerView list2 = again.findViewById(R.id.task_list);
        assertEquals("已领取", text(list2.findViewHolderForAdapterPosition(5).itemView, com.daltedex.permission.R.id.action));
        assertEquals("2", text(again, R.id.panel_count));
    }

    @Test
    public void failedDrawKeepsTheCount() throws Exception {
        Activity activity = open(1);
        sServer.setFailing(true);
        try {
            draw(activity, R.id.lottery_normal);
            // The finally block restores the server even if the toast never comes, so later tests
            // get answers.
            await(() -> "网络异常，请稍候重试~".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            sServer.setFailing(false);
        }
        assertEquals("1", text(activity, R.id.panel_count));
        // -1 as the default tells a missing key apart from a stored count; the failed draw must
        // leave 1 both on screen and in the preferences.
        assertEquals(1, PrefUtil.getKeyInt("have_exchange_count", -1));
    }
}
