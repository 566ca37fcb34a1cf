/*
 * Builds a vertical comment box in code, with no layout file. It is a TextInputLayout holding a
 * TextInputEditText that is at least three lines tall. Callers can reach both views for hints and
 * errors, or read and set the text through the plain string accessors.
 */
package com.cytevik.customer.screen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Comment box of the feedback screens: a multi-line text field inside a hinted input layout.
 */
public class CustomCommentView extends LinearLayout {

    private TextInputLayout commentTitle;
    private TextInputEditText comments;

    public CustomCommentView(Context context) {
        // Delegates so the view is built the same way from code and from XML.
        this(context, null);
    }

    public CustomCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        commentTitle = new TextInputLayout(context);
        // Created with the input layout's context, so the field gets the same theme as the layout
        // around it.
        comments = new TextInputEditText(commentTitle.getContext());
        comments.setMinLines(3);
        // The field is added as the layout's child, which is how a TextInputLayout finds the
        // EditText it decorates.
        commentTitle.addView(comments, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(commentTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getFeebackComments() {
        return comments;
    }

    public TextInputLayout getFeedbackCommentTitle() {
        return commentTitle;
    }

    public String getComment() {
        // Returns "" rather than null when the field holds no text.
        return comments.getText() == null ? "" : comments.getText().toString();
    }

    public void setComment(String comment) {
        comments.setText(comment);
    }
}
