package com.cytevik.customer.screen.checkout;

import com.cytevik.customer.models.appointment.AppliedMembership;
import com.cytevik.customer.models.appointment.Membership;
import com.cytevik.customer.models.appointment.Payment;

import java.util.List;

/**
 * One row of the checkout list. The flags pick the row type in CheckoutServiceAdapter: a header
 * (title), a membership row (applied membership or membership payment), the membership picker
 * (payment row) or, with none set, a service row.
 */
public class CheckoutItem {

    public enum CheckoutItemType {
        HEADER(0),
        SERVICES(1),
        MEMBERSHIP(2),
        MEMBERSHIP_SELECT(3);

        private final int value;

        CheckoutItemType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private String name;
    private String price;
    private String finalPrice;
    private boolean header;
    private boolean membershipFlag;
    private boolean paymentRow;
    private boolean addOn;
    private String appointmentId;
    private AppliedMembership appliedMembership;
    private Payment payment;
    private List<Membership> eligibleMemberships;

    public CheckoutItem() {
    }

    /**
     * A service, product, gift card, membership or package row with its formatted prices.
     */
    public CheckoutItem(String name, String price, String finalPrice) {
        this.name = name;
        this.price = price;
        this.finalPrice = finalPrice;
    }

    /**
     * Copies every field of the template row.
     */
    public CheckoutItem(CheckoutItem other) {
        this.name = other.name;
        this.price = other.price;
        this.finalPrice = other.finalPrice;
        this.header = other.header;
        this.membershipFlag = other.membershipFlag;
        this.paymentRow = other.paymentRow;
        this.addOn = other.addOn;
        this.appointmentId = other.appointmentId;
        this.appliedMembership = other.appliedMembership;
        this.payment = other.payment;
        this.eligibleMemberships = other.eligibleMemberships;
    }

    /**
     * A header shows its title where other rows show their name.
     */
    public void setTitle(String title) {
        this.name = title;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean hasMembership() {
        return membershipFlag;
    }

    public boolean isMembership() {
        return membershipFlag;
    }

    public void setMembershipFlag(boolean membershipFlag) {
        this.membershipFlag = membershipFlag;
    }

    /**
     * The payment row offers the eligible memberships for paying the amount due.
     */
    public boolean isMembershipSelect() {
        return paymentRow;
    }

    public void setPaymentRow(boolean paymentRow) {
        this.paymentRow = paymentRow;
    }

    /**
     * Add-on services are listed under their parent service, so their own row is hidden.
     */
    public boolean isServiceHidden() {
        return addOn;
    }

    public void setAddOn(boolean addOn) {
        this.addOn = addOn;
    }

    /**
     * The adapter looks up a service's add-ons by its appointment id.
     */
    public String getServiceId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public AppliedMembership getAppliedMembership() {
        return appliedMembership;
    }

    public void setAppliedMembership(AppliedMembership appliedMembership) {
        this.appliedMembership = appliedMembership;
    }

    /**
     * The membership payment shown in a membership row, which can be taken off.
     */
    public Payment getAppliedCreditMembership() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public List<Membership> getMemberships() {
        return eligibleMemberships;
    }

    public void setEligibleMemberships(List<Membership> eligibleMemberships) {
        this.eligibleMemberships = eligibleMemberships;
    }
}
