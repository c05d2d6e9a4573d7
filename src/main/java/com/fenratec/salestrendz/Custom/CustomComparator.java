package com.fenratec.salestrendz.Custom;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Sorts a day's mixed activity entries (visits, orders, stock, returns, comments, live images,
 * collections ...) newest first, like CustomComparatorOrder does for order history. Each entry is
 * dated by its getAdd_dt(), or by getMdf_dt() when it has no add date (orders). Entries without a
 * readable date go last, in their order.
 */
public class CustomComparator implements Comparator<Object> {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd"};

    @Override
    public int compare(Object o1, Object o2) {
        Date d1 = dateOf(o1);
        Date d2 = dateOf(o2);
        if (d1 == null && d2 == null) return 0;
        if (d1 == null) return 1;
        if (d2 == null) return -1;
        return d2.compareTo(d1);
    }

    private static Date dateOf(Object o) {
        if (o == null) return null;
        Date d = parse(call(o, "getAdd_dt"));
        return d != null ? d : parse(call(o, "getMdf_dt"));
    }

    private static String call(Object o, String getter) {
        try {
            Method m = o.getClass().getMethod(getter);
            Object v = m.invoke(o);
            return v == null ? null : v.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static Date parse(String value) {
        if (value == null || value.trim().isEmpty()) return null;
        for (String p : PATTERNS) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
            f.setLenient(false);
            try {
                return f.parse(value.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
