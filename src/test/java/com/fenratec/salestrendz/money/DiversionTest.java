/*
 * Drives a manager through the diversion form, where units from a sub-dealer's supplied invoice go
 * to another dealer, and checks what the server stores. Setup uses the rep's token to add a second
 * supplier, insert an order for supplier 1 and mark it supplied with order/markord. The manager
 * then signs in, opens More → Diversion, picks the two parties and opens the invoice's lines.
 * Quantities change by minus taps or by typing into tvqty. btn_save keeps the selection, and
 * btnSubmit posts the diversion, which is read back from diversion/lists. invoiceOpened and
 * divertedLines split this flow so the shorter tests can change one step.
 */
package com.fenratec.salestrendz.money;

import static org.junit.Assert.assertArrayEquals;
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

import java.util.Arrays;

/**
 * A manager diverts part of a sub-dealer's supplied invoice to another dealer (More "Diversion"), line by line; not
 * without a line.
 */
@RunWith(RobolectricTestRunner.class)
public class DiversionTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void managerDivertsInvoicedStockToAnotherDealer() throws Exception {
        // on the rep's phone: another dealer, and 10 units supplied to the sub-dealer
        String rep = SignIn.token(backend, Role.SALESMAN);
        // The new supplier's id comes back under response.result and is kept to check
        // diverted_cust_sup_id.
        int gopal = backend.post("supplier/insert", "{\"sup_name\":\"Gopal Traders\",\"sup_type_id\":1,\"sup_type_name\":\"Distributor\",\"org_id\":1,"
                + "\"sup_latitude\":\"12.99\",\"sup_longitude\":\"77.61\",\"sup_cont_name\":\"Gopal\",\"sup_cont_number\":\"9000000016\","
                + "\"sup_normal_address\":\"9 Mill Road\",\"sup_city_address\":\"Bengaluru\",\"sup_status\":1,\"status_name\":\"Active\"}", rep)
                .getJSONObject("response").getInt("result");
        // An order from supplier 1 to customer 1: 10 units of product 1 at 20 each; its id names
        // the invoice row.
        int ordId = backend.post("order/insert", "{\"cust_id\":1,\"sup_id\":1,\"org_id\":1,\"products\":[{\"prod_id\":1,\"qty\":10,\"prod_price\":20}]}", rep)
                .getJSONObject("response").getInt("result");
        // Marks all 10 units as supplied.
        backend.post("order/markord", "{\"ord_id\":" + ordId + ",\"products\":[{\"prod_id\":1,\"qty\":10}]}", rep);
        SignIn.home(phone, backend, Role.MANAGER);
        phone.tab("More");
        phone.row("listview", "Diversion");

        // the sub-dealer whose invoice is diverted, then the dealer it goes to
        phone.tap("lineartoSubDealer");
        phone.row("recyclerView", "Farid Distribution");
        phone.tap("ll_right_title");
        phone.tap("lienaefromdealer");
        phone.row("recyclerView", "Gopal Traders");
        phone.tap("ll_right_title");
        assertTrue(phone.describe(), phone.texts().containsAll(Arrays.asList("Farid Distribution", "Gopal Traders")));
        // no invoice line picked yet: refused, nothing saved
        phone.tap("btnSubmit");
        // Submitting with no invoice line picked shows this toast, and the server still lists no
        // diversion.
        assertEquals("Please to invoice ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.get("diversion/lists?comp_id=1", rep).getJSONObject("response").getJSONArray("result").length());

        // the sub-dealer's supplied invoice, 4 of its 10 units
        phone.tap("linearSelectInvoice");
        phone.row("recyclerView", "#" + ordId);
        // Six minus taps take the line from 10 to 4; the row then shows 4.0 at the unit price of
        // 20.00.
        for (int i = 0; i < 6; i++) phone.tapInRow("recyview", "Mango Drink 200ml", "txtsellingpriceminus");
        assertTrue(phone.describe(), Phone.texts(phone.rowView("recyview", "Mango Drink 200ml")).containsAll(Arrays.asList("4.0", "X  \u20b9 20.00")));
        phone.tap("btn_save");
        // btn_save keeps the selection, and the form summarises it as one product.
        assertTrue(phone.describe(), phone.texts().contains(" 1 Product Selected"));
        phone.tap("ll_right_title");
        assertTrue(phone.describe(), phone.texts().contains("#" + ordId));
        phone.type("edtResons", "Dealer closed for stock-taking");
        phone.type("edtNotes", "Deliver by Friday");
        phone.tap("btnSubmit");
        assertEquals("saved succssfully", ShadowToast.getTextOfLatestToast());

        JSONObject saved = backend.get("diversion/lists?comp_id=1", rep).getJSONObject("response").getJSONArray("result").getJSONObject(0);
        // cust_sup_id is supplier 1, whose invoice was diverted; diverted_cust_sup_id is the
        // supplier added above.
        assertEquals(1, saved.getInt("cust_sup_id"));
        assertEquals(gopal, saved.getInt("diverted_cust_sup_id"));
        assertEquals("Dealer closed for stock-taking", saved.getString("reason"));
        JSONObject line = saved.getJSONArray("diversion_products").getJSONObject(0);
        assertEquals(ordId, line.getInt("invoice_id"));
        // 4 = 10 − 6 minus taps.
        assertEquals(4, line.getInt("qty"));
        // the sub-dealer's invoice is now marked diverted
        assertEquals(1, backend.get("diversion/invoice/lists?comp_id=1&sup_id=1", rep).getJSONArray("invoices").getJSONObject(0).getInt("diversion_status"));
    }

