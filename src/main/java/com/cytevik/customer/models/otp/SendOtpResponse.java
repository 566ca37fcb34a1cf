package com.cytevik.customer.models.otp;

public class SendOtpResponse {
}
