/*
 * Shows the app's standard alert dialogs and renders dialog text as either plain text or web
 * content. The button dialogs use the dark AlertDialogDarkStyle theme on Lollipop and newer and
 * the default theme below that. Dialogs that must report a choice cannot be cancelled, and they
 * pass the choice to a DialogClickListener or an ItemSelectListener. loadContentInto chooses
 * between a WebView and a TextView for a string. showWebViewDialog applies it to the message and
 * the same rule to the title, then records an analytics event.
 */
package com.cytevik.customer.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cytevik.demoanz.R;

import java.util.HashMap;

public class DialogUtils {
    public static void showConfirmDialog(Context context, String message, String posButtonName, String negButtonName,
                                         final DialogClickListener dialogClickListener) {
        AlertDialog.Builder builder;
        // On API 21 and up the dark style is applied; the same branch recurs in each themed dialog
        // below.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, R.style.AlertDialogDarkStyle);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        // Not cancelable, so back press cannot close it without a button, and the listener hears
        // true for the positive button or false for the negative one.
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(posButtonName,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialogClickListener.onClickDialog(true);
                                dialog.cancel();
                            }
                        })
                .setNegativeButton(negButtonName,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialogClickListener.onClickDialog(false);
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        if (context != null) {
            alert.show();
        }
    }

    /**
     * @param content - main content as string
     * @param web     - The webview into which the content would be rendered
     * @param text    - Textview into which the main content would be rendered
     */
    public static void loadContentInto(final String content, final WebView web, final TextView text) {
        // content is appended to a StringBuilder, so a null content becomes the text "null" and
        // goes to the TextView.
        final StringBuilder msg = new StringBuilder();
        msg.append(content);
        if (msg.toString().trim().matches("https?://\\S+") || msg.toString().contains("</") || msg.toString().contains("<")) {
            if (msg.toString().contains("</") || msg.toString().contains("<")) {
                // Markup is loaded as inline HTML; only a bare URL with no "<" reaches loadUrl
                // below.
                web.loadData(msg.toString(), "text/html", "UTF-8");
            } else
                web.loadUrl(msg.toString().trim());
            // Exactly one of the two views ends up visible in each branch.
            web.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
        } else {
            text.setText(msg);
            web.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
        }
    }

    public static void showWebViewDialog(final String title, final String message, final Context context, final String source) {
        AlertDialog.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, R.style.AlertDialogDarkStyle);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        LayoutInflater factory = LayoutInflater.from(context);
        // Inflated without a parent; the dialog hosts it through setView below.
        final View view = factory.inflate(R.layout.custom_alert_dialog, null);
        final WebView webViewTitle = (WebView) view.findViewById(R.id.alert_title);
        final WebView webViewMsg = (WebView) view.findViewById(R.id.alert_msg);
        final TextView tvTitle = (TextView) view.findViewById(R.id.alert_title_text);
        final TextView tvMsg = (TextView) view.findViewById(R.id.alert_msg_text);
        RelativeLayout webTitleLyt = (RelativeLayout) view.findViewById(R.id.webview_title_lyt);
        RelativeLayout textTitleLyt = (RelativeLayout) view.findViewById(R.id.text_title_lyt);


        final WebSettings webSettingsTitle = webViewTitle.getSettings();
        final WebSettings webSettings = webViewMsg.getSettings();
        // Both WebViews run JavaScript, so scripts inside HTML titles and messages execute.
        webSettingsTitle.setJavaScriptEnabled(true);
        webSettings.setJavaScriptEnabled(true); // Webview has javascript enabled
        final StringBuilder titleStr = new StringBuilder();
        titleStr.append(title);
        // The message uses the shared routing. The title repeats the same test inline because it
        // toggles its wrapping layouts instead of the views themselves.
        loadContentInto(message, webViewMsg, tvMsg);

        if (titleStr.toString().trim().matches("https?://\\S+") || titleStr.toString().contains("</") || titleStr.toString().contains("<")) {
            if (titleStr.toString().contains("</") || titleStr.toString().contains("<")) {
                webViewTitle.loadData(titleStr.toString(), "text/html", "UTF-8");
            } else
                webViewTitle.loadUrl(titleStr.toString().trim());
            // Only a web-rendered title gets the grey background.
            webViewTitle.setBackgroundColor(Color.parseColor("#DBDBDB"));
            webTitleLyt.setVisibility(View.VISIBLE);
            textTitleLyt.setVisibility(View.GONE);
        } else {
            tvTitle.setText(titleStr);
            webTitleLyt.setVisibility(View.GONE);
            textTitleLyt.setVisibility(View.VISIBLE);
        }
        builder.setView(view);
        builder.setNegativeButton(R.string.close,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Lets a long plain-text message scroll inside its TextView.
        tvMsg.setMovementMethod(new ScrollingMovementMethod());
        final AlertDialog alert = builder.create();
        if (context != null) {
            alert.show();
        }
        // The button is read after show because AlertDialog creates its button views when shown;
        // setAllCaps(false) keeps the close label in its original case.
        Button btn = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        btn.setAllCaps(false);
        // Each call records a WEB_VIEW_OPENED event with the caller's source under "From".
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("From", source);
        AnalyticsTracker.trackEvent(AnalyticsEvents.Dialog.WEB_VIEW_OPENED, attrs);
    }

    public static void showCallbackDialog(Context context, String message, String posButtonName,
                                          final DialogClickListener dialogClickListener) {
        AlertDialog.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, R.style.AlertDialogDarkStyle);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        // A single-button variant with an empty title; since it cannot be cancelled, the listener
        // only ever receives true.
        builder.setTitle("")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(posButtonName,
                        (dialog, which) -> {
                            dialogClickListener.onClickDialog(true);
                            dialog.cancel();
                        });
        AlertDialog alert = builder.create();
        if (context != null) {
            alert.show();
        }
    }
    /***
     * @param context-windowactivity context
     * @param posButtonName-positive button label
     * @param negButtonName-negative button label
     * @param dialogClickListener-callback class to notify the button click
     */
    public static void showTwoButtonDialog(Context context, String title, String message, String posButtonName, String negButtonName,
                                           final DialogClickListener dialogClickListener) {
        AlertDialog.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, R.style.AlertDialogDarkStyle);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        // Same flow as showConfirmDialog plus a title: true for the positive button, false for the
        // negative one.
        builder.setTitle(title).setMessage(message)
                .setCancelable(false)
                .setPositiveButton(posButtonName,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialogClickListener.onClickDialog(true);
                                dialog.cancel();
                            }
                        })
                .setNegativeButton(negButtonName,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialogClickListener.onClickDialog(false);
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        if (context != null) {
            alert.show();
        }
    }
    /***
     * @param context-windowactivity context
     * @param pos-unused
     * @param title- title of the list dialog
     * @param items-items to be added to the list
     * @param itemSelectListerner-callback class to notify the item click
     */
    public static void showListDialog(Context context, String pos, String title, String[] items, final ItemSelectListener itemSelectListerner) {
        // Uses the default theme on every version and is cancelable, so back press closes it
        // without calling the listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // which is the zero-based item index: with items {"A", "B", "C"}, tapping "B" reports 1.
        builder.setTitle(title).setCancelable(true).setItems(items,
                (dialog, which) -> itemSelectListerner.onItemSelected(which));
        AlertDialog alert = builder.create();
        if (context != null) {
            alert.show();
        }
    }
    /***
     * @param context-windowactivity context
     * @param msg-message of the dialog
     */
    public static void showAlertDialog(Context context, String title, String msg) {
        AlertDialog.Builder builder ;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, R.style.AlertDialogDarkStyle);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        // OK only dismisses the dialog with no callback, and because the dialog is cancelable,
        // back press also closes it.
        builder.setTitle(title)
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(R.string.ok_lable, (dialog, which) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        if (context != null) {
            alert.show();
        }
    }
    /**
     * @param positiveButtonIndex-index of the selected item
     */
    public interface ItemSelectListener {
        /**
         * Receives the zero-based index of the tapped list item.
         */
        void onItemSelected(int positiveButtonIndex);
    }


    /**
     * @param status-dialog status
     */
    public interface DialogClickListener {
        /**
         * Receives true for the positive button and false for the negative one in the dialogs
         * here.
         */
        void onClickDialog(boolean status);
    }

}
