package com.cytevik.customer.models.home;

public class NavigationItemModel {
}
