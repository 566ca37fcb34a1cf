/*
 * Wraps the single Organization object of the catalog reply. The object is null if the key is
 * missing.
 */
package com.cytevik.customer.models.orgcatalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrganisationCatalogResModel {
    @Expose
    @SerializedName("Organization")
    private Organization organization;

    public Organization getOrganization() {
        return organization;
    }
}
