package com.fenratec.salestrendz.insight;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Reaching and reading screens as a person would. */
class Views {

    /** Logs in through the login screens and the first sync to the role's home (MainActivity). */
    static void home(Phone phone, Backend backend, Role role) {
        phone.start(SignIn.throughScreens(backend, role));
        phone.waitFor(3000);
        assertEquals(phone.describe(), "MainActivity", phone.current().getClass().getSimpleName());
    }

    /** Taps the home's tab with that label. */
    static void tab(Phone phone, String label) {
        TabWidget tabs = (TabWidget) phone.current().findViewById(android.R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (texts(tabs.getChildTabViewAt(i)).contains(label)) {
                tabs.getChildTabViewAt(i).performClick();
                phone.settle();
                return;
            }
        }
        throw new AssertionError("no tab " + label + " on " + phone.describe());
    }

    /** Taps the row showing that text in a shown list view with that id name (the screen's, or a sheet's over it). */
    static void tapItem(Phone phone, String listId, String text) {
        List<AdapterView<?>> lists = new ArrayList<>();
        lists(phone.current().getWindow().getDecorView(), phone.find(listId).getId(), lists);
        for (AdapterView<?> list : lists) {
            Adapter a = list.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                if (texts(a.getView(i, null, list)).contains(text)) {
                    list.performItemClick(a.getView(i, null, list), i, a.getItemId(i));
                    phone.settle();
                    return;
                }
            }
        }
        throw new AssertionError("no row " + text + " in " + listId + " on " + phone.describe());
    }

    /** Taps the row showing that text in the given list (a popup's). */
    static void tapListItem(Phone phone, AdapterView<?> list, String text) {
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (texts(a.getView(i, null, list)).contains(text)) {
                list.performItemClick(a.getView(i, null, list), i, a.getItemId(i));
                phone.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void lists(View v, int id, List<AdapterView<?>> out) {
        if (!v.isShown()) return;
        if (v.getId() == id && v instanceof AdapterView) out.add((AdapterView<?>) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    static String text(Phone phone, String idName) {
        return ((TextView) phone.find(idName)).getText().toString();
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Lays the list out on a phone-sized screen and taps the view with that id name in the row at that position. */
    static void tapRow(Phone phone, RecyclerView list, int position, String rowViewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        int id = row.getResources().getIdentifier(rowViewId, "id", row.getContext().getPackageName());
        row.findViewById(id).performClick();
        phone.settle();
    }
}
