package com.cytevik.customer.common;

import com.cytevik.customer.models.appointment.Service;
import com.cytevik.customer.models.appointment.ServiceCatDetails;

/**
 * Told when a service row is unticked, so the service leaves the cart.
 */
public interface ServiceDeselectionListener {
    void onServiceDeselected(Service service, ServiceCatDetails category);
}
