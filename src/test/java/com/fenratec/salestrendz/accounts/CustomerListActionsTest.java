package com.fenratec.salestrendz.accounts;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rep's customer list: search by name, and a customer marked inactive moves to the inactive filter. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListActionsTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void searchAndDeactivate() throws Exception {
        Home.reach(phone, backend, Role.SALESMAN);
        ListView list = (ListView) phone.find("listview");
        SearchView search = (SearchView) phone.find("searchView");
        search.setQuery("store", false);
        phone.settle();
        assertEquals(1, list.getAdapter().getCount());
        search.setQuery("bakery", false);
        phone.settle();
        assertEquals(0, list.getAdapter().getCount());
        search.setQuery("", false);
        phone.settle();

        // long press on the row: its options sheet, "Mark as Inactive"
        list.getOnItemLongClickListener().onItemLongClick(list, Home.row(list, 0), 0, 0);
        phone.settle();
        ViewGroup sheet = (ViewGroup) phone.find("bottomsheet");
        View sheetView = sheet.getChildAt(sheet.getChildCount() - 1);
        ListView options = (ListView) sheetView.findViewById(list.getId());
        int i = 0;
        while (!"Mark as Inactive".equals(options.getAdapter().getItem(i))) i++;
        options.performItemClick(Home.row(options, i), i, i);
        Backend.idleUntil("the server's answer", () -> "Customer status changed to inactive".equals(ShadowToast.getTextOfLatestToast()));
        phone.settle();
        assertTrue(phone.describe(), phone.texts().contains("0 Active Customer"));

        ((Spinner) phone.find("spr_type")).setSelection(2);
        phone.settle();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(Home.texts(Home.row(list, 0)).toString(), Home.texts(Home.row(list, 0)).contains("Esha General Store"));
    }
}
