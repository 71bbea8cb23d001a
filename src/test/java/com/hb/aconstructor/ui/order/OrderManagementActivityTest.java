/*
 * Drives the order list screen under Robolectric with data from StandIn.server(). It waits for
 * three orders, picks the second entry of the title-bar status combo box, and checks that the list
 * narrows to one unpaid order. It then follows that row's click into OrderDetailActivity and
 * checks the detail's text fields. The list adapter is reached through the HeaderViewListAdapter
 * that wraps it, and the combo box through a private field read by reflection. setUp runs before
 * each test, so the engine has a user id and no project domain before the activity is built.
 */
package com.hb.aconstructor.ui.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.model.order.OrderModel;
import com.hb.aconstructor.ui.widget.BaseComboBox;
import com.hb.ahjj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/** The user's orders on the stand-in, filtered by status, and an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderManagementActivityTest {

    @Before
    public void setUp() {
        StandIn.server();
        HBAConstructorEngine.setProjectDomain(null);
        HBAConstructorEngine.setUserId("u1001");
    }

    /**
     * Returns the TextView's current text as a String. An id that names another view type fails
     * the cast, and an id that is missing gives a NullPointerException.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theListFiltersByStatusAndOpensADetailWithItsPrices() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderManagementActivity.class);
        OrderManagementActivity orders = Robolectric.buildActivity(OrderManagementActivity.class, intent).setup().get();
        ListView list = orders.findViewById(R.id.lv_order_list);
        // getAdapter() returns a HeaderViewListAdapter here, so getWrappedAdapter is needed to
        // reach OrderManagementAdapter. Casting getAdapter() directly would throw.
        OrderManagementAdapter adapter = (OrderManagementAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Three is the unfiltered count; the test goes on only once StandIn.await sees it.
        StandIn.await(() -> adapter.getCount() == 3);

        orders.findViewById(R.id.tv_titlebar_center).performClick();
        BaseComboBox statuses = ReflectionHelpers.getField(orders, "mTitleBarCenterCatalogue");
        // Position 1 of the combo box adapter is the unpaid status, as the title check below
        // confirms. getView builds a fresh row, and clicking it applies the filter.
        statuses.getAdapter().getView(1, null, null).performClick();
        StandIn.await(() -> adapter.getCount() == 1);

        assertEquals(orders.getString(R.string.unpayment_order), text(orders, R.id.tv_titlebar_center));
        OrderModel unpaid = (OrderModel) adapter.getItem(0);
        assertEquals("AH201905020002", unpaid.getOrderNumber());
        // The click starts the detail screen with the order id "o1002" as an extra, which is
        // distinct from the displayed order number.
        adapter.getView(0, null, null).performClick();
        Intent detailIntent = shadowOf(orders).getNextStartedActivity();
        assertEquals("o1002", detailIntent.getStringExtra(OrderDetailActivity.ORDER_ID));

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        StandIn.await(() -> text(detail, R.id.tv_order_id).length() > 0);
        assertEquals("AH201905020002", text(detail, R.id.tv_order_id));
        assertEquals("2019年度继续教育面授班（仅电脑学习）\n继续教育教材", text(detail, R.id.tv_order_class));
        // The prices add up: 260.50 for the class plus 12.00 postage gives the 272.50 total.
        assertEquals("￥260.50元", text(detail, R.id.tv_order_price));
        assertEquals("￥12.00元", text(detail, R.id.tv_order_post_price));
        assertEquals("￥272.50元", text(detail, R.id.tv_order_total_price));
        assertEquals("未付款", text(detail, R.id.tv_order_state));
        assertEquals("无", text(detail, R.id.tv_order_pay_type));
    }
}
