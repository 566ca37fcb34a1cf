package com.cytevik.customer.models.invoice;

public class CancelInvoiceResponse {
}
