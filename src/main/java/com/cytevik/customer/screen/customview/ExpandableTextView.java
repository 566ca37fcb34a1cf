/*
 * A TextView that, once laid out, cuts text running past the collapsed line count down to its
 * first lines and ends them with a clickable "...more". When expanded, it appends a clickable
 * "...less" instead. onTextChanged stores the full text in the view tag and posts a runnable that
 * reads the layout and rewrites the text. Each rewrite calls onTextChanged again, so the "...more"
 * test on the tag and the span test on the expanded branch stop the loop. ToggleSpan flips the
 * state through setExpanded, tells the listener about the attached service or variant, and
 * restores the tagged text, which starts the cycle again.
 */
package com.cytevik.customer.screen.customview;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.cytevik.customer.models.appointment.Service;
import com.cytevik.customer.models.appointment.Variant;
import com.cytevik.demoanz.R;

public class ExpandableTextView extends AppCompatTextView {

    private static final String TAG = ExpandableTextView.class.getName();

    static String getClassName() {
        return TAG;
    }

    /**
     * Lines shown while collapsed. The overridden setMaxLines also writes this field, so after
     * setExpanded(true) it holds Integer.MAX_VALUE and the posted runnable leaves the view
     * unlimited.
     */
    private int collapsedLines = 2;
    /**
     * Last value passed to setMaxLines, exposed through getMyMaxLines.
     */
    private int currentMaxLines = Integer.MAX_VALUE;
    private boolean expanded;
    private String moreText = "more";
    private String lessText = "less";
    private String ellipsisText = "...";

    int linkColor;
    private Variant variant;
    private Service service;
    private ExpandStateListener expandListener;

    public interface ExpandStateListener {
        void onVariantExpandChanged(Variant variant, boolean expand);

        void onServiceExpandChanged(Service service, boolean expand);
    }

    public ExpandableTextView(Context context) {
        super(context);
        // Each constructor reads the link colour, since inflation may use any of them; ToggleSpan
        // paints its text with it.
        linkColor = context.getResources().getColor(R.color.link_color);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linkColor = context.getResources().getColor(R.color.link_color);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linkColor = context.getResources().getColor(R.color.link_color);
    }

    @Override
    protected void onTextChanged(final CharSequence text, int start, int before, int after) {
        // The tag keeps the last full text. Empty text and text already holding "...more" are not
        // stored, so truncating never overwrites it.
        if (text.length() > 0 && !text.toString().contains(ellipsisText + moreText)) {
            setTag(text);
        }

        // Posted because the line count and layout are only known after the new text has been laid
        // out.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(getClassName(), "Expand>>" + getLineCount()
                            + " " + collapsedLines + " " + isExpanded());
                    // Truncate only when collapsed and the laid-out text runs past the collapsed
                    // line count.
                    if (getLineCount() > collapsedLines && text.length() > 0 && !isExpanded()) {
                        int index = 0;
                        int last, start;
                        StringBuilder builder = new StringBuilder();
                        // Joins the characters of the first collapsedLines lines, using each
                        // line's end offset as the next start; line ends 40 and 80 give text[0,40)
                        // + text[40,80).
                        for (int i = 0; i < collapsedLines; i++) {
                            start = index;
                            last = getLayout().getLineEnd(i);
                            index = last;
                            String substr = text.toString().substring(start, last);
                            builder.append(substr);
                        }
                        // Cut the visible lines short to make room for the "...more" link
                        String truncatedText = builder.substring(0, Math.max(0, builder.length()
                                - (ellipsisText.length() + moreText.length() + collapsedLines)))
                                + ellipsisText + moreText;
                        // With the defaults, 3 + 4 + 2 = 9 characters are cut. For example, 80
                        // visible characters keep 71 and end with "...more". Text shorter than 9
                        // characters keeps none of them and shows only "...more".
                        setText(makeReadMoreClickable(Html.fromHtml(truncatedText), ellipsisText
                                + moreText));
                        setMovementMethod(LinkMovementMethod.getInstance());
                    } else if (getLineCount() < collapsedLines && text.length() > 0 && isExpanded()
                            && !(text instanceof Spanned
                            && ((Spanned) text).getSpans(0, text.length(), ToggleSpan.class).length > 0)) {
                        // Reached when expanded with fewer lines than collapsedLines
                        // (Integer.MAX_VALUE while expanded) and no ToggleSpan in the text yet;
                        // the span test keeps the setText below from appending again on re-entry.
                        StringBuilder builder = new StringBuilder();
                        builder.append(text);
                        String expandedText;
                        String inputStr = text.toString();
                        // Appends "...less" once; text that already ends with it is used as is.
                        if (!(text.toString().endsWith(ellipsisText + lessText))) {
                            expandedText = inputStr + ellipsisText + lessText;
                        } else {
                            expandedText = inputStr;
                        }

                        // Parsed as HTML like the collapsed text, so the link is searched for in
                        // the parsed characters.
                        setText(makeReadMoreClickable(Html.fromHtml(expandedText),
                                ellipsisText + lessText));
                        setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        // Otherwise the text stays as set and only compound drawables are cleared.
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                } catch (StringIndexOutOfBoundsException e) {
                    // Substring failures are only printed, and the max-lines reset below still
                    // runs.
                    e.printStackTrace();
                }

