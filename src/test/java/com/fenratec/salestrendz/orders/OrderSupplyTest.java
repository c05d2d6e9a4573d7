/*
 * Covers supplying an order that the rep placed. Most tests start from startSupplyOfTheRepsOrder,
 * which seeds the 30-unit order with OrderDetailTest.placedByTheRep, turns location on and walks
 * the rep's activity feed to Start Supply. Each test then adjusts quantities or settings, taps
 * btn_order_supply, and checks the screen or the server's order through OrderDetailTest.order. The
 * location-off test shows a supply is not sent without location. The manager test reaches the same
 * order by another path, from the Supplied list of Log new.
 */
package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenratec.salestrendz.NewOrderHistoryActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The staff supply an order the rep placed: from the rep's activity feed (its history's menu), or from Log new's Supplied. */
@RunWith(RobolectricTestRunner.class)
public class OrderSupplyTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void repSuppliesPartFromTheFeedAndPreClosesTheRest() throws Exception {
        startSupplyOfTheRepsOrder();
        // a unit fewer than the 30 ordered
        phone.tapInRow("listview_order_cancel_start_supply", "Mango Drink 200ml", "txt_units_minus");
        phone.tap("btn_order_supply");
        phone.tapText("OK");
        assertTrue(phone.describe(), phone.texts().contains("Part Supplied"));
        phone.tap("iv_more");
        // Pre-Close is offered from the menu of an order that is already part supplied; the reason
        // is typed into the popup's comment box.
        phone.tapText("Pre-Close");
        phone.tap("ll_order_cancel");
        phone.type("edt_popup_order_cancel_comment", "Discontinued");
        phone.tap("txt_cancel_yes");
        phone.tapText("OK");

        // the order's history as the server has it now: the supply, then the pre-close
        assertTrue(phone.describe(), phone.texts().containsAll(Arrays.asList("Part Supplied", "Pre-Closed")));
        JSONObject order = OrderDetailTest.order(backend);
        // The order's final status is Pre-Closed even though part of it was supplied first.
        assertEquals("Pre-Closed", order.getString("status_name"));
        JSONObject line = order.getJSONArray("products").getJSONObject(0);
        // 29 = 30 − 1 supplied, and the remaining 1 stays pending after the pre-close.
        assertEquals(29, line.getInt("supplied_qty"));
        assertEquals(1, line.getInt("pending_qty"));
    }

    @Test
    public void aWholeSupplyShowsTheAmountAfterDiscountAsMoney() throws Exception {
        startSupplyOfTheRepsOrder();
        phone.tap("btn_order_supply");
        phone.tapText("OK");
        // The Supplied entry's detail is opened; 30 × 20.00 = 600, which must be shown as money:
        // "₹ 600.00".
        phone.tapInRow("listview_order_supplied_detail", "Supplied", "ll_order");

        // 30 at 20.00, no discounts
        assertEquals(phone.describe(), "₹ 600.00", phone.text("tv_total_amount_after_discount"));
    }

    @Test
    public void unitMinusWithNoCasesTakesOneUnit() throws Exception {
        startSupplyOfTheRepsOrder();
        // the case of 24 off, then a unit off the 6 left
        phone.tapInRow("listview_order_cancel_start_supply", "Mango Drink 200ml", "txt_cases_minus");
        // 30 is one case of 24 plus 6 units. Taking the case off leaves 6, and one unit off leaves
        // 5.
        phone.tapInRow("listview_order_cancel_start_supply", "Mango Drink 200ml", "txt_units_minus");
        phone.tap("btn_order_supply");
        phone.tapText("OK");

        // 5 = 30 − 24 − 1 reaches the server as the supplied quantity.
        assertEquals(5, OrderDetailTest.order(backend).getJSONArray("products").getJSONObject(0).getInt("supplied_qty"));
    }

    @Test
    public void aSupplyWithLocationOffIsNotSent() throws Exception {
        startSupplyOfTheRepsOrder();
        // Location is switched off after Start Supply, just before the supply is tapped.
        phone.locationOff();
        phone.tap("btn_order_supply");

        assertTrue(phone.describe(), phone.texts().contains("GPS is not enabled. Do you want to go to the settings menu?"));
        // The order stays Placed on the server, so the supply was never sent.
        assertEquals("Placed", OrderDetailTest.order(backend).getString("status_name"));
    }

    @Test
    public void theSuppliedEntryOfTheFeedShowsTheTax() throws Exception {
        startSupplyOfTheRepsOrder();
        phone.tap("btn_order_supply");
        phone.tapText("OK");
        // back at the rep's activity feed: its Supplied entry
        phone.back();
        // The feed's entry is found by its "by: Dev Salesman" text. On it, 12% of 600 is 72.00,
        // and 30 − 24 leaves 6 loose units, shown as "6 / 6".
        phone.tapInRow("lvExp", "by: Dev Salesman", "ll_visit");

        // 30 at 20.00, 12% GST
        assertEquals(phone.describe(), "₹ 72.00", phone.text("txt_supplied_history_service_tax_value"));
        // 30 units at 24 a case
        assertEquals(phone.describe(), "6 / 6", phone.text("txt_unit"));
    }

    @Test
    public void managerOpensTheOrderFromLogNewSupplied() throws Exception {
        OrderDetailTest.placedByTheRep(backend);
        phone.locationOn();
        SignIn.home(phone, backend, Role.MANAGER);
        phone.tab("More");
        phone.row("listview", "Chat");
        // The left title opens a choice of lists, from which Supplied is picked.
        phone.tap("txt_left_title");
        phone.tapText("Supplied");
        phone.row("listview", "Esha general store");
        phone.row("listview_order_supply", "Order # 1");

        // The activity class is compared, so only NewOrderHistoryActivity passes this check.
        assertEquals(phone.describe(), NewOrderHistoryActivity.class, phone.current().getClass());
        assertTrue(phone.describe(), phone.texts().containsAll(Arrays.asList("Order # 1", "Placed")));
    }

    /** The rep's order, opened from the rep's activity feed at Start Supply. */
    private void startSupplyOfTheRepsOrder() throws Exception {
        OrderDetailTest.placedByTheRep(backend);
        // Location is turned on before the rep signs in, so the supply in each test finds it
        // enabled.
        phone.locationOn();
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("More");
        phone.tap("ll_profile");
        phone.tab("ACTIVITY");
        // In the expandable feed, the ll_order view of the "Order # 1" entry opens the order,
        // whose menu offers Start Supply.
        phone.tapInRow("lvExp", "Order # 1", "ll_order");
        phone.tap("iv_more");
        phone.tapText("Start Supply");
    }
}
