package com.cytevik.customer.models.feedback;

public class FeedbackGetResponseNew {
}
