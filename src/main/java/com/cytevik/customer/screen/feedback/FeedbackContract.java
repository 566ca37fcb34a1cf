/*
 * Declares the feedback pair, in which each presenter request is keyed by an appointment group id
 * and answered through View2's callbacks. View2 does not extend BaseView, so the presenter reaches
 * the screen through onPresenterAttached instead.
 */
package com.cytevik.customer.screen.feedback;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.models.appointment.InvoiceResponse;
import com.cytevik.customer.models.feedback.FeedbackGetResponseNew;
import com.cytevik.customer.models.feedback.FeedbackPostRequest;
import com.cytevik.customer.models.feedback.OrgFeedbackResponse;

/**
 * Contract between the feedback screens and FeedbackPresenter.
 */
public interface FeedbackContract {

    interface Presenter extends BasePresenter {
        void submitFeedback(String groupId, FeedbackPostRequest feedbackPostRequest);

        void loadFeedback(String groupId);

        void loadInvoice(String groupId);
    }

    interface View2 {
        void onPresenterAttached(Presenter presenter);

        void onLoadingChanged(boolean isLoading);

        /**
         * The result is a boxed Boolean and may be null, so receivers check it before unboxing, as
         * FeedbackFragment does.
         */
        void onSubmitResult(Boolean response);

        void onFeedbackLoaded(FeedbackGetResponseNew feedbackGetResponse);

        void onInvoiceLoaded(InvoiceResponse invoiceResponse);

        void onNoFeedback();

        void onOrgFeedbackLoaded(OrgFeedbackResponse orgFeedbackResponse);
    }
}
