/*
 * Tests handing an order from runner 1 (13800000001) to runner 2 (13800000002) through the app's
 * transfer popups, against the test server. `offered` reaches the offered state by calling the API
 * helpers directly, without the screens. The accept and decline tests then log in the runner who
 * should see the next popup and launch the main screen. Results are checked in the server's orders
 * and transfers data. The order lists are read with `OrderScreensTest`'s page, rows and row
 * helpers.
 */
package com.norsatra.flying;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norsatra.flying.network.apihelper.OrderApiHelper;
import com.norsatra.flying.network.apihelper.TransferApiHelper;
import com.norsatra.flying.ui.main.MainActivity;
import com.norsatra.flying.ui.main.fragment.WaitFinishDataFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TransferTest extends AppTestSupport {

    /**
     * Waits for the latest popup to be showing and to contain viewId, which tells apart the runner
     * list (rv_content) from the confirm popup (tv_confirm) that replaces it. The offer shown to
     * the receiver is found by its tv_cancel.
     */
    private static PopupWindow popupWith(int viewId) {
        waitUntil(() -> {
            PopupWindow p = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView().findViewById(viewId) != null;
        });
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private JsonObject order(String id) {
        // Order ids run consecutively from 366901 in the server's orders array, so "366903" maps
        // to index 2.
        return server.state().getAsJsonArray("orders").get(Integer.parseInt(id) - 366901).getAsJsonObject();
    }

    /** Runner 1 grabs the order and offers it to runner 2, both logged in. */
    private void offered(String orderId) {
        // Runner 1 logs in last, so the two calls below run after that login and act for the
        // runner giving the order away.
        loginAs("13800000002", "123456");
        loginAs("13800000001", "123456");
        // A one-element array because the subscriber lambdas can only capture effectively final
        // locals.
        final boolean[] done = new boolean[1];
        // The offer is only sent after the grab has answered, so it always concerns an order
        // already held; done turns true only when both calls have emitted.
        OrderApiHelper.token_run_robOrder(orderId).subscribe(s ->
                TransferApiHelper.token_run_confirmTransfer(orderId, "2").subscribe(o -> done[0] = true));
        waitUntil(() -> done[0]);
    }

    @Test
    public void offerAnUnfinishedOrder() {
        loginAs("13800000002", "123456");
        loginAs("13800000001", "123456");
        final boolean[] done = new boolean[1];
        OrderApiHelper.token_run_robOrder("366901").subscribe(s -> done[0] = true);
        waitUntil(() -> done[0]);
        MainActivity main = launch(MainActivity.class, new Intent());
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        WaitFinishDataFragment unfinished = OrderScreensTest.page(main, WaitFinishDataFragment.class);
        waitUntil(() -> OrderScreensTest.rows(unfinished).size() == 1);
        tap(OrderScreensTest.row(unfinished, 0).findViewById(R.id.tv_transfer_order));

        PopupWindow runners = popupWith(R.id.rv_content);
        RecyclerView list = runners.getContentView().findViewById(R.id.rv_content);
        // Only runner 2 is listed as a possible receiver.
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("李快腿", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        tap(list.getChildAt(0).findViewById(R.id.tv_name));
        // Picking a runner closes the list at once, before the confirm popup opens.
        assertFalse(runners.isShowing());

        PopupWindow confirm = popupWith(R.id.tv_confirm);
        assertTrue(((TextView) confirm.getContentView().findViewById(R.id.tv_desc)).getText().toString().contains("李快腿"));
        clickForToast(confirm.getContentView().findViewById(R.id.tv_confirm), "转单申请已发送，等待对方确认");
        assertFalse(confirm.isShowing());
        // The server records the offer with the order id and the receiving runner's id "2".
        JsonObject transfer = server.state().getAsJsonArray("transfers").get(0).getAsJsonObject();
        assertEquals("366901", transfer.get("order_id").getAsString());
        assertEquals("2", transfer.get("to").getAsString());
    }

    @Test
    public void acceptMovesTheOrder() {
        offered("366902");
        loginAs("13800000002", "123456");
        MainActivity main = launch(MainActivity.class, new Intent());
        // Launching the main screen as runner 2 brings up the pending offer by itself; its text
        // names runner 1.
        PopupWindow offer = popupWith(R.id.tv_cancel);
        assertTrue(((TextView) offer.getContentView().findViewById(R.id.tv_desc)).getText().toString().contains("张跑跑"));
        offer.getContentView().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> !offer.isShowing());
        // Accepting moves the order's runner on the server to 2, and it then shows in runner 2's
        // unfinished list.
        assertEquals("2", order("366902").get("runner").getAsString());
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        WaitFinishDataFragment unfinished = OrderScreensTest.page(main, WaitFinishDataFragment.class);
        waitUntil(() -> OrderScreensTest.rows(unfinished).size() == 1);
        assertEquals("366902", OrderScreensTest.rows(unfinished).get(0).getOrder_id());
    }

    @Test
    public void declineKeepsTheOrderAndTellsTheFirstRunner() {
        offered("366903");
        loginAs("13800000002", "123456");
        launch(MainActivity.class, new Intent());
        PopupWindow offer = popupWith(R.id.tv_cancel);
        offer.getContentView().findViewById(R.id.tv_cancel).performClick();
        waitUntil(() -> !offer.isShowing());
        // Declining leaves runner 1 on the order.
        assertEquals("1", order("366903").get("runner").getAsString());

        loginAs("13800000001", "123456");
        launch(MainActivity.class, new Intent());
        // Back as runner 1, the main screen shows a notice about the declined offer, found by its
        // tv_confirm.
        PopupWindow notice = popupWith(R.id.tv_confirm);
        View text = notice.getContentView().findViewById(R.id.tv_desc);
        assertTrue(((TextView) text).getText().toString().contains("拒绝"));
        notice.getContentView().findViewById(R.id.tv_confirm).performClick();
        // No wait is needed here: the notice closes within the click, with no server call.
        assertFalse(notice.isShowing());
    }
}
