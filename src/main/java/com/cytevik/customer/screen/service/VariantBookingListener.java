/*
 * Callback that reports a variant was booked, together with its booking model.
 */
package com.cytevik.customer.screen.service;

import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.models.appointment.Variant;

public interface VariantBookingListener {
  void onVariantBooked(Variant variant, ServiceBookedModel serviceBookedModel);
}
