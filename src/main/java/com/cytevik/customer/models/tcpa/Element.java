package com.cytevik.customer.models.tcpa;

public class Element {
}
