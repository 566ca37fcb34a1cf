package com.cytevik.customer.models.analytics;

public class AnalyticsReqModel {
}
