/*
 * Listener notified when a Service in a ServiceCatDetails category is selected or deselected; it
 * also extends ServiceCatalogListener and ServiceDeselectionListener.
 */
package com.cytevik.customer.common;

import com.cytevik.customer.models.appointment.Service;
import com.cytevik.customer.models.appointment.ServiceCatDetails;

public interface ServiceSelectionListener extends ServiceCatalogListener, ServiceDeselectionListener {
    void onServiceSelected(Service service, ServiceCatDetails category);
    void onServiceDeselected(Service service, ServiceCatDetails category);
}
