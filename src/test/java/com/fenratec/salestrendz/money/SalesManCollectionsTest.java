package com.fenratec.salestrendz.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.SalesManSubActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The admin opens a rep's COLLECTION tab: the collections that rep took, not those of others. */
@RunWith(RobolectricTestRunner.class)
public class SalesManCollectionsTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    private static String collection(int amount) {
        return "{\"collection_id\":\"new\",\"cust_sup_id\":1,\"cust_sup_type\":\"customer\",\"sup_id\":1,\"org_id\":1,\"coll_amount\":" + amount
                + ",\"on_account\":0,\"payment_mode_type_id\":1,\"date\":\"17/12/2026\",\"coll_date\":\"2026-12-17\",\"type\":\"visit\","
                + "\"invoices\":[],\"collection_token\":[]}";
    }

    @Test
    public void adminSeesTheCollectionsARepTook() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Records.post(backend, "collection/insert/app", collection(400));
        SignIn.as(backend, Role.MANAGER);
        Records.post(backend, "collection/insert/app", collection(999));
        Records.grantPermissions();
        Records.logInAndSync(phone, backend, Role.ADMIN);
        // the Sales rep list's row
        phone.start(new Intent(RuntimeEnvironment.getApplication(), SalesManSubActivity.class).putExtra("id", 4).putExtra("title", "Dev Salesman"));
        ViewPager pager = (ViewPager) phone.find("viewpager");
        int tab = -1;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("COLLECTION".contentEquals(pager.getAdapter().getPageTitle(i))) tab = i;
        }
        pager.setCurrentItem(tab);
        phone.settle();
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView();
        RecyclerView list = page.findViewById(R.id.recyclerCollection);
        Backend.idleUntil("collections", () -> list.getAdapter().getItemCount() > 0);

        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Records.texts(Records.row(list, 0)).containsAll(Arrays.asList("Collection #1", "\u20b9 400.00", "Collected", "Esha General Store")));
        assertEquals(View.GONE, page.findViewById(R.id.ll_empty).getVisibility());
    }
}
