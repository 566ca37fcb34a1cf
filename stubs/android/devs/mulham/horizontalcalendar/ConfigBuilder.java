// Stand-in for HorizontalCalendar's ConfigBuilder (devs.mulham.horizontalcalendar 1.3.x, not
// served here): the configure() ... end() part of the builder chain.
package devs.mulham.horizontalcalendar;

/**
 * Setters write into the one HorizontalCalendarConfig that the built HorizontalCalendar uses as
 * is, so a later setter call shows after the next refresh; end() returns the builder that created
 * this one.
 */
public class ConfigBuilder {

    private final HorizontalCalendar.Builder calendarBuilder;
    final HorizontalCalendarConfig config = new HorizontalCalendarConfig();

    ConfigBuilder(HorizontalCalendar.Builder calendarBuilder) {
        this.calendarBuilder = calendarBuilder;
    }

    public ConfigBuilder formatTopText(String format) {
        config.formatTopText = format;
        return this;
    }

    public ConfigBuilder formatMiddleText(String format) {
        config.formatMiddleText = format;
        return this;
    }

    public ConfigBuilder formatBottomText(String format) {
        config.formatBottomText = format;
        return this;
    }

    public ConfigBuilder showTopText(boolean show) {
        config.showTopText = show;
        return this;
    }

    public ConfigBuilder showBottomText(boolean show) {
        config.showBottomText = show;
        return this;
    }

    public ConfigBuilder textColor(int textColorNormal, int textColorSelected) {
        config.textColorNormal = textColorNormal;
        config.textColorSelected = textColorSelected;
        return this;
    }

    public ConfigBuilder colorTextMiddle(int colorMiddleNormal, int colorMiddleSelected) {
        config.colorMiddleNormal = colorMiddleNormal;
        config.colorMiddleSelected = colorMiddleSelected;
        return this;
    }

    public HorizontalCalendar.Builder end() {
        return calendarBuilder;
    }
}
