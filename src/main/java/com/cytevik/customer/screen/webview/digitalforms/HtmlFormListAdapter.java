/*
 * Shows a list of digital forms in a RecyclerView, one row per list entry. Each row gets a label
 * built from the form's kind and service name, plus a status icon and background that mark
 * finished forms. Each row also gets a click handler. Clicks go back through FormSelectListener
 * with the whole list and the row position, so the listener decides what opening a form means. The
 * constructor's list is kept by reference and read on every bind.
 */
package com.cytevik.customer.screen.webview.digitalforms;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.models.appointment.DigitalFormModel;
import com.cytevik.customer.models.enums.FormType;
import com.cytevik.demoanz.R;

import java.util.ArrayList;

public class HtmlFormListAdapter extends RecyclerView.Adapter {
    private Context context;
    private FormSelectListener clickListener;
    ArrayList<DigitalFormModel> digitalForms = new ArrayList<>();


    /**
     * The listener parameter is typed as the listing fragment, which implements
     * FormSelectListener.
     */
    public HtmlFormListAdapter(ArrayList<DigitalFormModel> digitalForms, Context context, HtmlFormListingFragment clickListener) {
        this.digitalForms = digitalForms;
        this.context = context;
        this.clickListener = clickListener;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_htmlform, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ViewHolder) holder, position);
    }

    /**
     * Service forms and tag forms are labelled with the service display name, falling back to the
     * service name and then to an empty string. Guest forms get a fixed label.
     */
    public void bindItemView(ViewHolder holder, int position) {
        DigitalFormModel form = digitalForms.get(position);
        if (form.isServiceForm()) {
            String name = "";
            if (form.getFormDetail() != null && form.getFormDetail().getServiceDisplayName() != null) {
                name = form.getFormDetail().getServiceDisplayName();
            } else if (form.getFormDetail() != null && form.getFormDetail().getServiceName() != null) {
                name = form.getFormDetail().getServiceName();
            }
            holder.formText.setText(String.format(context.getResources().getString(R.string.form_lable_service), name));
        } else {
            if ((form.getFormDetail().getFormType()) == (FormType.GUEST_HTMLFORM.getValue())) {
                holder.formText.setText(context.getResources().getString(R.string.form_lable_guest));
            } else if ((form.getFormDetail().getFormType()) == (FormType.TAG_HTML_FORM.getValue())) {
                String name = "";
                if (form.getFormDetail() != null && form.getFormDetail().getServiceDisplayName() != null) {
                    name = form.getFormDetail().getServiceDisplayName();
                } else if (form.getFormDetail() != null && form.getFormDetail().getServiceName() != null) {
                    name = form.getFormDetail().getServiceName();
                }
                holder.formText.setText(String.format(context.getResources().getString(R.string.form_lable_service), name));
            }

        }

        // A form counts as done if it is submitted, view-only or filled. For example, a form that
        // is filled but not submitted still gets the submitted icon and colour.
        if (form.getFormDetail() != null && (form.getFormDetail().getSubmitted() || form.getFormDetail().getViewonly() || form.getFormDetail().getFilled())) {
            holder.imageFormStatus.setImageResource(R.drawable.icon_form_submitted);
            holder.formFullRl.setBackground(new ColorDrawable(context.getResources().getColor(R.color.form_submitted_color)));
        } else {
            // Rows are recycled, so this branch must restore the holder's saved defaults;
            // otherwise a reused row would keep the submitted look of an earlier form.
            holder.imageFormStatus.setImageDrawable(holder.defaultFormImage);
            holder.formFullRl.setBackground(holder.defaultBackground);
        }

        // A new listener is set on every bind so that a recycled row reports the position it is
        // bound to now, not the one from its earlier use.
        holder.formFullRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onFormSelected(digitalForms, position);
            }
        });


    }

    @Override
    public int getItemCount() {
        if (digitalForms != null) {
            return digitalForms.size();
        }
        return 0;
    }


    /**
     * Holds the row's views plus the icon and background the layout started with, which
     * bindItemView uses to undo the submitted look.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.form_full_rl)
        RelativeLayout formFullRl;
        @BindView(R.id.htmlform_list__form_image)
        ImageView imageFormStatus;
        @BindView(R.id.htmlform_list__form_text)
        TextView formText;
        Drawable defaultFormImage;
        Drawable defaultBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Captured right after binding and before any bind changes them, so these are the
            // layout's own defaults.
            defaultFormImage = imageFormStatus.getDrawable();
            defaultBackground = formFullRl.getBackground();
        }
    }


    /**
     * Receives the full list and the clicked index; the listing fragment implements this.
     */
    public interface FormSelectListener {
        public void onFormSelected(ArrayList<DigitalFormModel> digitalForms, int position);
    }
}
