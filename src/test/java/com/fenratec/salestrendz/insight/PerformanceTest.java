/*
 * Exercises the performance matrix as the admin edits it and a rep's scores as the rep sees them,
 * on a Robolectric phone against a backend rule. Admin tests open the matrix from More, switch,
 * drag or type a measure's values and check the overall total and the saved rows; two of them
 * first tell the backend to answer nothing, to see how the screen handles a missing reply. Rep
 * tests post visits and orders with the rep's token before ownPerformance() opens the screen, then
 * read each measure through score().
 */
package com.fenratec.salestrendz.insight;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.SeekBar;

import com.fenratec.salestrendz.Firebase.MyFirebaseMessagingService;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The performance matrix (the admin's More "Performance Matrix": measures, their benchmarks and weightages) and a
 * rep's own scores against it (More "Performance").
 */
@RunWith(RobolectricTestRunner.class)
public class PerformanceTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /** The rep's home, More, Performance. */
    private void ownPerformance() {
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("More");
        phone.row("listview", "Performance");
    }

    /** The score shown in the row of that measure. */
    private String score(String measure) {
        // The score is taken as the row's last text, so this depends on the score view coming last
        // in the row's text order.
        List<String> row = Phone.texts(phone.rowView("listview", measure));
        return row.get(row.size() - 1);
    }

    /**
     * The seed weightages total 100; switching off Visits at 30 leaves 70 and Apply is refused,
     * while raising Orders from 40 to 70 makes the active total 70 + 30 = 100, so Apply returns to
     * the main screen.
     */
    @Test
    public void applyIsRefusedUntilTheActiveWeightagesTotal100() {
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.row("listview", "Performance Matrix");
        assertTrue(phone.describe(), phone.texts().contains("Overall 100.0 %"));

        // Visits (30 %) switched off: 70 % left, Apply refused
        phone.tapInRow("listview", "Visits", "sb_map_enable");
        assertTrue(phone.describe(), phone.texts().contains("Overall 70.0 %"));
        phone.tap("ll_apply");
        assertTrue(phone.describe(), phone.texts().contains("Look like the total weightage is less than 100%"));
        // Back dismisses the refusal before the Orders row is opened.
        phone.back();

        // Orders raised from 40 % to 70 %: saved, 100 % again, Apply leaves; the matrix opened again keeps it
        phone.row("listview", "Orders");
        SeekBar weightage = (SeekBar) phone.find("seekbar");
        // The usable track is the bar's width less its side paddings, so the tap lands at a
        // fraction of the range rather than of the whole view.
        int track = weightage.getWidth() - weightage.getPaddingLeft() - weightage.getPaddingRight();
        // Example: a 200-wide bar with 10 of padding on each side has a 180 track, so x = 10 + 0.7
        // × 180 = 136, at the bar's vertical middle.
        phone.tapAt(weightage, weightage.getPaddingLeft() + 0.7f * track, weightage.getHeight() / 2f); // 70 of its 100
        phone.tap("tv_done");
        assertTrue(phone.describe(), phone.texts().contains("Overall 100.0 %"));
        phone.tap("ll_apply");
        assertEquals("MainActivity", phone.current().getClass().getSimpleName());
        // The matrix opened again must still show 70%, so the change outlived the screen that made
        // it.
        phone.row("listview", "Performance Matrix");
        List<String> orders = Phone.texts(phone.rowView("listview", "Orders"));
        assertTrue(orders.toString(), orders.contains("70%"));
    }

    /**
     * Only the benchmark is typed, so Orders must keep its 40% weightage and the overall its 100.0
     * %, while the row shows the new benchmark of 120.
     */
    @Test
    public void benchmarkChangedAloneKeepsTheWeightage() {
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.row("listview", "Performance Matrix");
        phone.row("listview", "Orders");
        phone.type("txt_benchmark_value", "120");
        phone.tap("tv_done");

        assertTrue(phone.describe(), phone.texts().contains("Overall 100.0 %"));
        List<String> orders = Phone.texts(phone.rowView("listview", "Orders"));
        assertTrue(orders.toString(), orders.contains("40%") && orders.contains("120"));
    }

    /**
     * answerNothing() is called before the matrix opens, so its first load gets no reply, and the
     * latest dialog must not be left showing.
     */
    @Test
    public void matrixWithoutAnAnswerIsNotLeftBehindTheProgressDialog() throws Exception {
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        backend.answerNothing();
        phone.row("listview", "Performance Matrix");

        assertFalse(phone.describe(), ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Here answerNothing() follows the matrix's load, so only the switch's change goes unanswered,
     * and the Visits switch must read checked again.
     */
    @Test
    public void switchGoesBackWhenItsChangeIsNotAnswered() throws Exception {
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.row("listview", "Performance Matrix");
        backend.answerNothing();
        phone.tapInRow("listview", "Visits", "sb_map_enable");

        assertTrue(phone.describe(), ((SwitchCompat) phone.rowView("listview", "Visits").findViewById(R.id.sb_map_enable)).isChecked());
    }

    /**
     * Score = reached / benchmark × weightage: Orders 1 / 100 × 40 = 0.4; Visits 2 / 60 × 30 =
     * 1.0, counting the visit opened for the order and the one posted after it; Collections
     * reached nothing, so 0.
     */
    @Test
    public void repsScoresAreTheShareOfEachBenchmarkReachedTimesItsWeightage() {
        String rep = SignIn.token(backend, Role.SALESMAN);
        // an order (on a visit the server opens for it) and a second visit
        backend.post("order/insert", "{\"cust_id\":\"1\",\"org_id\":\"1\",\"visit_id\":\"\",\"products\":[{\"prod_id\":\"1\",\"prod_price\":\"20\",\"qty\":\"3\"}]}", rep);
        backend.post("visit/insert", "{\"cust_id\":\"1\",\"org_id\":\"1\"}", rep);
        ownPerformance();

        // seed matrix: Orders 40 % of benchmark 100, Visits 30 % of 60, Collections 30 % of 50000
        assertEquals("Score\n0.4000/40.0", score("Orders"));
        assertEquals("Score\n1.0000/30.0", score("Visits"));
        assertEquals("Score\n0.0000/30.0", score("Collections"));
    }

    /** Three visits of the rep, made three days ago (on another phone). */
    private void threeVisitsThreeDaysAgo() {
        // The visits are posted with the rep's token straight to the backend, not through this
        // phone.
        String rep = SignIn.token(backend, Role.SALESMAN);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        // Digits and colons are not pattern letters, so SimpleDateFormat writes 10:00:00 as given
        // after the date three days back.
        String visit = "{\"cust_id\":\"1\",\"org_id\":\"1\",\"add_dt\":\"" + new SimpleDateFormat("yyyy-MM-dd 10:00:00", Locale.US).format(day.getTime()) + "\"}";
        for (int i = 0; i < 3; i++) backend.post("visit/insert", visit, rep);
    }

    /**
     * The default period leaves out visits from three days ago, so Visits scores 0; Weekly takes
     * them in: 3 / 60 × 30 = 1.5.
     */
    @Test
    public void weeklyPeriodCountsTheVisitsOfTheLastDaysThatTodayLeavesOut() {
        threeVisitsThreeDaysAgo();
        ownPerformance();
        assertEquals("Score\n0.0000/30.0", score("Visits"));

        phone.tap("txt_day_popup");
        // The row's text carries a trailing space, and the match must keep it.
        phone.row("listview", "Weekly ");
        // 3 of the 60 visits benchmarked, at 30 %
        assertEquals("Score\n1.5000/30.0", score("Visits"));
    }

    /**
     * After Weekly is picked, the app goes to the background, a flash-message push posts a
     * notification, its tap is replayed and back returns to the performance screen, which must
     * still show Weekly and the weekly score.
     */
    @Test
    public void pickedPeriodStaysShownWhenTheRepComesBackFromANotification() throws Exception {
        threeVisitsThreeDaysAgo();
        ownPerformance();
        phone.tap("txt_day_popup");
        phone.row("listview", "Weekly ");

        // away (the home button), a flash message's notification tapped, then back to this screen
        phone.pressHome();
        Bundle push = new Bundle();
        push.putString("data", new JSONObject().put("push_type", "flash_msg").put("entity_id", "1").put("title", "Flash message")
                .put("body", "Route change from Monday").put("timestamp", "2026-12-17 09:00:00").toString());
        // The push bundle travels as extras on a messaging-event intent, which startCommand hands
        // to the service after create().
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(push)).create().startCommand(0, 1);
        phone.settle();
        NotificationManager tray = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's content intent is a PendingIntent; its shadow's saved intent is the
        // wrapped one, started on the phone as a tap would.
        phone.start(shadowOf(shadowOf(tray).getAllNotifications().get(0).contentIntent).getSavedIntent());
        phone.back();

        assertEquals(phone.describe(), "Weekly ", phone.text("txt_day_popup"));
        assertEquals("Score\n1.5000/30.0", score("Visits"));
    }
}
