package com.fenratec.salestrendz.money;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.fenratec.salestrendz.CustomerSubActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OutStandingTest {
    @Rule
    public Backend backend = new Backend();

    /** A customer's OUTSTANDING tab lists its unpaid orders as invoices; a collection pays the oldest first. */
    @Test
    public void outstandingTabShowsPendingInvoicesAndTheirTotal() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Records.post(backend, "order/insert", "{\"cust_id\":1,\"org_id\":1,\"add_by\":4,\"add_dt\":\"2026-12-01 10:00:00\",\"total_price\":100}");
        Records.post(backend, "order/insert", "{\"cust_id\":1,\"org_id\":1,\"add_by\":4,\"add_dt\":\"2026-12-02 10:00:00\",\"total_price\":250}");
        Records.post(backend, "collection/insert", "{\"cust_id\":1,\"org_id\":1,\"add_by\":4,\"coll_amount\":130}");

        Records.grantPermissions();
        Phone phone = new Phone();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerSubActivity.class)
                .putExtra("id", 1).putExtra("type_id", 1).putExtra("cust_sup_type", "customer");
        phone.start(intent);
        ViewPager pager = (ViewPager) phone.find("viewpager");
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        phone.settle();

        List<String> texts = phone.texts();
        assertTrue(phone.describe(), texts.contains("\u20b9 220"));
        assertEquals(phone.describe(), 1, texts.stream().filter(t -> t.startsWith("Invoice #ORD-")).count());
        assertTrue("total of pending amounts: " + phone.describe(), texts.contains("\u20b9 220.00"));
    }
}
