package com.cytevik.customer.models.appointment;

/**
 * Image urls of a service or variant.
 */
public class ImagePaths {
}
