package com.cytevik.customer.models.setting;

public class GetCenterSettingResponse {
}