                // Reapplies collapsedLines after every change: 2 when collapsed, Integer.MAX_VALUE
                // when expanded.
                setMaxLines(collapsedLines);
            }
        });
    }


    @Override
    public void setMaxLines(int maxlines) {
        // Both fields follow every call, including those from setExpanded, which is how
        // collapsedLines comes to hold Integer.MAX_VALUE.
        this.collapsedLines = maxlines;
        this.currentMaxLines = maxlines;
        super.setMaxLines(maxlines);
    }

    public int getMyMaxLines() {
        return currentMaxLines;
    }

    private SpannableStringBuilder makeReadMoreClickable(Spanned html, String searchQuery) {
        String fullText = html.toString();
        SpannableStringBuilder sp = new SpannableStringBuilder(html);
        // The span starts after the ellipsis, so only the word is clickable: for "abc...more" the
        // match at 3 gives a span from 6 to 10.
        int startIndexOfLink = fullText.indexOf(searchQuery);
        sp.setSpan(new ToggleSpan(), startIndexOfLink + ellipsisText.length(),
                startIndexOfLink + searchQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    public class ToggleSpan extends ClickableSpan {

        @Override
        public void onClick(View v) {
            // Max lines is Integer.MAX_VALUE only after setExpanded(true), so this test chooses
            // between collapsing and expanding.
            if (getMaxLines() == Integer.MAX_VALUE) {
                setExpanded(false);
                if (service != null)
                    expandListener.onServiceExpandChanged(service, false);
                if (variant != null)
                    expandListener.onVariantExpandChanged(variant, false);
                collapsedLines = 2;
                // Restoring the tagged text triggers onTextChanged, which re-truncates or appends
                // "...less" for the new state.
                setText(ExpandableTextView.this.getTag().toString());
                invalidate();
            } else {
                setExpanded(true);
                if (service != null)
                    expandListener.onServiceExpandChanged(service, true);
                if (variant != null)
                    expandListener.onVariantExpandChanged(variant, true);
                setText(ExpandableTextView.this.getTag().toString());
                invalidate();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The link is drawn underlined in the colour read at construction.
            ds.setUnderlineText(true);
            ds.setColor(linkColor);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        // Expanded means no line limit; collapsing always returns to 2 lines.
        if (expanded) {
            setMaxLines(Integer.MAX_VALUE);
        } else {
            setMaxLines(2);
        }
        this.expanded = expanded;
    }

    public void setLoaded(Service service) {
        this.service = service;
    }

    public void setVariantLoaded(Variant v) {
        this.variant = v;
    }

    public void setExpandListener(ExpandStateListener expandListener) {
        this.expandListener = expandListener;
    }
}
