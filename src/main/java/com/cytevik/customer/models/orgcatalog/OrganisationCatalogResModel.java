package com.cytevik.customer.models.orgcatalog;

public class OrganisationCatalogResModel {
}
