// Stand-in for HorizontalCalendar (devs.mulham.horizontalcalendar:horizontalcalendar 1.3.x, not
// served here): a strip of the days in a range, datesNumberOnScreen wide, top/middle/bottom texts.
// The selected day is drawn in the selected colours; the config's highlighted day gets a light
// background. Tapping a day selects it and calls onDateClicked; a scroll that settles on a new
// centre day (scrolls snap to a day) selects that day and calls onDateSelected.
package devs.mulham.horizontalcalendar;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

/**
 * Construction lists one Calendar per day from the start day up to the end day, attaches
 * DaysAdapter and a snap helper, then selects the default day, or today, at once, before any
 * listener can be set. selectedPosition is the shared state: selectDate and a settled scroll set
 * it, setRange clears it, and each refresh rebinds every cell so the one at that position takes
 * the selected colours. A layout change that alters the side padding posts new padding, a refresh
 * and a recentring.
 */
public final class HorizontalCalendar {

    private final HorizontalCalendarView calendarView;
    private final HorizontalCalendarConfig config;
    private final int numberOfDatesOnScreen;
    private final List<Calendar> dates = new ArrayList<>();
    private final DaysAdapter adapter = new DaysAdapter();
    private HorizontalCalendarListener calendarListener;
    private int selectedPosition = RecyclerView.NO_POSITION;

    private HorizontalCalendar(Builder builder) {
        calendarView = builder.rootView.findViewById(builder.viewId);
        config = builder.configBuilder != null ? builder.configBuilder.config : new HorizontalCalendarConfig();
        numberOfDatesOnScreen = Math.max(1, builder.numberOfDatesOnScreen);
        setRange(builder.startDate, builder.endDate);
        calendarView.setAdapter(adapter);
        calendarView.setClipToPadding(false);
        new LinearSnapHelper().attachToRecyclerView(calendarView);
        calendarView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final int side = (right - left) * (numberOfDatesOnScreen - 1) / (2 * numberOfDatesOnScreen);
                if (side != calendarView.getPaddingLeft()) {
                    calendarView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Side padding of half the strip less half a cell lets every day reach the centre.
                            calendarView.setPadding(side, calendarView.getPaddingTop(), side, calendarView.getPaddingBottom());
                            refresh();
                            centerSelected();
                        }
                    });
                }
            }
        });
        calendarView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (calendarListener != null) {
                    calendarListener.onCalendarScroll(calendarView, dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int center = newState == RecyclerView.SCROLL_STATE_IDLE ? calendarView.getPositionOfCenterItem() : RecyclerView.NO_POSITION;
                if (center >= 0 && center != selectedPosition) {
                    selectedPosition = center;
                    refresh();
                    if (calendarListener != null) {
                        calendarListener.onDateSelected((Calendar) dates.get(center).clone(), center);
                    }
                }
            }
        });
        selectDate(builder.defaultSelectedDate != null ? builder.defaultSelectedDate : Calendar.getInstance(), true);
    }

    public void setCalendarListener(HorizontalCalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    /** immediate: centre the day at once and call onDateSelected; otherwise scroll it to the centre quietly. */
    public void selectDate(Calendar date, boolean immediate) {
        int position = positionOfDate(date);
        if (position < 0) {
            return;
        }
        selectedPosition = position;
        refresh();
        if (immediate) {
            centerSelected();
            if (calendarListener != null) {
                calendarListener.onDateSelected((Calendar) dates.get(position).clone(), position);
            }
        } else {
            calendarView.smoothScrollToPosition(position);
        }
    }

    private void centerSelected() {
        if (selectedPosition >= 0) {
            calendarView.stopScroll();
            ((LinearLayoutManager) calendarView.getLayoutManager()).scrollToPositionWithOffset(selectedPosition, 0);
        }
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void setRange(Calendar startDate, Calendar endDate) {
        dates.clear();
        Calendar day = (Calendar) startDate.clone();
        while (!sameDay(day, endDate) && day.before(endDate)) {
            dates.add((Calendar) day.clone());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        dates.add(day);
        selectedPosition = RecyclerView.NO_POSITION;
    }

    public HorizontalCalendarView getCalendarView() {
        return calendarView;
    }

    public HorizontalCalendarConfig getConfig() {
        return config;
    }

    public int positionOfDate(Calendar date) {
        for (int i = 0; i < dates.size(); i++) {
            if (sameDay(dates.get(i), date)) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private class DaysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 8, 0, 8);
            for (int i = 0; i < 3; i++) {
                TextView text = new TextView(parent.getContext());
                text.setGravity(Gravity.CENTER);
                text.setTextSize(i == 1 ? 22 : 13);
                cell.addView(text);
            }
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Calendar day = dates.get(position);
            LinearLayout cell = (LinearLayout) holder.itemView;
            int width = calendarView.getLayoutManager().getWidth() / numberOfDatesOnScreen;
            cell.setLayoutParams(new RecyclerView.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            boolean selected = position == selectedPosition;
            Boolean available = config.availability.get(new SimpleDateFormat("yyyy-M-d").format(day.getTime()));
            Calendar highlighted = Calendar.getInstance();
            if (config.highlightedDate != null) {
                highlighted.setTime(config.highlightedDate);
            }
            cell.setBackgroundColor(config.highlightedDate != null && sameDay(day, highlighted) ? 0x33FFFFFF : Color.TRANSPARENT);
            cell.setAlpha(Boolean.FALSE.equals(available) ? 0.4f : 1f);
            String[] formats = {config.formatTopText, config.formatMiddleText, config.formatBottomText};
            for (int i = 0; i < 3; i++) {
                TextView text = (TextView) cell.getChildAt(i);
                text.setText(new SimpleDateFormat(formats[i]).format(day.getTime()));
                text.setTextColor(i == 1 ? (selected ? config.colorMiddleSelected : config.colorMiddleNormal)
                        : (selected ? config.textColorSelected : config.textColorNormal));
            }
            TextView middle = (TextView) cell.getChildAt(1);
            middle.setPaintFlags(Boolean.FALSE.equals(available) ? middle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG
                    : middle.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            cell.getChildAt(0).setVisibility(config.showTopText ? View.VISIBLE : View.GONE);
            cell.getChildAt(2).setVisibility(config.showBottomText ? View.VISIBLE : View.GONE);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tapped = holder.getBindingAdapterPosition();
                    if (tapped == RecyclerView.NO_POSITION) {
                        return;
                    }
                    selectDate(dates.get(tapped), false);
                    if (calendarListener != null) {
                        calendarListener.onDateClicked((Calendar) dates.get(tapped).clone());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dates.size();
        }
    }

    public static class Builder {

        private final View rootView;
        private final int viewId;
        private Calendar startDate;
        private Calendar endDate;
        private int numberOfDatesOnScreen = 5;
        private ConfigBuilder configBuilder;
        private Calendar defaultSelectedDate;

        public Builder(View rootView, int viewId) {
            this.rootView = rootView;
            this.viewId = viewId;
        }

        public Builder range(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder datesNumberOnScreen(int numberOfItemsOnScreen) {
            this.numberOfDatesOnScreen = numberOfItemsOnScreen;
            return this;
        }

        public ConfigBuilder configure() {
            if (configBuilder == null) {
                configBuilder = new ConfigBuilder(this);
            }
            return configBuilder;
        }

        public Builder defaultSelectedDate(Calendar date) {
            this.defaultSelectedDate = date;
            return this;
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }
}
