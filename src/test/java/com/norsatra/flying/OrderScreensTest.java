/*
 * Covers the order screens: the nearby list on the main screen, the unfinished list on the pager's
 * second page, the step screen of a grabbed order, the map routes, and the runner info the main
 * screen caches. Tests either change the server's state JSON directly, where runner "2" marks an
 * order taken by another runner, or grab orders through the order API as the logged-in runner,
 * whose grabs leave runner "1". They then refresh or open screens and wait for rows. page finds a
 * fragment by class, rows reads the adapter's data, row scrolls a position into view, and rebind
 * reuses a holder for another position.
 */
package com.norsatra.flying;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norsatra.flying.network.model.resp.CheckRunman;
import com.norsatra.flying.network.model.resp.OrderItemResp;
import com.norsatra.flying.network.model.resp.UserInfo;
import com.norsatra.flying.ui.main.MainActivity;
import com.norsatra.flying.ui.main.components.OrderMapDetailActivity;
import com.norsatra.flying.ui.main.components.OrderMapLineActivity;
import com.norsatra.flying.ui.main.fragment.ListDataFragment;
import com.norsatra.flying.ui.main.fragment.WaitFinishDataFragment;
import com.norsatra.flying.ui.order.ReceOrderStepActivity;
import com.norsatra.flying.util.Cache;
import com.norsatra.flying.widget.stepview.HorizontalStepView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderScreensTest extends AppTestSupport {

    @Before
    public void loggedInAtTheCentre() {
        loginAs("13800000001", "123456");
    }

    static <T extends Fragment> T page(MainActivity main, Class<T> cls) {
        // Scans the fragments held by the main activity's manager; fails the test when none is of
        // the class, for example before the pager has created that page.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    static List<OrderItemResp> rows(Fragment fragment) {
        RecyclerView rv = fragment.getView().findViewById(R.id.rv_content);
        // Empty while the fragment's list or adapter is not set up yet, so waits can poll safely
        // before the first load.
        return rv == null || rv.getAdapter() == null ? java.util.Collections.<OrderItemResp>emptyList()
                : ((BaseQuickAdapter<OrderItemResp, ?>) rv.getAdapter()).getData();
    }

    static View row(Fragment fragment, int position) {
        RecyclerView rv = fragment.getView().findViewById(R.id.rv_content);
        // Scrolling makes the list lay out that position; the wait lets the looper run the layout.
        rv.scrollToPosition(position);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Binds the row's holder to another order, as the list does when it recycles the row. */
    @SuppressWarnings("unchecked")
    static void rebind(Fragment fragment, View row, int position) {
        // bindViewHolder runs the adapter's bind on a holder that still shows another order, which
        // is where leftover fields from the old order would appear.
        RecyclerView rv = fragment.getView().findViewById(R.id.rv_content);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter()).bindViewHolder(rv.getChildViewHolder(row), position);
    }

    /** A queue order's row, recycled for a plain order, shows its status; recycled again for one with a fee note, the note. */
    static void assertRecycledRowShowsAll(Fragment fragment, int queue, int plain, int noted) {
        // The three arguments are adapter positions of a queue order, a plain order and an order
        // with a fee note.
        View row = row(fragment, queue);
        rebind(fragment, row, plain);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_order_status).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_fee_desc).getVisibility());
        rebind(fragment, row, noted);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_fee_desc).getVisibility());
    }

    void takeAllOrders() {
        // Every order in the server state gets runner "2", so none is left open for the nearby
        // list.
        for (JsonElement e : server.state().getAsJsonArray("orders")) e.getAsJsonObject().addProperty("runner", "2");
    }

    @Test
    public void nearbyOrdersPageByDistance() {
        MainActivity main = launch(MainActivity.class, new Intent());
        ListDataFragment list = page(main, ListDataFragment.class);
        waitUntil(() -> rows(list).size() >= 5);
        // Sorted by distance from the device's fix, the first page starts with 366901 and has
        // 366905 at position 4.
        assertEquals("366901", rows(list).get(0).getOrder_id());
        assertEquals("366905", rows(list).get(4).getOrder_id());
        View first = row(list, 0);
        assertEquals("送东西", ((android.widget.TextView) first.findViewById(R.id.tv_order_type)).getText().toString());
        assertEquals("五一广场A座", ((android.widget.TextView) first.findViewById(R.id.tv_addr)).getText().toString());
        assertEquals("12.00", ((android.widget.TextView) first.findViewById(R.id.tv_money)).getText().toString());
        // The first order shows two tags in its flow layout.
        assertEquals(2, ((android.view.ViewGroup) first.findViewById(R.id.id_flowlayout)).getChildCount());
        // Here position 3 is the queue order, 1 the plain one and 0 the one with a fee note.
        assertRecycledRowShowsAll(list, 3, 1, 0);

        // Scrolling to the fifth row reaches the end of the page and loads the next one, bringing
        // the list to eight orders.
        row(list, 4);
        waitUntil(() -> rows(list).size() == 8);
        // Taking the first order on the server, then refreshing, must drop it so 366902 leads the
        // list.
        server.state().getAsJsonArray("orders").get(0).getAsJsonObject().addProperty("runner", "2");
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        waitUntil(() -> rows(list).get(0).getOrder_id().equals("366902"));
        // The refreshed page ends at the bottom, so its last row asks for the next page: let it land.
        waitUntil(() -> rows(list).size() == 7);

        // With every order taken, a refresh leaves no rows.
        takeAllOrders();
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        waitUntil(() -> rows(list).isEmpty());
        RecyclerView rv = list.getView().findViewById(R.id.rv_content);
        // A single child holding tv_empty shows the adapter's empty view is displayed instead of
        // stale rows.
        waitUntil(() -> rv.getChildCount() == 1 && rv.getChildAt(0).findViewById(R.id.tv_empty) != null);
    }

    @Test
    public void listWithoutAPositionStopsItsSpinner() {
        android.location.LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager.class);
        // A null last known fix leaves the list without any position to load by.
        shadowOf(manager).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, null);
        MainActivity main = launch(MainActivity.class, new Intent());
        ListDataFragment list = page(main, ListDataFragment.class);
        SwipeRefreshLayout spinner = list.getView().findViewById(R.id.srl_refresh);
        // Two seconds of looper time let any pending load run; the spinner must not stay on,
        // neither after the start nor after a manual refresh.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(spinner.isRefreshing());
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        assertFalse(spinner.isRefreshing());
        assertTrue(rows(list).isEmpty());
    }

    @Test
    public void grabOpensStepsAndLeavesList() {
        MainActivity main = launch(MainActivity.class, new Intent());
        ListDataFragment list = page(main, ListDataFragment.class);
        waitUntil(() -> rows(list).size() >= 5);
        // Marking the order at index 1 as taken before grabbing it makes the grab fail with the
        // toast checked below.
        server.state().getAsJsonArray("orders").get(1).getAsJsonObject().addProperty("runner", "2");
        // inList true taps through the list, as the grab button sits in a row.
        clickForToast(row(list, 1).findViewById(R.id.tv_rob_order), "该订单已被抢", true);

        tap(row(list, 0).findViewById(R.id.tv_rob_order));
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent step = shadowOf(main).getNextStartedActivity();
        assertEquals(ReceOrderStepActivity.class.getName(), step.getComponent().getClassName());
        assertEquals("366901", step.getStringExtra("orderId"));
        // The grabbed order leaves the list, and the server records the logged-in runner's "1" on
        // it.
        assertTrue(rows(list).stream().noneMatch(o -> o.getOrder_id().equals("366901")));
        assertEquals("1", server.state().getAsJsonArray("orders").get(0).getAsJsonObject().get("runner").getAsString());
    }

    @Test
    public void unfinishedOrdersReopenTheirSteps() {
        // The pager may mark the page visible before its view exists.
        WaitFinishDataFragment.newInstance("1", true).setUserVisibleHint(true);
        // Grabbed in the order 366904, 366903, 366901, and the unfinished list shows 366904 first.
        grab("366904");
        grab("366903");
        grab("366901");
        MainActivity main = launch(MainActivity.class, new Intent());
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        WaitFinishDataFragment unfinished = page(main, WaitFinishDataFragment.class);
        waitUntil(() -> rows(unfinished).size() == 3);
        assertEquals("366904", rows(unfinished).get(0).getOrder_id());
        // Positions 0, 1 and 2 serve as the queue, plain and noted orders in this list.
        assertRecycledRowShowsAll(unfinished, 0, 1, 2);
        // Tapping the third row's button opens the steps for 366901, the order at that position.
        tap(row(unfinished, 2).findViewById(R.id.tv_rob_order));
        Intent step = shadowOf(main).getNextStartedActivity();
        assertEquals("366901", step.getStringExtra("orderId"));
    }

    @Test
    public void stepsOfAnOrder() {
        grab("366901");
        MainActivity main = launch(MainActivity.class, new Intent());
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        ReceOrderStepActivity steps = launch(ReceOrderStepActivity.class, new Intent().putExtra("orderId", "366901"));
        // tv_to_addr first shows the pickup address and switches to the delivery address after
        // step 2.
        waitUntil(() -> "五一广场A座".equals(text(steps, R.id.tv_to_addr)));
        assertEquals("联系发货人", text(steps, R.id.tv_commit_step_1));
        assertEquals(View.VISIBLE, steps.findViewById(R.id.tv_desc1_is).getVisibility());
        assertEquals(View.GONE, steps.findViewById(R.id.tv_desc5_is).getVisibility());
        assertTrue(text(steps, R.id.tv_step_note).contains("剩余时间"));
        HorizontalStepView stepView = steps.findViewById(R.id.stepview);
        // The first step's state is 0 before any step is committed and 1 after step 2.
        assertEquals(0, stepView.getSteps().get(0).getState());

        // Committing step 1 starts a dial intent and moves the selection to step 2.
        steps.findViewById(R.id.tv_commit_step_1).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(steps).getNextStartedActivity().getAction());
        waitUntil(() -> steps.findViewById(R.id.ll_step_2).isSelected());
        steps.findViewById(R.id.tv_commit_step_2).performClick();
        waitUntil(() -> "芙蓉广场B座".equals(text(steps, R.id.tv_to_addr)));
        assertEquals(1, stepView.getSteps().get(0).getState());
        // Step 5 is committed next, after which step 6 is selected.
        steps.findViewById(R.id.tv_commit_step_5).performClick();
        waitUntil(() -> steps.findViewById(R.id.ll_step_6).isSelected());

        // The tips open an SMS intent whose body contains the runner's cached name.
        steps.findViewById(R.id.first_tips_ll).performClick();
        waitUntil(() -> shadowOf(steps).peekNextStartedActivity() != null
                && Intent.ACTION_SENDTO.equals(shadowOf(steps).peekNextStartedActivity().getAction()));
        assertTrue(shadowOf(steps).getNextStartedActivity().getStringExtra("sms_body").contains("张跑跑"));

        // Finishing the last step shows the finish panel and sets the order's status to 3 on the
        // server.
        steps.findViewById(R.id.tv_commit_step_6).performClick();
        waitUntil(() -> steps.findViewById(R.id.ll_finish).getVisibility() == View.VISIBLE);
        waitUntil(() -> text(steps, R.id.tv_step_note).equals("您此次跑腿接单量+1"));
        assertEquals(3, order("366901").get("order_status").getAsInt());

        // Continue closes the steps, and the main pager returns to its first page.
        steps.findViewById(R.id.tv_continue).performClick();
        assertTrue(steps.isFinishing());
        waitUntil(() -> ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem() == 0);
    }

    @Test
    public void tipsWithoutTheOrderInfoStillOpenTheMessage() {
        // 366902 is not grabbed here, so loading the order fails with the not-found toast; the
        // tips must still open the SMS.
        ReceOrderStepActivity steps = launch(ReceOrderStepActivity.class, new Intent().putExtra("orderId", "366902"));
        waitUntil(() -> "订单不存在".equals(toast()));
        steps.findViewById(R.id.first_tips_ll).performClick();
        waitUntil(() -> shadowOf(steps).peekNextStartedActivity() != null
                && Intent.ACTION_SENDTO.equals(shadowOf(steps).peekNextStartedActivity().getAction()));
    }

    @Test
    public void routeOnTheMapFromListAndSteps() {
        MainActivity main = launch(MainActivity.class, new Intent());
        ListDataFragment list = page(main, ListDataFragment.class);
        waitUntil(() -> rows(list).size() >= 5);
        tap(row(list, 0).findViewById(R.id.tv_detail));
        OrderMapLineActivity line = follow(main, OrderMapLineActivity.class);
        // Expected latitude and longitude of the start and end markers, checked to within 1e-6
        // degrees.
        assertRoute(line, 28.2292, 112.9398, 28.2352, 112.9358);

        grab("366903");
        ReceOrderStepActivity steps = launch(ReceOrderStepActivity.class, new Intent().putExtra("orderId", "366903"));
        waitUntil(() -> !text(steps, R.id.tv_to_addr).isEmpty());
        steps.findViewById(R.id.ll_see_order_map).performClick();
        // The step screen's map button opens the detail map of the grabbed order.
        assertRoute(follow(steps, OrderMapDetailActivity.class), 28.2232, 112.9428, 28.2292, 112.9388);
    }

    private static void assertRoute(android.app.Activity map, double startLat, double startLng, double endLat, double endLng) {
        com.baidu.mapapi.map.BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mv_map)).getMap();
        // Three overlays: the start marker at index 0 and the end marker at index 2; index 1 is
        // not checked.
        waitUntil(() -> baiduMap.getOverlays().size() == 3);
        MarkerOptions start = (MarkerOptions) baiduMap.getOverlays().get(0);
        MarkerOptions end = (MarkerOptions) baiduMap.getOverlays().get(2);
        assertEquals(startLat, start.getPosition().latitude, 1e-6);
        assertEquals(startLng, start.getPosition().longitude, 1e-6);
        assertEquals(endLat, end.getPosition().latitude, 1e-6);
        assertEquals(endLng, end.getPosition().longitude, 1e-6);
    }

    @Test
    public void mainScreenCachesAndRefreshesRunnerInfo() {
        MainActivity main = launch(MainActivity.class, new Intent());
        // After launch, the runner's info ends up in the ACache and the review status in Cache's
        // default instance.
        waitUntil(() -> cache().getAsObject("key_user_info") != null);
        assertEquals(1, ((CheckRunman) Cache.getDefault().getAsObject("checkRunman")).getStatus());
        assertEquals("张跑跑", ((UserInfo) cache().getAsObject("key_user_info")).getName());

        final boolean[] answered = new boolean[1];
        // The receiver only flags that Key_Refresh_Info_Success arrived, so the test can wait for
        // the refresh to complete.
        main.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answered[0] = true;
            }
        }, new IntentFilter("Key_Refresh_Info_Success"));
        // Renaming the runner on the server and then asking for a refresh must replace the cached
        // name.
        server.runnerByPhone("13800000001").addProperty("name", "张飞跑");
        main.sendBroadcast(new Intent("Key_Refresh_Info"));
        waitUntil(() -> answered[0]);
        assertEquals("张飞跑", ((UserInfo) cache().getAsObject("key_user_info")).getName());
    }

    private void grab(String orderId) {
        final boolean[] done = new boolean[1];
        // Grabs as the logged-in runner through the API alone, with no screen involved, and waits
        // for the reply.
        com.norsatra.flying.network.apihelper.OrderApiHelper.token_run_robOrder(orderId).subscribe(s -> done[0] = true);
        waitUntil(() -> done[0]);
    }

    private JsonObject order(String id) {
        for (JsonElement e : server.state().getAsJsonArray("orders")) {
            // Looks the order up by order_id in the server state; an unknown id fails the test.
            if (e.getAsJsonObject().get("order_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new AssertionError(id);
    }
}
