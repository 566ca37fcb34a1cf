package com.cytevik.customer.models.packages;

public class PackageDetailsResponse {
}
