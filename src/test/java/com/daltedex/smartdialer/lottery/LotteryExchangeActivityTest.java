/*
 * Covers exchanging phone pieces: the lottery screen's exchange button, the checks in the
 * LotteryExchangeActivity form, and the tip dialog shown after the server answers. openLottery
 * sets the server's piece count and waits until the lottery screen shows it. It keeps the
 * controller so that closeLottery can destroy the screen after each test. fill builds the form,
 * with or without the lottery's intent, and types a fixed name and address plus the given phone
 * and identity number. The refusal test checks that the resubmitted form is started from the
 * lottery screen, so that screen stays alive while the form finishes.
 */
package com.daltedex.smartdialer.lottery;

import static com.daltedex.smartdialer.FirstLaunchTest.await;
import static com.daltedex.smartdialer.lottery.LotteryActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.daltedex.smartdialer.lottery.dialog.LotteryExchangeTipDialog;
import com.game.matrix_archer.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.TestServer;

@RunWith(RobolectricTestRunner.class)
public class LotteryExchangeActivityTest {
    /**
     * Treated as a valid identity number; the bad number in
     * formRefusesABadIdentityNumberAndATenCharacterPhone differs from it only in the last
     * character.
     */
    private static final String ID_CARD = "11010519491231002X";
    private static StandInServer sServer;
    private ActivityController<LotteryActivity> mLottery;

    @BeforeClass
    public static void startServer() {
        sServer = TestServer.start();
    }

    /** Ends the lottery screen, so that it leaves the bus. */
    @After
    public void closeLottery() {
        if (mLottery != null) {
            // Null when a test never opens the lottery screen, as in the form-only test.
            mLottery.destroy();
        }
    }

    private Activity openLottery(float pieces) throws InterruptedException {
        sServer.setPieces(pieces);
        mLottery = Robolectric.buildActivity(LotteryActivity.class).setup();
        Activity lottery = mLottery.get();
        // The expected label uses Java's float-to-string form, so 10.0f must read "10.0" and 9.9f
        // "9.9".
        await(() -> text(lottery, R.id.suipian_txt).equals("我的碎片:" + pieces + "/10"));
        return lottery;
    }

    private static Activity fill(Intent intent, String phone, String idCard) {
        Activity form = Robolectric.buildActivity(LotteryExchangeActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.username)).setText("张三");
        ((EditText) form.findViewById(R.id.userphone)).setText(phone);
        ((EditText) form.findViewById(R.id.useraddress)).setText("北京市朝阳区1号");
        ((EditText) form.findViewById(R.id.useridentifier)).setText(idCard);
        return form;
    }

    @Test
    public void validFormExchangesTenPiecesAndShowsSuccess() throws Exception {
        Activity lottery = openLottery(10.0f);
        lottery.findViewById(R.id.suipian_exchange).performClick();
        Activity form = fill(shadowOf(lottery).getNextStartedActivity(), "13800138000", ID_CARD);
        assertTrue(form.findViewById(R.id.btnpost).isEnabled());
        form.findViewById(R.id.btnpost).performClick();
        // The form finishes only after the server has answered the post, so the tip dialog can be
        // checked next.
        await(form::isFinishing);

        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof LotteryExchangeTipDialog && tip.isShowing());
        assertEquals("我知道了", text(tip.getWindow().getDecorView(), R.id.btn_act));
        tip.findViewById(R.id.btn_act).performClick();
        assertFalse(tip.isShowing());
        assertFalse(lottery.isFinishing());
        // A successful exchange uses up all ten pieces, so the label falls to 0.0.
        await(() -> text(lottery, R.id.suipian_txt).equals("我的碎片:0.0/10"));
    }

    @Test
    public void belowTenPiecesTheExchangeStaysOff() throws Exception {
        Activity lottery = openLottery(9.9f);
        View exchange = lottery.findViewById(R.id.suipian_exchange);
        assertFalse(exchange.isEnabled());
        // performClick still runs the listener on a disabled view, so the refusal toast shows and
        // no form starts.
        exchange.performClick();
        assertNull(shadowOf(lottery).getNextStartedActivity());
        assertEquals("当前未满十个碎片没达到兑换条件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formRefusesABadIdentityNumberAndATenCharacterPhone() {
        // With an identity number that fails the check, the submit button stays disabled.
        Activity form = fill(null, "13800138000", "110105194912310021");
        assertFalse(form.findViewById(R.id.btnpost).isEnabled());

        // A ten-digit phone still enables the button; the phone is only checked on submit, which
        // shows a toast and keeps the form open.
        form = fill(null, "1380013800", ID_CARD);
        assertTrue(form.findViewById(R.id.btnpost).isEnabled());
        form.findViewById(R.id.btnpost).performClick();
        assertEquals("手机号有误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void refusedExchangeOffersTheFormAgain() throws Exception {
        // 9.5 pieces leads to a refused exchange; the form still finishes, and the tip's 重新提交
        // button starts a new form from the lottery screen.
        Activity lottery = openLottery(9.5f);
        Activity form = fill(null, "13800138000", ID_CARD);
        form.findViewById(R.id.btnpost).performClick();
        await(form::isFinishing);

        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("重新提交", text(tip.getWindow().getDecorView(), R.id.btn_act));
        tip.findViewById(R.id.btn_act).performClick();
        assertEquals(LotteryExchangeActivity.class.getName(),
                shadowOf(lottery).getNextStartedActivity().getComponent().getClassName());
    }
}
