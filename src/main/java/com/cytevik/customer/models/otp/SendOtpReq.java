package com.cytevik.customer.models.otp;

public class SendOtpReq {
}
