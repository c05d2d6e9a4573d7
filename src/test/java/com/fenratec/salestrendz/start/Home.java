package com.fenratec.salestrendz.start;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TabHost;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

import java.util.ArrayList;
import java.util.List;

/** What the start tests share: reaching a role's home from the launcher, and moving about in it. */
final class Home {

    private Home() {
    }

    /** Launcher, number, the OTP the server issued, first sync: ends on the role's home. */
    static void reach(Phone phone, Backend backend, Role role) {
        phone.launch();
        phone.waitFor(2000);
        phone.type("edt_mobile_number", role.mobile);
        phone.tap("btn_signin");
        phone.type("pinView", backend.lastOtp(role.mobile));
        phone.tap("btn_signin");
        phone.waitFor(2000);
    }

    /** Taps the tab at that index of MainActivity's tab host. */
    static void tab(Phone phone, int index) {
        TabHost host = (TabHost) phone.find("tabhost");
        host.getTabWidget().getChildTabViewAt(index).performClick();
        phone.settle();
    }

    /** Taps the tab at that index of a TabLayout (its strip of tab views is its first child). */
    static void pagerTab(Phone phone, String tabsId, int index) {
        ((ViewGroup) ((ViewGroup) phone.find(tabsId)).getChildAt(0)).getChildAt(index).performClick();
        phone.settle();
    }

    /**
     * Taps the row of a shown list (of that id name; pages of a pager may each have one) whose item reads as the text:
     * through the list's item listener, or else the listener the adapter set on the row.
     */
    static void row(Phone phone, String listId, String text) {
        AdapterView<?> list = listWith(phone, listId, text);
        int i = position(list, text);
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        View v = adapter.getView(i, null, list);
        if (list.getOnItemClickListener() != null) list.performItemClick(v, i, adapter.getItemId(i));
        else v.performClick();
        phone.settle();
    }

    /** Taps the view with that id name in the row of a shown list whose item reads as the text (its own listener). */
    static void tapInRow(Phone phone, String listId, String text, String viewId) {
        AdapterView<?> list = listWith(phone, listId, text);
        View v = ((ListAdapter) list.getAdapter()).getView(position(list, text), null, list);
        v.findViewById(v.getResources().getIdentifier(viewId, "id", v.getContext().getPackageName())).performClick();
        phone.settle();
    }

    /** The row view of a shown list whose item reads as the text, as its adapter makes it now. */
    static View rowView(Phone phone, String listId, String text) {
        AdapterView<?> list = listWith(phone, listId, text);
        return ((ListAdapter) list.getAdapter()).getView(position(list, text), null, list);
    }

    private static AdapterView<?> listWith(Phone phone, String listId, String text) {
        int id = phone.current().getResources().getIdentifier(listId, "id", phone.current().getPackageName());
        List<AdapterView<?>> lists = new ArrayList<>();
        collect(phone.current().getWindow().getDecorView(), id, lists);
        for (AdapterView<?> list : lists) {
            if (position(list, text) >= 0) return list;
        }
        throw new AssertionError("no row " + text + " in " + listId + " on " + phone.describe());
    }

    private static int position(AdapterView<?> list, String text) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (text.equals(name(adapter.getItem(i))) || texts(adapter.getView(i, null, list)).contains(text)) return i;
        }
        return -1;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof android.widget.TextView) out.add(String.valueOf(((android.widget.TextView) v).getText()));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static void collect(View v, int id, List<AdapterView<?>> out) {
        if (!v.isShown()) return;
        if (v.getId() == id && v instanceof AdapterView) out.add((AdapterView<?>) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** Lays a list out as on a screen, so its rows exist as views. */
    static RecyclerView layOut(Phone phone, String listId) {
        RecyclerView list = (RecyclerView) phone.find(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** Taps the view with that id name inside the row at a position of a RecyclerView, laid out as on screen. */
    static void tapRow(Phone phone, String listId, int position, String rowViewId) {
        RecyclerView list = layOut(phone, listId);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.findViewById(row.getResources().getIdentifier(rowViewId, "id", row.getContext().getPackageName())).performClick();
        phone.settle();
    }

    private static String name(Object item) {
        try {
            return String.valueOf(item.getClass().getMethod("getName").invoke(item));
        } catch (ReflectiveOperationException e) {
            return String.valueOf(item);
        }
    }
}
