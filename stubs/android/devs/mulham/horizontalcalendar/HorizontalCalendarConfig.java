// Stand-in for HorizontalCalendar's HorizontalCalendarConfig (devs.mulham.horizontalcalendar
// 1.3.x, not served here): text formats and colours, plus the patched copy's day availability
// (keys "yyyy-M-d"; false shows the day struck through and faded) and highlighted day.
package devs.mulham.horizontalcalendar;

import android.graphics.Color;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HorizontalCalendarConfig {

    String formatTopText = "MMM";
    String formatMiddleText = "dd";
    String formatBottomText = "EEE";
    boolean showTopText = true;
    boolean showBottomText = true;
    int textColorNormal = Color.GRAY;
    int textColorSelected = Color.BLACK;
    int colorMiddleNormal = Color.GRAY;
    int colorMiddleSelected = Color.BLACK;
    final Map<String, Boolean> availability = new HashMap<>();
    Date highlightedDate;

    public void setDateAvailability(HashMap<String, Boolean> dateAvailability) {
        availability.clear();
        availability.putAll(dateAvailability);
    }

    public void setHighlightedDate(Date date) {
        highlightedDate = date;
    }
}
