package com.cytevik.customer.models.center;

public class CenterResponseModel {
}
