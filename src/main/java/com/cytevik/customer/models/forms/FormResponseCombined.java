package com.cytevik.customer.models.forms;

public class FormResponseCombined {
}
