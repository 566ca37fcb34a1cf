package com.cytevik.customer.common;

import com.cytevik.customer.models.appointment.Service;
import com.cytevik.customer.models.appointment.ServiceCatDetails;

/**
 * Told by a category list when a picked service's details have loaded and it has no variants to
 * choose, so the service goes to the cart with those details.
 */
public interface ServiceCatalogListener {
    void onServiceSelected(Service service, ServiceCatDetails details);
}
