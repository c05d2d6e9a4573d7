package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenratec.salestrendz.Web.WebAccess;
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

import java.util.HashMap;
import java.util.Map;

/**
 * On a visit a rep counts the customer's stock (Stock card) and takes back damaged goods (Returns card, a reason),
 * online or offline; the customer's STOCK and RETURNS tabs list them, as often as they are opened.
 */
@RunWith(RobolectricTestRunner.class)
public class StockReturnTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void repRecordsStockAndAReturnOnAVisit() throws Exception {
        RepBookOrderTest.visitCard(phone, backend, "Stock");
        stockThenReturn(phone);

        JSONObject count = list("customer/stock").getJSONObject(0);
        assertEquals(2, count.getJSONArray("products").length());
        assertEquals("Counted at the front shelf", count.getString("stock_comments"));
        JSONObject ret = list("customer/returns").getJSONObject(0);
        assertEquals("1", ret.getString("reason_id"));
        assertEquals("Mango Drink 200ml", ret.getJSONArray("cust_returns_info").getJSONObject(0)
                .getJSONArray("prod_qty_of_cust_returns").getJSONObject(0).getString("prod_name"));
    }

    @Test
    public void recordedOfflineTheyAreSentWhenBackOnline() throws Exception {
        RepBookOrderTest.visitCard(phone, backend, "Stock");
        phone.online(false);
        stockThenReturn(phone);
        assertEquals("data added offline successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list("customer/stock").length() + list("customer/returns").length());

        phone.online(true);
        assertEquals(2, list("customer/stock").getJSONObject(0).getJSONArray("products").length());
        assertEquals(1, list("customer/returns").length());
    }

    @Test
    public void theCustomersTabsListThemWholeOnEveryOpening() throws Exception {
        // the rep's other phone recorded a count of two products and a return of damaged goods
        Map<String, String> f = new HashMap<>();
        f.put("cust_id", "1");
        f.put("comp_id", "1");
        f.put("org_id", "1");
        for (int i = 0; i < 2; i++) {
            f.put("products[" + i + "][prod_id]", String.valueOf(i + 1));
            f.put("products[" + i + "][qty]", "4");
        }
        f.put("stock_comments", "Front shelf");
        String rep = SignIn.token(backend, Role.SALESMAN);
        WebAccess.executePostRequest("customer/stock/insert", f, rep);
        f.put("returns_comments", "Broken seals");
        f.put("reason_id", "1");
        WebAccess.executePostRequest("customer/returns/insert", f, rep);

        phone.locationOn();
        SignIn.home(phone, backend, Role.SALESMAN);
        for (int opened = 0; opened < 2; opened++) {
            phone.row("listview", "Esha General Store");
            phone.tab("STOCK");
            assertTrue(phone.describe(), phone.texts().contains("2  Product(s) Updated"));
            phone.tab("RETURNS");
            assertTrue(phone.describe(), phone.texts().contains("2  Product(s)"));
            phone.back();
        }
        phone.row("listview", "Esha General Store");
        phone.tab("RETURNS");
        phone.row("listview_returns", "Return # 1");
        assertTrue(phone.describe(), phone.texts().contains("Damage"));
    }

    /** On the Stock screen two products, a comment, sent; on the Returns screen one product for damage, sent. */
    public static void stockThenReturn(Phone phone) {
        phone.row("listview_add_return", "Mango Drink 200ml");
        phone.row("listview_add_return", "Lemon Soda 300ml");
        phone.type("edt_feedback_comments", "Counted at the front shelf");
        phone.tap("ll_apply");
        phone.tapText("Returns");
        phone.row("listview_add_return", "Mango Drink 200ml");
        phone.tap("txt_return_detail_reason_value");
        phone.tapText("Damage");
        phone.tap("ll_apply");
    }

    /** The customer's stock counts or returns on the server. */
    private JSONArray list(String what) throws Exception {
        return backend.get(what + "/lists?comp_id=1&logged_in_userid=4&cust_id=1", SignIn.token(backend, Role.SALESMAN))
                .getJSONObject("response").getJSONArray("result");
    }
}
