package com.cytevik.customer.models.login;

public class CheckUserNameResponse {
}
