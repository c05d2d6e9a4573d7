package com.fenratec.salestrendz.start;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The administrator's own account and the company's settings, reached from the More tab's header. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void adminRenamesTheCustomerLabel() {
        Home.reach(phone, backend, Role.ADMIN);
        Home.tab(phone, 4);
        phone.tap("ll_tab3");
        Home.row(phone, "listview", "Label Settings");
        Home.row(phone, "listview", prefs().getString("lbl_Customer", "?"));
        phone.type("ev_label_name", "Outlet");
        phone.tap("btn_change_label");
        phone.waitFor(1000);

        assertEquals(phone.describe(), "GeneralLabelActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains("Outlet"));
        assertEquals("Outlet", prefs().getString("lbl_Customer", ""));
    }
}
