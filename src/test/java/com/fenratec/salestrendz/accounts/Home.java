package com.fenratec.salestrendz.accounts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenratec.salestrendz.Utills.Service_Syc;
import com.fenratec.salestrendz.model.MoreModel;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The accounts tests' way in: login through the screens, first sync, the role's home with the background sync done. */
class Home {

    /** Logs in as the role, reaches MainActivity and runs the work MainActivity enqueues (Service_Syc). */
    static void reach(Phone phone, Backend backend, Role role) throws Exception {
        phone.start(SignIn.throughScreens(backend, role));
        phone.waitFor(3000);
        assertEquals(phone.describe(), "MainActivity", phone.current().getClass().getSimpleName());
        Service_Syc service = Robolectric.buildService(Service_Syc.class).create().get();
        Method work = Service_Syc.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent(phone.current(), Service_Syc.class).putExtra("maxCountValue", 1000));
        phone.settle();
    }

    /** Taps the home screen's tab at that index. */
    static void tab(Phone phone, int index) {
        ((TabHost) phone.find("tabhost")).getTabWidget().getChildTabViewAt(index).performClick();
        phone.settle();
    }

    /** The view with this id name inside the shown fragment of that class (pages of a ViewPager share ids). */
    static View inFragment(Phone phone, Class<?> fragment, String idName) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) phone.current())
                .getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(f.getResources().getIdentifier(idName, "id", f.getContext().getPackageName()));
            }
        }
        throw new AssertionError("no " + fragment.getSimpleName() + " on " + phone.describe());
    }

    /** Taps the More tab's row of that name. */
    static void more(Phone phone, String name) {
        ListView list = (ListView) phone.find("listview");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MoreModel.SubModel && name.equals(((MoreModel.SubModel) item).getName())) {
                list.performItemClick(row(list, i), i, i);
                phone.settle();
                return;
            }
        }
        throw new AssertionError("no More row " + name + " on " + phone.describe());
    }

    /** Taps the row of the showing dialog's list whose text is the given one. */
    static void pickInDialog(Phone phone, String text) {
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).equals(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                phone.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in the dialog");
    }

    /** The row views of a list's adapter, as a phone would lay them out. */
    static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /**
     * The activity on top finished with a result: hands it to the activity below, as the system does for
     * startActivityForResult.
     */
    static void deliverResult(Phone phone, Activity child, Intent started) {
        phone.settle();
        shadowOf(phone.current()).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        phone.settle();
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
