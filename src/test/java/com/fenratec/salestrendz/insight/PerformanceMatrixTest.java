package com.fenratec.salestrendz.insight;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.fenratec.salestrendz.PerformanceMatrixActivity;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Performance-matrix settings (admin's More "Performance Matrix"): the weightages of the active measures must
 * total 100 before Apply leaves the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PerformanceMatrixTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    private View row(String name) {
        ListView list = (ListView) phone.find("listview");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Views.texts(row).contains(name)) return row;
        }
        throw new AssertionError("no row " + name + " on " + phone.describe());
    }

    private int storedWeightage(String name) throws Exception {
        JSONArray rows = new JSONObject(WebAccess.executeGetRequest("perfmatrsett/lists?logged_in_userid=1&comp_id=1", Field.token()))
                .getJSONObject("response").getJSONArray("result");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("perf_matr_sett_name").equals(name)) {
                return rows.getJSONObject(i).getInt("perf_matr_sett_weightage");
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void applyIsRefusedUntilTheActiveWeightagesTotal100() throws Exception {
        Views.home(phone, backend, Role.ADMIN);
        Views.tab(phone, "More");
        Views.tapItem(phone, "listview", "Performance Matrix");
        PerformanceMatrixActivity matrix = phone.current(PerformanceMatrixActivity.class);
        Backend.idleUntil("matrix", () -> Views.text(phone, "txt2").startsWith("Overall"));
        assertEquals("Overall 100.0 %", Views.text(phone, "txt2"));

        // Visits (30 %) switched off: 70 % left, Apply refused
        row("Visits").findViewById(com.fenratec.salestrendz.R.id.sb_map_enable).performClick();
        Backend.idleUntil("reload", () -> Views.text(phone, "txt2").equals("Overall 70.0 %"));
        phone.tap("ll_apply");
        assertTrue(phone.describe(), phone.texts().contains("Look like the total weightage is less than 100%"));
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(matrix.isFinishing());

        // Orders raised from 40 % to 70 %: saved, 100 % again, Apply leaves
        row("Orders").performClick();
        ((SeekBar) phone.find("seekbar")).setProgress(70);
        phone.tap("tv_done");
        Backend.idleUntil("saved", () -> Views.text(phone, "txt2").equals("Overall 100.0 %"));
        assertEquals(70, storedWeightage("Orders"));
        phone.tap("ll_apply");
        assertTrue(matrix.isFinishing() || matrix.isDestroyed());
    }
}
