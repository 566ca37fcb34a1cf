/*
 * An empty type with no fields; mapping a body onto it keeps no data.
 */
package com.cytevik.customer.models.appointment;

public class CenterResponse {
}
