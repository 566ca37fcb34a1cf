package com.cytevik.customer.models.giftcard;

public class GiftCardResendResponse {
}
