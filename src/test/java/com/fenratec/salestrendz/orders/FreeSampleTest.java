/*
 * Covers the Free Sample card of a visit. RepBookOrderTest.visitCard opens that card, products are
 * picked and applied, rr_footer leads to checkout, and btn_submit places the sample. The first
 * test submits once without a supplier to see it refused, then assigns one and reads the stored
 * sample back with the rep's token. The second test checks that a product picked before a search
 * is narrowed still reaches checkout.
 */
package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** On a visit a rep gives the customer free samples (Free Sample card): products, checkout, delivery with the supplier, placed. */
@RunWith(RobolectricTestRunner.class)
public class FreeSampleTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void repGivesFreeSamplesOnAVisit() throws Exception {
        RepBookOrderTest.visitCard(phone, backend, "Free Sample");
        phone.row("listview", "Salted Chips 50g");
        phone.tap("ll_apply");
        phone.tap("rr_footer");
        phone.tap("btn_submit");
        // The first submit has no supplier assigned, so it must be refused with this message
        // before the supplier is picked below.
        assertEquals("The sup assigned id field is required.", ShadowToast.getTextOfLatestToast());
        phone.tap("btn_assign");
        phone.tapText("Farid Distribution");
        phone.type("ev_comment", "Launch samples");
        phone.tap("btn_submit");
        assertTrue(phone.describe(), phone.texts().contains("Freesample added successfully"));

        // The rep's samples for the seed's customer are fetched under the rep's session. Only one
        // sample has been placed in this test, so index 0 is the one just submitted.
        JSONArray samples = backend.get("freesample/lists?comp_id=1&logged_in_userid=4&cust_id=1", SignIn.token(backend, Role.SALESMAN))
                .getJSONObject("response").getJSONArray("result");
        JSONObject sample = samples.getJSONObject(0);
        assertEquals("1", sample.getString("sup_assigned_id"));
        assertEquals("Launch samples", sample.getString("comments"));
        // The stored product line carries the name of the product picked on the list.
        assertEquals("Salted Chips 50g", sample.getJSONArray("products").getJSONObject(0).getString("prod_name"));
    }

    @Test
    public void aSampleHiddenByTheSearchStillGoesToCheckout() throws Exception {
        RepBookOrderTest.visitCard(phone, backend, "Free Sample");
        phone.row("listview", "Salted Chips 50g");
        // The search narrows the list to mango, which hides the Salted Chips row picked just
        // before.
        phone.tap("searchView");
        phone.type("search_src_text", "mango");
        phone.row("listview", "Mango Drink 200ml");
        phone.tap("ll_apply");
        // Both products reach checkout, so a pick survives its row being filtered out of view.
        assertTrue(phone.describe(), phone.texts().contains("Salted Chips 50g"));
        assertTrue(phone.describe(), phone.texts().contains("Mango Drink 200ml"));
    }
}
