package com.fenratec.salestrendz.visits;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;

import com.fenratec.salestrendz.Custom.CollrctionsDetailActivity;
import com.fenratec.salestrendz.FreeSamplePlacedDetailActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.VisitDetailActivity;
import com.fenratec.salestrendz.forms.ViewFormSupplier;
import com.fenratec.salestrendz.model.CollectionModel;
import com.fenratec.salestrendz.model.CommentModel;
import com.fenratec.salestrendz.model.FreeSampleModel;
import com.fenratec.salestrendz.model.LiveImageModel;
import com.fenratec.salestrendz.model.OrderModel;
import com.fenratec.salestrendz.model.ReturnModel;
import com.fenratec.salestrendz.model.StockModel;
import com.fenratec.salestrendz.model.VisitModel;
import com.fenratec.salestrendz.orders.RepBookOrderTest;
import com.fenratec.salestrendz.orders.StockReturnTest;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The activity feeds show what a rep recorded at an outlet (a visit with what was done during it, the live image taken
 * there, orders, free samples, stock, returns, collections, comments), each feed as its reader sees it.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedTest {
    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /** On the rep's phone: a visit at the customer (cust_id) or supplier (sup_id) 1 with a note, a live image during it. Its id. */
    private String repVisited(String party) throws JSONException {
        String rep = SignIn.token(backend, Role.SALESMAN);
        String module = party.equals("cust_id") ? "customer" : "supplier";
        JSONObject in = backend.post("user/track/in", new JSONObject().put("comp_id", "1").put(party, 1).put("org_id", 1)
                .put("visit_id", "new").put("type", "visit").put("cust_sup_type", module).toString(), rep);
        String visit = in.getJSONObject("response").getString("visit_id");
        backend.post("user/track/out-done", new JSONObject().put("visitinout_id", visit).put("visit_outcome", "1")
                .put("visit_notes", "Took a trial order").put("type", "visit").toString(), rep);
        backend.post(module + "/liveimage/insert", new JSONObject().put("comp_id", "1").put(party, 1)
                .put("liveimage", "shelf.jpg").put("visit_id", visit).toString(), rep);
        return visit;
    }

    /**
     * The rows of the feed on top (its days open) showing entries of that kind: a visit (VisitModel), a live image, ...
     * The feed is scrolled through from its end, so the first of them is the one on the screen.
     */
    private List<View> rows(Class<?> kind) {
        ExpandableListView feed = (ExpandableListView) phone.find("lvExp");
        List<View> out = new ArrayList<>();
        for (int i = feed.getCount() - 1; i >= 0; i--) {
            if (kind.isInstance(feed.getItemAtPosition(i))) out.add(0, phone.rowView(feed, i));
        }
        return out;
    }

    /** A customer or supplier login's home (its ACTIVITIES) after the rep's visit there: its live image row, its visit row. */
    private View visitSeenBy(String party, Role login) throws JSONException {
        repVisited(party);
        SignIn.home(phone, backend, login);
        assertTrue(Phone.texts(rows(LiveImageModel.class).get(0)).contains("Dev Salesman"));
        View visit = rows(VisitModel.class).get(0);
        assertTrue(Phone.texts(visit).contains("Dev Salesman"));
        return visit;
    }

    @Test
    public void customerLoginSeesTheVisitAndTheLiveImage() throws Exception {
        phone.tap(visitSeenBy("cust_id", Role.CUSTOMER).findViewById(R.id.ll_visit));
        assertEquals(phone.describe(), VisitDetailActivity.class, phone.current().getClass());
        assertTrue(phone.describe(), phone.texts().contains("Dev Salesman"));
    }

    @Test
    public void supplierLoginSeesTheVisitAndTheLiveImage() throws Exception {
        visitSeenBy("sup_id", Role.SUPPLIER);
    }

    @Test
    public void repSeesThemInTheAccount() throws Exception {
        repVisited("cust_id");
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("More");
        phone.tap("ll_profile");
        phone.tab("ACTIVITY");
        assertTrue(Phone.texts(rows(VisitModel.class).get(0)).contains("For: Esha General Store"));
        assertTrue(Phone.texts(rows(LiveImageModel.class).get(0)).contains("Esha General Store"));
    }

    @Test
    public void managerSeesTheRepsVisit() throws Exception {
        repVisited("cust_id");
        SignIn.home(phone, backend, Role.MANAGER);
        phone.tab("Sales Rep");
        phone.row("listview", "Dev Salesman");
        List<String> visit = Phone.texts(rows(VisitModel.class).get(0));
        assertTrue(visit.toString(), visit.contains("Esha General Store") && visit.contains("Took a trial order"));
        assertTrue(Phone.texts(rows(LiveImageModel.class).get(0)).contains("Dev Salesman"));
    }

    /**
     * The rep's visit at Esha General Store through the grid's cards: an order, a free sample, a stock count and a return,
     * a collection; then a comment on the shop. The rep's feed lists each; the free sample's row opens it.
     */
    @Test
    public void repsFeedHoldsEachKindRecorded() throws Exception {
        RepBookOrderTest.visitCard(phone, backend, "Order");
        RepBookOrderTest.toCheckout(phone);
        phone.tap("linear_confirmOrder");
        phone.back(); // the confirmation
        phone.back(); // the checkout
        phone.row("recyclerView", "Free Sample");
        phone.row("listview", "Salted Chips 50g");
        phone.tap("ll_apply");
        phone.tap("rr_footer");
        phone.tap("btn_assign");
        phone.tapText("Farid Distribution");
        phone.tap("btn_submit");
        phone.tapText("OK");
        phone.row("recyclerView", "Stock");
        StockReturnTest.stockThenReturn(phone);
        phone.row("recyclerView", "Collection");
        phone.tap("rlSelectSupplier");
        phone.row("searchRecylerview", "Farid Distribution");
        phone.type("txtEnterAmontCollected", "400");
        phone.tap("rlModeofPayment");
        phone.tapInRow("recylerPayment", "Cheque", "checkBoxPaymentMode");
        phone.tap("btnSubmitSelectModePayment");
        phone.tap("btn_submit");
        phone.tap("btn_visitout");
        phone.row("recyclerView", "Order booked");
        phone.tap("btn_visitout");
        phone.tap(phone.swipe("listview", "Esha General Store").getChildAt(2));
        phone.tapText("Internal User");
        phone.type("ev_comment", "Owner prefers morning visits");
        phone.tap("iv_icon");
        phone.back();

        phone.tab("More");
        phone.tap("ll_profile");
        phone.tab("ACTIVITY");
        Class<?>[] kinds = {OrderModel.class, FreeSampleModel.class, StockModel.class, ReturnModel.class, CollectionModel.class,
                CommentModel.class, VisitModel.class};
        for (Class<?> kind : kinds) assertEquals(kind.getSimpleName(), 1, rows(kind).size());
        phone.tap(rows(FreeSampleModel.class).get(0).findViewById(R.id.ll_freesample));
        assertEquals(phone.describe(), FreeSamplePlacedDetailActivity.class, phone.current().getClass());
        assertTrue(phone.describe(), phone.texts().containsAll(Arrays.asList("Free Sample # 1", "Salted Chips 50g", "Qty 1")));

        // the feed a manager reads (here MySelf's ACTIVITIES), with the visit's activities under the visit (its collection
        // on no invoice among them)
        phone.back();
        phone.back();
        phone.tab("More");
        phone.row("listview", "MySelf");
        phone.tab("ACTIVITIES");
        for (Class<?> kind : kinds) assertEquals(kind.getSimpleName(), 1, rows(kind).size());
        View visit = rows(VisitModel.class).get(0);
        phone.tap(visit.findViewById(R.id.img_open));
        RecyclerView done = visit.findViewById(R.id.recycler_visitDetails);
        phone.rowView(done, done.getAdapter().getItemCount() - 1);
        assertTrue(Phone.texts(done).toString(), Phone.texts(done).contains("TotalCollection: 400.0\nInvoice Id: "));
        // its collection block opens the rep's collections, this one among them
        phone.tap(phone.rowView(done, done.getAdapter().getItemCount() - 1).findViewById(R.id.linerimg_stock));
        assertEquals(phone.describe(), CollrctionsDetailActivity.class, phone.current().getClass());
        assertTrue(phone.describe(), phone.texts().containsAll(Arrays.asList("Dev Salesman #4", "₹ 400.00")));
    }

    /** A collection taken on the visit against two invoices: the visit's activities name each invoice. */
    @Test
    public void collectionOnTwoInvoicesNamesEachInvoice() throws Exception {
        String visit = repVisited("cust_id");
        String rep = SignIn.token(backend, Role.SALESMAN);
        backend.post("order/insert", "{\"cust_id\":1,\"org_id\":1,\"total_price\":300}", rep);
        backend.post("order/insert", "{\"cust_id\":1,\"org_id\":1,\"total_price\":200}", rep);
        backend.post("collection/insert/app", "{\"collection_id\":\"new\",\"cust_sup_id\":1,\"cust_sup_type\":\"customer\","
                + "\"sup_id\":1,\"org_id\":1,\"coll_amount\":500,\"on_account\":0,\"payment_mode_type_id\":1,\"visit_id\":" + visit
                + ",\"date\":\"17/12/2026\",\"coll_date\":\"2026-12-17\",\"type\":\"visit\",\"invoices\":[{\"invoice_id\":1,"
                + "\"collected_amount\":300},{\"invoice_id\":2,\"collected_amount\":200}],\"collection_token\":[]}", rep);
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("More");
        phone.row("listview", "MySelf");
        phone.tab("ACTIVITIES");
        View row = rows(VisitModel.class).get(0);
        phone.tap(row.findViewById(R.id.img_open));
        RecyclerView done = row.findViewById(R.id.recycler_visitDetails);
        phone.rowView(done, done.getAdapter().getItemCount() - 1);

        assertTrue(Phone.texts(done).toString(), Phone.texts(done).contains("TotalCollection: 500.0\nInvoice Id: Invoice #1, Invoice #2"));
    }

    /** A form filled during the rep's visit at the supplier: the visit's activities in the supplier's feed open it. */
    @Test
    public void formFilledAtTheSupplierOpensFromItsFeed() throws Exception {
        String visit = repVisited("sup_id");
        JSONArray given = new JSONArray().put(new JSONObject().put("form_component_id", 1).put("value", "12"))
                .put(new JSONObject().put("form_component_id", 2).put("value", "No"));
        backend.post("customform/component/submits/add", new JSONObject().put("comp_id", 1).put("custom_form_id", 1)
                .put("form_name", "Shelf check").put("cust_sup_type", "supplier").put("cust_sup_id", 1).put("cust_sup_type_id", 1)
                .put("visit_id", visit).put("form_components", given).toString(), SignIn.token(backend, Role.SALESMAN));
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("Supplier");
        phone.row("listview", "Farid Distribution");
        phone.tab("ACTIVITIES");
        View row = rows(VisitModel.class).get(0);
        assertTrue(Phone.texts(row).toString(), Phone.texts(row).contains("Custom Form"));
        phone.tap(row.findViewById(R.id.img_open));
        phone.tap(phone.rowView((RecyclerView) row.findViewById(R.id.recycler_visitDetails), 0).findViewById(R.id.orderstock));

        assertEquals(phone.describe(), ViewFormSupplier.class, phone.current().getClass());
        assertTrue(phone.describe(), phone.texts().containsAll(Arrays.asList("Shelf check", "Facings", "12")));
    }
}
