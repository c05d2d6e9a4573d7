/*
 * Covers the admin's Supplier tab. The @Before method opens it after an admin sign-in, so every
 * test starts on the supplier list with the seeded supplier row. Tests drive screens through Phone
 * and then check visible texts, toasts, or the supplier record read back from the Backend rule
 * with an admin token. The map and remote-visit tests first prepare location, either through
 * Robolectric shadows for permissions and the GPS provider or through phone.locationOn. The stock
 * test seeds a count by posting through WebAccess directly, then has the backend stop answering
 * between two visits to the STOCK tab.
 */
package com.fenratec.salestrendz.accounts;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Web.WebAccess;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

/** The admin's Supplier tab: a supplier created, edited, commented on. */
@RunWith(RobolectricTestRunner.class)
public class SuppliersTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Before
    public void supplierTab() {
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("Supplier");
    }

    @Test
    public void createdSupplierIsListed() {
        phone.tap("txt_add");
        phone.type("ev_act_name", "Nila Wholesale");
        // ev_type opens a picker whose Distributor choice sets the supplier type before Done.
        phone.tap("ev_type");
        phone.tapText("Distributor");
        phone.tap("txt_done");

        assertEquals(phone.describe(), "MainActivity", phone.current().getClass().getSimpleName());
        phone.rowView("listview", "Nila Wholesale");
        // The seeded supplier must still be listed next to the new one.
        phone.rowView("listview", "Farid Distribution");
    }

    @Test
    public void editedSupplierStaysListedInItsOrganisation() {
        phone.row("listview", "Farid Distribution");
        phone.tab("INFO");
        phone.tap("btn_edit");
        phone.type("ev_act_name", "Farid Distributors");
        phone.tap("txt_done");
        // Back leaves the supplier's screen for MainActivity, whose list must show the new name.
        phone.back();

        assertEquals(phone.describe(), "MainActivity", phone.current().getClass().getSimpleName());
        phone.rowView("listview", "Farid Distributors");
    }

    @Test
    public void editingASupplierKeepsItsSpecialDiscount() throws Exception {
        phone.row("listview", "Farid Distribution");
        phone.tab("INFO");
        phone.tap("btn_edit");
        // The switch is turned on so the typed discount applies. The second edit changes only the
        // name, and the server must still hold the discount afterwards: applicable 1 and 5
        // percent.
        phone.tap("sb_spl_dis_applicable");
        phone.type("ev_discount", "5");
        phone.tap("txt_done");
        phone.tap("btn_edit");
        phone.type("ev_act_name", "Farid Distributors");
        phone.tap("txt_done");

        // Reading supplier 1's edit form from the server shows what both saves left behind.
        JSONObject sup = backend.get("supplier/edit/form?sup_id=1", SignIn.token(backend, Role.ADMIN))
                .getJSONObject("response").getJSONArray("result").getJSONObject(0);
        assertEquals("Farid Distributors", sup.getString("sup_name"));
        assertEquals(1, sup.getInt("sup_special_disc_applicable"));
        assertEquals(5, sup.getInt("sup_special_disc_per"));
    }

    @Test
    public void internalCommentIsListedOnTheCommentsTab() {
        phone.row("listview", "Farid Distribution");
        phone.tab("COMMENTS");
        phone.tap("ll_add_comment");
        // The comment's audience is picked before typing, and iv_icon sends it.
        phone.tapText("Internal User");
        phone.type("ev_comment", "Delivers on Tuesdays");
        phone.tap("iv_icon");

        assertEquals(phone.describe(), "SupplierSubActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains("Delivers on Tuesdays"));
    }

    /** A fresh phone: location allowed and on, but no fix yet. */
    @Test
    public void mapSaysSoWhenThePhoneHasNoFixYet() {
        // Both location permissions are granted and GPS is enabled, but the shadow holds no
        // location, so the map screen must fall back to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        phone.tap("map_icon");

        assertEquals(phone.describe(), "SupplierOnMapActivity", phone.current().getClass().getSimpleName());
        assertEquals("Could not get your location, please try again", ShadowToast.getTextOfLatestToast());
    }

    /** A remote visit left without recording anything still lets the supplier's screen open. */
    @Test
    public void supplierOpensAfterAnEmptyRemoteVisit() {
        phone.locationOn();
        // The swipe menu's button at index 1 starts a remote visit. Going back at once leaves it
        // with nothing recorded.
        phone.tap(phone.swipe("listview", "Farid Distribution").getChildAt(1));
        assertTrue(phone.describe(), phone.texts().contains("Remote"));
        phone.back();
        phone.row("listview", "Farid Distribution");

        assertEquals(phone.describe(), "SupplierSubActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains("Farid Distribution"));
        // Opening the supplier afterwards must still work and list the empty visit as Remote
        // Activity.
        assertTrue(phone.describe(), phone.texts().contains("Remote Activity"));
    }

    /** The empty remote visit, opened in the supplier's ACTIVITIES, says it recorded no activities. */
    @Test
    public void emptyRemoteVisitOpensToNoActivities() {
        phone.locationOn();
        phone.tap(phone.swipe("listview", "Farid Distribution").getChildAt(1));
        phone.back();
        phone.row("listview", "Farid Distribution");
        View remote = phone.rowView("lvExp", "Remote Activity");
        // img_open expands that visit's row, and recycler_visitDetails is read from the same row
        // view.
        phone.tap(remote.findViewById(R.id.img_open));

        RecyclerView details = remote.findViewById(R.id.recycler_visitDetails);
        assertTrue(Phone.texts(details).toString(), Phone.texts(details).contains("No Activities"));
    }

    /** A stock count the STOCK tab listed stays listed when the server gives no answer. */
    @Test
    public void stockTabListsTheKeptCountsWhenTheServerDoesNotAnswer() throws Exception {
        // the rep's phone recorded a count of one product
        Map<String, String> f = new HashMap<>();
        // Keys use the form-encoded array style products[0][...]. This seeds one product with
        // quantity 4 for supplier 1.
        f.put("sup_id", "1");
        f.put("comp_id", "1");
        f.put("org_id", "1");
        f.put("products[0][prod_id]", "1");
        f.put("products[0][qty]", "4");
        // The count is posted through the app's WebAccess with a salesman token, bypassing the
        // screens.
        WebAccess.executePostRequest("supplier/stock/insert", f, SignIn.token(backend, Role.SALESMAN));
        // The first pass loads the count from a live server. answerNothing() then silences the
        // backend, so the second pass must show the count kept from the first load.
        for (int opened = 0; opened < 2; opened++) {
            phone.row("listview", "Farid Distribution");
            phone.tab("STOCK");
            assertTrue(phone.describe(), phone.texts().contains("1  Product(s) Updated"));
            phone.back();
            backend.answerNothing();
        }
    }

    /** The filter drawer offers the organisation's supplier types as chips. */
    @Test
    public void filterDrawerOffersTheSupplierTypes() {
        // On the supplier list, iv_icon opens the filter drawer.
        phone.tap("iv_icon");

        assertTrue(phone.describe(), Phone.texts(phone.find("chip_cloud")).contains("Distributor"));
    }

    @Test
    public void closedSupplierScreenKeepsNoReceiver() throws Exception {
        // receivers counts the app-wide registrations for this action. Two open-and-back visits
        // must leave that count where it started.
        int before = RoutesTest.receivers("update_supplier_type");
        phone.row("listview", "Farid Distribution");
        phone.back();
        phone.row("listview", "Farid Distribution");
        phone.back();

        assertEquals(before, RoutesTest.receivers("update_supplier_type"));
    }
}
