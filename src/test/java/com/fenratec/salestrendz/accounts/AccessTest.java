/*
 * Drives the admin's phone through giving a new sales rep access to a route, a customer and a
 * supplier, and taking that access away again. Each test checks both the screens and the server's
 * record. Setup posts the rep as the admin and keeps the returned id in gita, then signs the
 * admin's phone in. The tests tap views by id and rows by their text, and rowView looks up a row
 * by its text. given() reads the rep back from the server as a count string, so each UI step can
 * be matched against what the server stored.
 */
package com.fenratec.salestrendz.accounts;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The admin gives a second rep, added on another phone, access to a customer and to a route. */
@RunWith(RobolectricTestRunner.class)
public class AccessTest {

    /**
     * JUnit applies a rule only through a public field. Every post, get and sign-in in this class
     * goes through this backend.
     */
    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /**
     * The user id the server returned for the rep inserted in setup. given() reads this rep back
     * by it.
     */
    private int gita;

    @Before
    public void aSecondRep() throws Exception {
        // Posted with the admin's token. The id comes from response.result, so setup stops here if
        // the insert is refused.
        gita = backend.post("user/insert", "{\"user_type_id\":4,\"user_fname\":\"Gita Rep\",\"user_number\":\"9000000044\",\"user_email\":\"gita@sunrise.test\","
                + "\"org_id\":[1]}", SignIn.token(backend, Role.ADMIN)).getJSONObject("response").getInt("result");
        // The insert comes first, so the rep is already on the server when the phone signs in and
        // loads its lists.
        SignIn.home(phone, backend, Role.ADMIN);
    }

    /** The rep's routes, customers and suppliers as the server lists them on the rep. */
    private String given() throws Exception {
        // Takes the first entry of result and joins the lengths of its three lists. For example,
        // it gives "1 1 1" when one route, one customer and one supplier are attached.
        JSONObject rep = backend.get("user/edit/form?user_id=" + gita, SignIn.token(backend, Role.ADMIN))
                .getJSONObject("response").getJSONArray("result").getJSONObject(0);
        return rep.getJSONArray("routelst").length() + " " + rep.getJSONArray("customerlst").length() + " " + rep.getJSONArray("supplierlst").length();
    }

    @Test
    public void repIsGivenAndDeniedARouteACustomerAndASupplier() throws Exception {
        phone.tab("Sales Rep");
        phone.row("listview", "Gita Rep");
        phone.tab("ACCESS");
        // Each pair holds the access kind, which prefixes the row heading, and the item picked for
        // it.
        String[][] access = {{"Route", "Market Road"}, {"Customer", "Esha General Store"}, {"Supplier", "Farid Distribution"}};
        for (String[] a : access) {
            // The heading carries the current count. Tapping the add control in the "0 … Access"
            // row opens the picker, the item is ticked, and done saves it.
            phone.tapInRow("listview", "0 " + a[0] + " Access", "txt_add");
            phone.row("listview", a[1]);
            phone.tap("txt_done");
            phone.rowView("listview", "1 " + a[0] + " Access");
        }
        // The server must hold exactly one of each kind, not just the screen.
        assertEquals("1 1 1", given());
        // the route and the supplier with their reps (Dev and her) and customers (Esha General Store)
        for (String given : new String[]{"Market Road", "Farid Distribution"}) {
            // contains compares whole strings, so the row must carry this exact text.
            assertTrue(Phone.texts(phone.rowView("listview", given)).contains("2 Sales Rep • 1 Customer"));
        }

        // Each remove control is confirmed with txt_cancel_yes, and the heading must drop back to
        // "0 … Access".
        for (String[] a : access) {
            phone.tapInRow("listview", a[1], "ll_remove");
            phone.tap("txt_cancel_yes");
            phone.rowView("listview", "0 " + a[0] + " Access");
        }
        // Confirms that removal reached the server for all three kinds.
        assertEquals("0 0 0", given());
    }

    @Test
    public void customerAccessListsTheShopAndRouteRepsAndTakesANewOne() {
        phone.tab("Customer");
        phone.row("listview", "Esha General Store");
        phone.tab("ACCESS");
        // the rep with access to the shop itself, and through its route
        phone.rowView("listview", "Access to Customer: Shop Level: 1");
        phone.rowView("listview", "Access to Customer: Route Level: 1");
        // The add and done steps save Gita onto the shop. Afterwards the shop-level count must go
        // from 1 to 2.
        phone.tap("txt_add");
        phone.row("listview", "Gita Rep");
        phone.tap("txt_done");

        assertEquals(phone.describe(), "CustomerSubActivity", phone.current().getClass().getSimpleName());
        phone.rowView("listview", "Access to Customer: Shop Level: 2");
        phone.rowView("listview", "Gita Rep");
    }

    @Test
    public void routeAccessTakesTheRepsTickedBeforeASearch() {
        // A second rep, so the search below has someone to filter to.
        backend.post("user/insert", "{\"user_type_id\":4,\"user_fname\":\"Hari Rep\",\"user_number\":\"9000000045\",\"user_email\":\"hari@sunrise.test\","
                + "\"org_id\":[1]}", SignIn.token(backend, Role.ADMIN));
        phone.tab("More");
        phone.row("listview", "Route");
        // Swiping the route row reveals its controls, and the row's second child is tapped.
        phone.tap(phone.swipe("listview", "Market Road").getChildAt(1));
        phone.tap("txt_add");
        // Gita is ticked before the search. The search for "hari" must not drop that tick when
        // Hari is also picked.
        phone.row("listview", "Gita Rep");
        phone.tap("searchView");
        phone.type("search_src_text", "hari");
        phone.row("listview", "Hari Rep");
        phone.tap("txt_done");

        assertEquals(phone.describe(), "RouteSubActivity", phone.current().getClass().getSimpleName());
        // The route starts with one rep. That one plus Gita and Hari gives "3 Sales Rep".
        assertTrue(phone.describe(), phone.texts().contains("3 Sales Rep"));
        phone.rowView("listview", "Gita Rep");
        phone.rowView("listview", "Hari Rep");
    }

    @Test
    public void customerRemovedElsewhereIsToldWhenARepIsAdded() {
        phone.tab("Customer");
        phone.row("listview", "Esha General Store");
        phone.tab("ACCESS");
        phone.tap("txt_add");
        phone.row("listview", "Gita Rep");
        // The customer is deleted on the server after the pick but before done. The save therefore
        // targets a customer that no longer exists.
        backend.post("customer/delete", "{\"cust_id\":1}", SignIn.token(backend, Role.ADMIN));
        phone.tap("txt_done");

        // The server's refusal must reach the user as a toast, and the phone must stay on the
        // access screen.
        assertEquals("Customer not found", ShadowToast.getTextOfLatestToast());
        assertEquals(phone.describe(), "CreateCustomerFullAccessActivity", phone.current().getClass().getSimpleName());
    }

    @Test
    public void routeAccessTakesANewRep() {
        phone.tab("More");
        phone.row("listview", "Route");
        phone.tap(phone.swipe("listview", "Market Road").getChildAt(1));
        phone.tap("txt_add");
        phone.row("listview", "Gita Rep");
        phone.tap("txt_done");

        assertEquals(phone.describe(), "RouteSubActivity", phone.current().getClass().getSimpleName());
        // The route's single existing rep plus Gita gives "2 Sales Rep".
        assertTrue(phone.describe(), phone.texts().contains("2 Sales Rep"));
        phone.rowView("listview", "Gita Rep");
    }
}
