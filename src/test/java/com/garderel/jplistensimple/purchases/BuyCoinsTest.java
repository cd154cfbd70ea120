/*
 * Robolectric tests of the coin shop, the VIP center and the order screen, each run against a
 * fresh PurchServer with a logged-in account. The shop reads its balance from the 20001 reply. A
 * buy tile starts PayOrderActivity, and the test rebuilds that activity from the same intent. Its
 * pay button then either fails unpaid, leaving balance and VIP state as they were, or, with
 * PayClient.setPaidForTest(true), finishes the order and re-reads the balance. tearDown resets
 * that static flag and stops the server.
 */
package com.garderel.jplistensimple.purchases;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.BuyIyubiActivity;
import com.garderel.jplistensimple.activity.PayOrderActivity;
import com.garderel.jplistensimple.activity.VipCenterActivity;
import com.garderel.jplistensimple.manager.AccountManager;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.pay.PayClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.garderel.jplistensimple.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying coins, VIP and courses through the order screen; billing answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BuyCoinsTest {
    /**
     * Toast text the order screen shows when payment is not completed; tests wait for it because
     * it appears only after the pay attempt returns.
     */
    private static final String UNPAID = "支付未完成，未扣款，订单未生效";
    private PurchServer server;

    @Before
    public void setUp() throws Exception {
        server = new PurchServer();
        // Default balance reply of 88 coins; openShop waits for that number on screen, so tests
        // compare against it.
        server.bodies.put("20001", "{\"result\":\"201\",\"iyubi\":\"88\"}");
    }

    @After
    public void tearDown() throws Exception {
        // The paid flag is static, so it is cleared here to keep a paid test from turning later
        // orders into paid ones.
        PayClient.setPaidForTest(false);
        server.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Blocks until the server's balance is displayed, so any later balance change can be told
     * apart from the initial load.
     */
    private BuyIyubiActivity openShop() throws InterruptedException {
        BuyIyubiActivity shop = Robolectric.buildActivity(BuyIyubiActivity.class,
                new Intent().putExtra("title", "购买爱语币")).setup().get();
        waitFor(() -> "88 爱语币".equals(text(shop, R.id.txt_iyubi)));
        return shop;
    }

    /**
     * Checks that the click started the order screen and builds it from that exact intent, so the
     * extras the source screen set are the ones under test.
     */
    private PayOrderActivity order(Activity from, int view) {
        from.findViewById(view).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
    }

    /**
     * Asks the adapter for a fresh row view with no view to reuse, so the check box reflects the
     * adapter's current checked state.
     */
    private static boolean checked(ListView list, int row) {
        View v = list.getAdapter().getView(row, null, list);
        return ((CheckBox) v.findViewById(R.id.pay_by_method_checkbox)).isChecked();
    }

    @Test
    public void balanceComesFromTheServer() throws Exception {
        openShop();
        // The balance request carries uid 1001, the account PurchServer stored.
        assertEquals("1001", server.last("20001").getRequestUrl().queryParameter("id"));
    }

    @Test
    public void packOpensTheOrderAndUnpaidChangesNothing() throws Exception {
        BuyIyubiActivity shop = openShop();
        PayOrderActivity pay = order(shop, R.id.iv_buy3);
        String orderNo = pay.getIntent().getStringExtra("out_trade_no");
        // The order number is generated, so only its length of 15 is fixed; the value is read back
        // from the intent for the label check.
        assertEquals(15, orderNo.length());
        assertEquals("1100爱语币", text(pay, R.id.pay_order_subject));
        assertEquals("应付金额：¥99.9", text(pay, R.id.pay_order_price));
        assertEquals("订单号：" + orderNo, text(pay, R.id.pay_order_no));

        ListView methods = pay.findViewById(R.id.pay_order_methods);
        // Three payment methods with the first checked by default; clicking row 1 must move the
        // single check and update the method label.
        assertEquals(3, methods.getAdapter().getCount());
        assertTrue(checked(methods, 0));
        assertEquals("支付方式：微信支付", text(pay, R.id.pay_order_method));
        methods.performItemClick(null, 1, 1);
        assertFalse(checked(methods, 0));
        assertTrue(checked(methods, 1));
        assertEquals("支付方式：支付宝支付", text(pay, R.id.pay_order_method));

        // Balance taken before paying so the unpaid path can be shown to leave it unchanged.
        int coins = IyuUserManager.getInstance().getCurrentUser().iyubiAmount;
        pay.findViewById(R.id.pay_order_pay).performClick();
        waitFor(() -> UNPAID.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // Only the request from openShop: an unpaid order must not ask for the balance again.
        assertEquals(1, server.count("20001"));
        assertEquals(coins, IyuUserManager.getInstance().getCurrentUser().iyubiAmount);
        assertEquals("88 爱语币", text(shop, R.id.txt_iyubi));
        assertFalse(AccountManager.newInstance().isVip());
    }

    @Test
    public void paidOrderRefreshesTheBalance() throws Exception {
        PayClient.setPaidForTest(true);
        BuyIyubiActivity shop = openShop();
        PayOrderActivity pay = order(shop, R.id.iv_buy1);
        // Changed before paying so the re-read after a paid order returns 298, distinct from the
        // initial 88.
        server.bodies.put("20001", "{\"result\":\"201\",\"iyubi\":\"298\"}");
        pay.findViewById(R.id.pay_order_pay).performClick();
        waitFor(pay::isFinishing);
        assertEquals(298, IyuUserManager.getInstance().getCurrentUser().iyubiAmount);
        assertEquals("298爱语币", text(shop, R.id.txt_iyubi));
    }

    @Test
    public void coursePaymentShowsTheCourseAndItsPrice() {
        // Course orders are built straight from extras without an order number, and the
        // order-number view is expected to be hidden.
        Intent intent = new Intent().putExtra("month", 12).putExtra("subject", "课程").putExtra("vipType", 3)
                .putExtra("body", "日语入门课程").putExtra("price", "19.9");
        PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
        assertEquals("课程", text(pay, R.id.pay_order_subject));
        assertEquals("日语入门课程", text(pay, R.id.pay_order_body));
        assertEquals("应付金额：¥19.9", text(pay, R.id.pay_order_price));
        assertEquals(View.GONE, pay.findViewById(R.id.pay_order_no).getVisibility());
    }

    @Test
    public void vipCenterShowsTheStateAndOffersVipUnpaid() throws Exception {
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class,
                new Intent().putExtra("from", "imooc")).setup().get();
        // The state line joins the stored user name with the not-yet-VIP text.
        assertEquals("alice：尚未开通VIP会员", text(vip, R.id.vip_state));
        ListView choices = vip.findViewById(R.id.vip_choices);
        // The choice at position 1 is expected to start a 3-month order priced 68.
        choices.performItemClick(null, 1, 1);
        Intent intent = shadowOf(vip).getNextStartedActivity();
        assertEquals(3, intent.getIntExtra("month", 0));
        PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
        assertEquals("应付金额：¥68", text(pay, R.id.pay_order_price));
        pay.findViewById(R.id.pay_order_pay).performClick();
        waitFor(() -> UNPAID.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountManager.newInstance().isVip());
    }
}
