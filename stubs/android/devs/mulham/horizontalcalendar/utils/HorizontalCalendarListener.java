// Stand-in for HorizontalCalendar's listener (devs.mulham.horizontalcalendar 1.3.x, not served
// here), with the tap callback onDateClicked of the patched copy the app was built with.
package devs.mulham.horizontalcalendar.utils;

import java.util.Calendar;

import devs.mulham.horizontalcalendar.HorizontalCalendarView;

public abstract class HorizontalCalendarListener {

    /** The selected (centred) date changed: by selectDate(date, true) or when a scroll settles. */
    public abstract void onDateSelected(Calendar date, int position);

    public void onCalendarScroll(HorizontalCalendarView calendarView, int dx, int dy) {
    }

    /** The user tapped a date; the strip has selected it without calling onDateSelected. */
    public void onDateClicked(Calendar date) {
    }
}
