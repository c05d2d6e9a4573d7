package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An admin links another price list to a customer type (More, Settings, the type's price list in edit mode). */
@RunWith(RobolectricTestRunner.class)
public class PriceListTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /** The admin, from the launcher, on Change Price List of the Retailer type. */
    private void openChangePriceList() {
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.row("listview", "Settings");
        phone.tap("iv_icon");
        // the Retailer type's row comes first
        phone.tapText("Linked to Standard pricelist");
        phone.row("listview", "Change Price List");
    }

    /** The Retailer type as the server holds it. */
    private JSONObject firstType() throws Exception {
        return backend.get("customertype/lists?comp_id=1&logged_in_userid=1", SignIn.token(backend, Role.ADMIN))
                .getJSONObject("response").getJSONArray("result").getJSONObject(0);
    }

    @Test
    public void adminLinksAPriceListToACustomerType() throws Exception {
        openChangePriceList();
        // nothing picked: refused
        phone.tap("iv_icon");
        assertEquals("Please Select item!", ShadowToast.getTextOfLatestToast());
        phone.row("listview", "Wholesale");
        phone.tap("iv_icon");

        JSONObject type = firstType();
        assertEquals(2, type.getInt("price_list_id"));
        assertEquals("Wholesale", type.getString("price_list_name"));
    }

    @Test
    public void theCheckedPriceListIsTheOneLinked() throws Exception {
        openChangePriceList();
        // Wholesale checked, then Standard: Standard is the one checked
        phone.row("listview", "Wholesale");
        phone.row("listview", "Standard");
        phone.tap("iv_icon");
        assertTrue(phone.describe(), phone.texts().contains("Price list linked"));

        JSONObject type = firstType();
        assertEquals(1, type.getInt("price_list_id"));
        assertEquals("Standard", type.getString("price_list_name"));
    }
}
