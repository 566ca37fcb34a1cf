package com.cytevik.customer.models.payment;

public class CardReader {
}
