package com.cytevik.customer.models.packages;

public class PackageDetail {
}
