/*
 * Pairs a service id with its add-on service request; both are set only by the constructor and
 * read back through getters.
 */
package com.cytevik.customer.analytics;

import com.cytevik.customer.models.addon.CatalogAddOnServiceRequest;

public class CatalogAddOnRequest
{
  private String                        serviceId;
  private CatalogAddOnServiceRequest    request;

  public CatalogAddOnRequest(String serviceId, CatalogAddOnServiceRequest request)
  {
    this.serviceId = serviceId;
    this.request = request;
  }

  public String getServiceId() { return serviceId; }

  public CatalogAddOnServiceRequest getRequest() { return request; }
}
