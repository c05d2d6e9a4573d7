/*
 * Sorts order-history entries newest first by parsing their timestamp strings with one formatter
 * shared by both methods. Certain pairs of entry types are matched explicitly and compared by the
 * field each type carries: add_dt for an order placed, mdf_dt for every other type. Any other pair
 * goes through dateOf, which turns an unparseable or unsupported entry into null instead of
 * throwing. In both paths the operands are reversed, o2's date against o1's, so that a later
 * timestamp sorts first.
 */
package com.fenratec.salestrendz.Custom;

import com.fenratec.salestrendz.model.OrderHistoryInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class CustomComparatorOrder implements Comparator<Object> {

    /**
     * Day-month-year with 24-hour time to the second; a string in any other layout makes parse
     * throw ParseException.
     */
    private DateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    /**
     * Example: o1 stamped 10:00:00 and o2 stamped 11:00:00 on the same day give d2.compareTo(d1) =
     * 1, so o2 is placed before o1.
     */
    @Override
    public int compare(Object o1, Object o2) {
        int result = 0;
        try {
            // In a listed pair a single bad timestamp throws, and the pair compares equal; the
            // fallback below would instead push only the undated entry to the end.
            if(o1 instanceof OrderHistoryInfo.PartSuppliedModel && o2 instanceof OrderHistoryInfo.PartSuppliedModel){
                result = dateFormat.parse(((OrderHistoryInfo.PartSuppliedModel) o2).getMdf_dt()).compareTo(dateFormat.parse(((OrderHistoryInfo.PartSuppliedModel) o1).getMdf_dt()));

            }else if(o1 instanceof OrderHistoryInfo.OrderPlacedModel && o2 instanceof OrderHistoryInfo.CancelledModel){
                // An order placed has no mdf_dt in use here, so its creation time add_dt is
                // compared with the cancellation's modification time.
                result = dateFormat.parse(((OrderHistoryInfo.CancelledModel) o2).getMdf_dt()).compareTo(dateFormat.parse(((OrderHistoryInfo.OrderPlacedModel) o1).getAdd_dt()));

            }else if(o1 instanceof OrderHistoryInfo.CancelledModel && o2 instanceof OrderHistoryInfo.OrderPlacedModel){
                result = dateFormat.parse(((OrderHistoryInfo.OrderPlacedModel) o2).getAdd_dt()).compareTo(dateFormat.parse(((OrderHistoryInfo.CancelledModel) o1).getMdf_dt()));


            }else if(o1 instanceof OrderHistoryInfo.SuppliedModel && o2 instanceof OrderHistoryInfo.PartSuppliedModel){
                result = dateFormat.parse(((OrderHistoryInfo.PartSuppliedModel) o2).getMdf_dt()).compareTo(dateFormat.parse(((OrderHistoryInfo.SuppliedModel) o1).getMdf_dt()));

            }else if(o1 instanceof OrderHistoryInfo.PartSuppliedModel && o2 instanceof OrderHistoryInfo.SuppliedModel){
                result = dateFormat.parse(((OrderHistoryInfo.SuppliedModel) o2).getMdf_dt()).compareTo(dateFormat.parse(((OrderHistoryInfo.PartSuppliedModel) o1).getMdf_dt()));

            }else if(o1 instanceof OrderHistoryInfo.OrderPlacedModel && o2 instanceof OrderHistoryInfo.PartSuppliedModel){
                result = dateFormat.parse(((OrderHistoryInfo.PartSuppliedModel) o2).getMdf_dt()).compareTo(dateFormat.parse(((OrderHistoryInfo.OrderPlacedModel) o1).getAdd_dt()));

            }else if(o1 instanceof OrderHistoryInfo.PreClosedModel && o2 instanceof OrderHistoryInfo.PartSuppliedModel){
                result = dateFormat.parse(((OrderHistoryInfo.PartSuppliedModel) o2).getMdf_dt()).compareTo(dateFormat.parse(((OrderHistoryInfo.PreClosedModel) o1).getMdf_dt()));

            }else if(o1 instanceof OrderHistoryInfo.PartSuppliedModel && o2 instanceof OrderHistoryInfo.OrderPlacedModel){
                result = dateFormat.parse(((OrderHistoryInfo.OrderPlacedModel) o2).getAdd_dt()).compareTo(dateFormat.parse(((OrderHistoryInfo.PartSuppliedModel) o1).getMdf_dt()));

            }else if(o1 instanceof OrderHistoryInfo.PartSuppliedModel && o2 instanceof OrderHistoryInfo.PreClosedModel){
                result = dateFormat.parse(((OrderHistoryInfo.PreClosedModel) o2).getMdf_dt()).compareTo(dateFormat.parse(((OrderHistoryInfo.PartSuppliedModel) o1).getMdf_dt()));

            }else{
                // Reached for every pair not matched above, including two cancelled, two supplied
                // or two order-placed entries, and any object of another type.
                Date d1 = dateOf(o1);
                Date d2 = dateOf(o2);
                if(d1 != null && d2 != null){
                    result = d2.compareTo(d1);
                }else if(d1 != null){
                    // Only o1 has a date, so a negative result keeps the dated entry ahead of the
                    // undated one.
                    result = -1;
                }else if(d2 != null){
                    result = 1;
                }
            }
        } catch (ParseException e) {
            // The failure is only printed, so sorting continues rather than aborting on one
            // malformed entry.
            e.printStackTrace();
        }
        // Stays 0 for a listed pair whose timestamp fails to parse and for two entries without a
        // usable date; other entries without a usable date sort after dated ones.
        return result;
    }

    /**
     * Returns the timestamp field for each of the five entry types, and null for any other type or
     * for text that does not match the pattern.
     */
    private Date dateOf(Object o) {
        try {
            if(o instanceof OrderHistoryInfo.OrderPlacedModel){
                return dateFormat.parse(((OrderHistoryInfo.OrderPlacedModel) o).getAdd_dt());
            }else if(o instanceof OrderHistoryInfo.CancelledModel){
                return dateFormat.parse(((OrderHistoryInfo.CancelledModel) o).getMdf_dt());
            }else if(o instanceof OrderHistoryInfo.SuppliedModel){
                return dateFormat.parse(((OrderHistoryInfo.SuppliedModel) o).getMdf_dt());
            }else if(o instanceof OrderHistoryInfo.PartSuppliedModel){
                return dateFormat.parse(((OrderHistoryInfo.PartSuppliedModel) o).getMdf_dt());
            }else if(o instanceof OrderHistoryInfo.PreClosedModel){
                return dateFormat.parse(((OrderHistoryInfo.PreClosedModel) o).getMdf_dt());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
