package com.daltedex.smartdialer.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.lottery.dialog.LotteryPrizeDialogExp;
import com.daltedex.smartdialer.lottery.dialog.LotteryVipDialog;
import com.daltedex.smartdialer.v6.UserPrivacyManager;
import com.game.matrix_archer.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.TestServer;

@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {
    private static StandInServer sServer;

    @BeforeClass
    public static void startServer() {
        sServer = TestServer.start();
    }

    /** The lottery is reached after the privacy consent, which starts the ad platforms. */
    @Before
    public void consent() {
        UserPrivacyManager.getInstance().onUserPrivacyAccept();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds, for up to 5 s of background work. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The lottery screen with the given chances. */
    private static Activity open(int chances) {
        PrefUtil.setKey("have_exchange_count", chances);
        return Robolectric.buildActivity(LotteryActivity.class).setup().get();
    }

    @Test
    public void normalDrawStopsOnThePrizeSlotAndAddsItsPieces() throws Exception {
        sServer.setPieces(2.5f);
        Activity activity = open(1);
        waitFor(() -> text(activity, R.id.suipian_txt).equals("我的碎片:2.5/10"));
        assertEquals("剩余1次机会", text(activity, R.id.txt_award_count));

        activity.findViewById(R.id.btn_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lottery_normal).performClick();
        waitFor(() -> text(activity, R.id.panel_count).equals("0"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // The first draw is code 10 (one piece, doubling offered): slot 0 is lit, the dialog tells it.
        View slot = activity.findViewById(R.id.item1);
        assertEquals(R.drawable.bg_lucky_view_selected_ag, shadowOf(slot.getBackground()).getCreatedFromResId());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LotteryPrizeDialogExp);
        assertEquals("手机碎片*1.0", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.patch_num));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.double_ll).isShown());
        assertEquals("我的碎片:3.5/10", text(activity, R.id.suipian_txt));
    }

    @Test
    public void noChancesAsksForAVideoThatGivesOne() throws Exception {
        Activity activity = open(0);
        activity.findViewById(R.id.btn_action).performClick();
        waitFor(() -> "收获1次抽手机机会".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof LotteryVipDialog);
        assertEquals("1", text(activity, R.id.panel_count));
    }

    @Test
    public void claimingACompletedTaskAddsItsChancesOnce() throws Exception {
        PrefUtil.setKey("max_game_level", 80);
        Activity activity = open(0);
        RecyclerView list = activity.findViewById(R.id.task_list);
        TextView level80 = list.findViewHolderForAdapterPosition(5).itemView.findViewById(com.daltedex.permission.R.id.action);
        assertEquals("领取", level80.getText().toString());
        level80.performClick();
        ShadowLooper.idleMainLooper();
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
            activity.findViewById(R.id.btn_action).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.lottery_normal).performClick();
            waitFor(() -> "网络异常，请稍候重试~".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            sServer.setFailing(false);
        }
        assertEquals("1", text(activity, R.id.panel_count));
        assertEquals(1, PrefUtil.getKeyInt("have_exchange_count", -1));
    }
}
