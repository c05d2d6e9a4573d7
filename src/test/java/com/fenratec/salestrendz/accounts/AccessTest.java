package com.fenratec.salestrendz.accounts;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The admin gives a second rep, added on another phone, access to a customer and to a route. */
@RunWith(RobolectricTestRunner.class)
public class AccessTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Before
    public void aSecondRep() {
        backend.post("user/insert", "{\"user_type_id\":4,\"user_fname\":\"Gita Rep\",\"user_number\":\"9000000044\",\"user_email\":\"gita@sunrise.test\","
                + "\"org_id\":[1]}", SignIn.token(backend, Role.ADMIN));
        SignIn.home(phone, backend, Role.ADMIN);
    }

    @Test
    public void customerAccessListsTheShopAndRouteRepsAndTakesANewOne() {
        phone.tab("Customer");
        phone.row("listview", "Esha General Store");
        phone.tab("ACCESS");
        // the rep with access to the shop itself, and through its route
        phone.rowView("listview", "Access to Customer: Shop Level: 1");
        phone.rowView("listview", "Access to Customer: Route Level: 1");
        phone.tap("txt_add");
        phone.row("listview", "Gita Rep");
        phone.tap("txt_done");

        assertEquals(phone.describe(), "CustomerSubActivity", phone.current().getClass().getSimpleName());
        phone.rowView("listview", "Access to Customer: Shop Level: 2");
        phone.rowView("listview", "Gita Rep");
    }

    @Test
    public void routeAccessTakesANewRep() {
        phone.tab("More");
        phone.row("listview", "Route");
        phone.swipe("listview", "Market Road").getChildAt(1).performClick();
        phone.settle();
        phone.tap("txt_add");
        phone.row("listview", "Gita Rep");
        phone.tap("txt_done");

        assertEquals(phone.describe(), "RouteSubActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains("2 Sales Rep"));
        phone.rowView("listview", "Gita Rep");
    }
}