    @Test
    public void typedQuantityIsTheOneDiverted() throws Exception {
        invoiceOpened();
        // Typing 4 into the line's quantity field and then ticking its checkbox must divert 4
        // units, not the full 10; expected: one line, qty 4.
        phone.type(phone.rowView("recyview", "Mango Drink 200ml").findViewById(com.fenratec.salestrendz.R.id.tvqty), "4");
        phone.tapInRow("recyview", "Mango Drink 200ml", "checkBox1");
        assertArrayEquals(new int[]{1, 4}, divertedLines());
    }

    @Test
    public void invoicePickedAgainIsDivertedOnce() throws Exception {
        int ordId = invoiceOpened();
        // The first pick, 4 units, is saved.
        for (int i = 0; i < 6; i++) phone.tapInRow("recyview", "Mango Drink 200ml", "txtsellingpriceminus");
        phone.tap("btn_save");
        // the manager opens the invoice again and picks 6 of its units instead
        phone.row("recyclerView", "#" + ordId);
        // Reopened, the line starts again at 10, and four minus taps leave 6. The diversion must
        // then hold a single line of 6, not a second line beside the first.
        for (int i = 0; i < 4; i++) phone.tapInRow("recyview", "Mango Drink 200ml", "txtsellingpriceminus");
        assertArrayEquals(new int[]{1, 6}, divertedLines());
    }

    @Test
    public void aLineTakenDownToNoneStaysAtNoneWhenScrolledBackTo() throws Exception {
        // one unit of Mango Drink, then more lines than the screen holds
        invoiceOpened("{\"prod_id\":1,\"qty\":1,\"prod_price\":20}" + ",{\"prod_id\":2,\"qty\":10,\"prod_price\":30}".repeat(7));
        // One minus tap takes the single unit down to 0.
        phone.tapInRow("recyview", "Mango Drink 200ml", "txtsellingpriceminus");
        // down the lines to the last and back up to the first
        phone.rowView(phone.find("recyview"), 7);
        assertTrue(phone.describe(), Phone.texts(phone.rowView("recyview", "Mango Drink 200ml")).contains("0.0"));
    }

    /** The sub-dealer's supplied invoice of 10 units, its lines open, on the manager's diversion form. */
    private int invoiceOpened() throws Exception {
        // The default invoice: one line of 10 units at 20.
        return invoiceOpened("{\"prod_id\":1,\"qty\":10,\"prod_price\":20}");
    }

    /** The sub-dealer's supplied invoice of these products, its lines open, on the manager's diversion form. */
    private int invoiceOpened(String products) throws Exception {
        String rep = SignIn.token(backend, Role.SALESMAN);
        // Same supplier as the main test; its id is not kept because these tests don't check it.
        backend.post("supplier/insert", "{\"sup_name\":\"Gopal Traders\",\"sup_type_id\":1,\"sup_type_name\":\"Distributor\",\"org_id\":1,"
                + "\"sup_latitude\":\"12.99\",\"sup_longitude\":\"77.61\",\"sup_cont_name\":\"Gopal\",\"sup_cont_number\":\"9000000016\","
                + "\"sup_normal_address\":\"9 Mill Road\",\"sup_city_address\":\"Bengaluru\",\"sup_status\":1,\"status_name\":\"Active\"}", rep);
        int ordId = backend.post("order/insert", "{\"cust_id\":1,\"sup_id\":1,\"org_id\":1,\"products\":[" + products + "]}", rep)
                .getJSONObject("response").getInt("result");
        // Marks every ordered line supplied at its full quantity.
        backend.post("order/markord", "{\"ord_id\":" + ordId + ",\"products\":[" + products + "]}", rep);
        SignIn.home(phone, backend, Role.MANAGER);
        phone.tab("More");
        phone.row("listview", "Diversion");
        phone.tap("lineartoSubDealer");
        phone.row("recyclerView", "Farid Distribution");
        phone.tap("ll_right_title");
        phone.tap("lienaefromdealer");
        phone.row("recyclerView", "Gopal Traders");
        phone.tap("ll_right_title");
        phone.tap("linearSelectInvoice");
        // Opens the invoice's lines and returns its id, so a test can reopen the same invoice.
        phone.row("recyclerView", "#" + ordId);
        return ordId;
    }

    /** Saves the open invoice's lines, submits the diversion and answers how many lines it holds and the first's qty. */
    private int[] divertedLines() throws Exception {
        // Keeps the open selection, confirms the invoice, gives a reason and submits; the success
        // toast must appear before the server is read.
        phone.tap("btn_save");
        phone.tap("ll_right_title");
        phone.type("edtResons", "Dealer closed for stock-taking");
        phone.tap("btnSubmit");
        assertEquals("saved succssfully", ShadowToast.getTextOfLatestToast());
        // Reads back with a fresh rep token, since the helper keeps none of its own.
        JSONObject saved = backend.get("diversion/lists?comp_id=1", SignIn.token(backend, Role.SALESMAN)).getJSONObject("response").getJSONArray("result").getJSONObject(0);
        // Returns {number of diverted lines, qty of the first line}; for example {1, 4} after four
        // units are kept.
        return new int[]{saved.getJSONArray("diversion_products").length(), saved.getJSONArray("diversion_products").getJSONObject(0).getInt("qty")};
    }
}
