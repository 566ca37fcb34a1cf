/*
 * Has no fields, so a body mapped onto it carries no data.
 */
package com.cytevik.customer.models.appointment;

public class CancelReservationResponse {
}
