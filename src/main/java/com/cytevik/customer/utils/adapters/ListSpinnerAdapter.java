package com.cytevik.customer.utils.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner of plain texts at the given size in sp. With firstItemIsHint, the closed spinner shows
 * the first entry (such as "Gender") greyed, as a prompt; it can still be picked.
 */
public class ListSpinnerAdapter extends ArrayAdapter<String> {

    private final int textSizeSp;
    private final boolean firstItemIsHint;

    public ListSpinnerAdapter(Context context, List<String> items, int textSizeSp, boolean firstItemIsHint) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.textSizeSp = textSizeSp;
        this.firstItemIsHint = firstItemIsHint;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setTextColor(firstItemIsHint && position == 0 ? Color.GRAY : Color.BLACK);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        return view;
    }
}
