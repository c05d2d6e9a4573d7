package com.fenratec.salestrendz.accounts;

import android.widget.ListView;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The admin's sales-rep tab: a rep created there is read back from the server and listed. */
@RunWith(RobolectricTestRunner.class)
public class CreateRepTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void createdRepIsListed() throws Exception {
        Home.reach(phone, backend, Role.ADMIN);
        Home.tab(phone, 2);
        phone.tap("txt_add");
        assertEquals(phone.describe(), "CreateUserActivity", phone.current().getClass().getSimpleName());
        phone.type("ev_name", "Gita Rep");
        phone.type("ev_email", "gita@sunrise.test");
        phone.type("ev_phone", "9000000044");
        phone.type("ev_confirm_phone", "9000000044");
        phone.tap("txt_done");
        phone.waitFor(1000);

        assertEquals(phone.describe(), "MainActivity", phone.current().getClass().getSimpleName());
        ListView reps = (ListView) phone.find("listview");
        Backend.idleUntil("the new rep listed", () -> {
            for (int i = 0; i < reps.getAdapter().getCount(); i++) {
                if (Home.texts(Home.row(reps, i)).toString().contains("Gita Rep")) return true;
            }
            return false;
        });
    }
}
