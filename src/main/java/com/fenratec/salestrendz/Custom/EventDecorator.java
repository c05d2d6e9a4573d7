/*
 * Calendar decorator that marks chosen days with a short row of coloured dots. The calendar calls
 * shouldDecorate for each day, which is a lookup in a HashSet of CalendarDay values. For the days
 * that match, decorate adds thirteen MyCustomOrangeSpan circles, one per horizontal offset.
 */
package com.fenratec.salestrendz.Custom;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

public class EventDecorator implements DayViewDecorator {

    private int color;
    private CalendarDay day;
    private HashSet<CalendarDay> dates;

    public EventDecorator(int scheduleColor, Collection<CalendarDay> dates) {
        color = scheduleColor;
        // Copying the collection into a HashSet gives constant-time lookups and drops duplicate
        // days; matches rely on CalendarDay equality.
        this.dates = new HashSet<>(dates);
    }

    public EventDecorator(int scheduleColor, CalendarDay d) {
        color = scheduleColor;
        day = d;
        dates = new HashSet<>();
        dates.add(d);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The offsets run from -12 to 12 in steps of 2 and each radius is 1.5. Dots 3 px wide with
        // centres 2 px apart overlap by 1 px, so together they form a bar from -13.5 to 13.5 px
        // around the centre.
        view.addSpan(new MyCustomOrangeSpan(1.5F, color, -12));
        view.addSpan(new MyCustomOrangeSpan(1.5F, color, -10));
        view.addSpan(new MyCustomOrangeSpan(1.5F, color, -8));
        view.addSpan(new MyCustomOrangeSpan(1.5F, color, -6));
        view.addSpan(new MyCustomOrangeSpan(1.5F, color, -4));
        view.addSpan(new MyCustomOrangeSpan(1.5F, color, -2));
        view.addSpan(new MyCustomOrangeSpan(1.5F, color, 0));
        view.addSpan(new MyCustomOrangeSpan(1.5F, color, 2));
        view.addSpan(new MyCustomOrangeSpan(1.5F, color, 4));
        view.addSpan(new MyCustomOrangeSpan(1.5F, color, 6));
        view.addSpan(new MyCustomOrangeSpan(1.5F, color, 8));
        view.addSpan(new MyCustomOrangeSpan(1.5F, color, 10));
        view.addSpan(new MyCustomOrangeSpan(1.5F, color, 12));
    }
}
