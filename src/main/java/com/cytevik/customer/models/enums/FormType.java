/*
 * Form type codes 1 to 3 for guest, service and tag forms; getValue gives the code, while
 * ordinal() would be one lower.
 */
package com.cytevik.customer.models.enums;

/**
 * FormDetail.FormType of a digital form.
 */
public enum FormType {
    GUEST_HTMLFORM(1),
    SERVICE_HTML_FORM(2),
    TAG_HTML_FORM(3);

    private final int value;

    FormType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
