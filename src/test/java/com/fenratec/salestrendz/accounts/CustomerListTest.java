package com.fenratec.salestrendz.accounts;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.Utills.Service_Syc;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The customer list of a sales rep: the first tab of MainActivity after login and the background sync. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void customerTabListsTheServersCustomers() throws Exception {
        Intent sync = SignIn.throughScreens(backend, Role.SALESMAN);
        phone.start(sync);
        phone.waitFor(3000);
        assertEquals(phone.describe(), "MainActivity", phone.current().getClass().getSimpleName());
        // MainActivity enqueues Service_Syc; run its work as the job scheduler would
        Service_Syc service = Robolectric.buildService(Service_Syc.class).create().get();
        Method work = Service_Syc.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent(phone.current(), Service_Syc.class).putExtra("maxCountValue", 1000));
        ListView list = (ListView) phone.find("listview");
        Backend.idleUntil("customers synced", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        assertTrue(phone.describe(), phone.texts().contains("1 Active Customer"));
        // the seed's one customer of the organisation, on its route
        List<String> row = new ArrayList<>();
        collect(list.getAdapter().getView(0, null, list), row);
        assertTrue(row.toString(), row.contains("Esha General Store"));
        assertTrue(row.toString(), row.contains("Market Road"));
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
