package com.fenratec.salestrendz.accounts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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

/** The admin's sales-rep tab: a rep marked inactive from the row's "more" sheet leaves the active list. */
@RunWith(RobolectricTestRunner.class)
public class RepStatusTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void repMarkedInactive() throws Exception {
        Home.reach(phone, backend, Role.ADMIN);
        Home.tab(phone, 2);
        ListView reps = (ListView) phone.find("listview");
        int at = rowOf(reps, "Dev Salesman");
        assertTrue(phone.describe(), at >= 0);
        // the row's swipe menu: More, Call, Info
        View call = find(Home.row(reps, at), "Call");
        ((ViewGroup) call.getParent()).getChildAt(0).performClick();
        phone.settle();
        ViewGroup sheet = (ViewGroup) phone.find("bottomsheet");
        ListView options = (ListView) sheet.getChildAt(sheet.getChildCount() - 1).findViewById(reps.getId());
        assertEquals("Mark as Inactive", options.getAdapter().getItem(0));
        options.performItemClick(Home.row(options, 0), 0, 0);
        Backend.idleUntil("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("inactive"));
        phone.settle();
        assertEquals(phone.describe(), -1, rowOf(reps, "Dev Salesman"));
    }

    private static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Home.texts(Home.row(list, i)).contains(text)) return i;
        }
        return -1;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
