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
 * online or offline (at a second customer, sent to its account when back online); the customer's STOCK and RETURNS
 * tabs list them, as often as they are opened.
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

        JSONObject count = list("customer/stock", 1).getJSONObject(0);
        assertEquals(2, count.getJSONArray("products").length());
        assertEquals("Counted at the front shelf", count.getString("stock_comments"));
        JSONObject ret = list("customer/returns", 1).getJSONObject(0);
        assertEquals("1", ret.getString("reason_id"));
        assertEquals("Mango Drink 200ml", ret.getJSONArray("cust_returns_info").getJSONObject(0)
                .getJSONArray("prod_qty_of_cust_returns").getJSONObject(0).getString("prod_name"));
    }

    @Test
    public void recordedOfflineAtASecondCustomerTheyReachItsAccountWhole() throws Exception {
        // the administrator's phone adds a second customer for the rep
        backend.post("customer/insert", "{\"cust_name\":\"Kiran Traders\",\"org_id\":\"1\",\"cust_type_id\":\"1\",\"route_id\":\"1\","
                + "\"assign_salesman\":[\"4\"]}", SignIn.token(backend, Role.ADMIN));
        RepBookOrderTest.visitCard(phone, backend, "Kiran Traders", "Stock");
        phone.online(false);
        stockThenReturn(phone);
        assertEquals("data added offline successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list("customer/stock", 2).length() + list("customer/returns", 2).length());

        phone.online(true);
        // at its account, in the rep's organisation, a case and a unit of Mango Drink each
        for (String what : new String[]{"customer/stock", "customer/returns"}) {
            JSONObject sent = list(what, 2).getJSONObject(0);
            assertEquals("1", sent.getString("org_id"));
            assertEquals(25, sent.getJSONArray("products").getJSONObject(0).getInt("qty"));
        }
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

    @Test
    public void customersReturnKeepsItsQuantitiesThroughASearch() throws Exception {
        SignIn.secondHome(phone, backend, Role.CUSTOMER);
        phone.tab("More");
        phone.row("listview", "Returns");
        phone.tap("ll_add_returns");
        // a case and two units of Mango Drink
        phone.row("listview_add_return", "Mango Drink 200ml");
        phone.tapInRow("listview_add_return", "Mango Drink 200ml", "txt_cases_plus");
        phone.tapInRow("listview_add_return", "Mango Drink 200ml", "txt_units_plus");
        // a look for the soda, then the whole list again
        phone.tap("searchView");
        phone.type("search_src_text", "soda");
        phone.type("search_src_text", "");
        phone.tap("txt_return_detail_reason_value");
        phone.tapText("Damage");
        phone.tap("ll_apply");

        JSONObject sent = list("customer/returns", 1).getJSONObject(0).getJSONArray("products").getJSONObject(0);
        assertEquals(26, sent.getInt("qty"));
    }

    @Test
    public void aReturnKeepsTheProductPickedBeforeACategoryFilter() throws Exception {
        RepBookOrderTest.visitCard(phone, backend, "Returns");
        phone.row("listview_add_return", "Mango Drink 200ml");
        phone.tap("txt_done");
        phone.tapText("Snacks");
        phone.tap("txt_filter_apply");
        phone.tap("txt_return_detail_reason_value");
        phone.tapText("Damage");
        phone.tap("ll_apply");

        assertEquals("Mango Drink 200ml", list("customer/returns", 1).getJSONObject(0).getJSONArray("cust_returns_info").getJSONObject(0)
                .getJSONArray("prod_qty_of_cust_returns").getJSONObject(0).getString("prod_name"));
    }

    @Test
    public void aReturnKeepsTheProductsASearchHides() throws Exception {
        RepBookOrderTest.visitCard(phone, backend, "Returns");
        phone.row("listview_add_return", "Mango Drink 200ml");
        // a look for the soda hides the mango drink
        phone.tap("searchView");
        phone.type("search_src_text", "soda");
        phone.row("listview_add_return", "Lemon Soda 300ml");
        phone.tap("txt_return_detail_reason_value");
        phone.tapText("Damage");
        phone.tap("ll_apply");

        assertEquals(2, list("customer/returns", 1).getJSONObject(0).getJSONArray("products").length());
    }

    /** On the Stock screen a case and a unit and a unit, a comment, sent; on the Returns screen a case and a unit for damage, sent. */
    public static void stockThenReturn(Phone phone) {
        phone.row("listview_add_return", "Mango Drink 200ml");
        phone.tapInRow("listview_add_return", "Mango Drink 200ml", "txt_cases_plus");
        phone.row("listview_add_return", "Lemon Soda 300ml");
        phone.type("edt_feedback_comments", "Counted at the front shelf");
        phone.tap("ll_apply");
        phone.tapText("Returns");
        phone.row("listview_add_return", "Mango Drink 200ml");
        phone.tapInRow("listview_add_return", "Mango Drink 200ml", "txt_cases_plus");
        phone.tap("txt_return_detail_reason_value");
        phone.tapText("Damage");
        phone.tap("ll_apply");
    }

    /** The customer's stock counts or returns on the server. */
    private JSONArray list(String what, int customer) throws Exception {
        return backend.get(what + "/lists?comp_id=1&logged_in_userid=4&cust_id=" + customer, SignIn.token(backend, Role.SALESMAN))
                .getJSONObject("response").getJSONArray("result");
    }
}
