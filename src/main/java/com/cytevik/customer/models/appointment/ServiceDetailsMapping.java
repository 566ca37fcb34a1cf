/*
 * Combines a service id, a therapist id and a center id into one key that cannot be changed after
 * construction. Its equals and hashCode use all three ids, so the key can index a hash map.
 */
package com.cytevik.customer.models.appointment;

import java.util.Objects;

/**
 * Key of the session's cache of variant answers.
 */
public class ServiceDetailsMapping {
    private String serviceId;
    private String therapistId;
    private String centerId;

    public ServiceDetailsMapping(String serviceId, String therapistId, String centerId) {
        this.serviceId = serviceId;
        this.therapistId = therapistId;
        this.centerId = centerId;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ServiceDetailsMapping m = (ServiceDetailsMapping) o;
        // Objects.equals treats two nulls as equal, so the keys ("s1", null, "c1") and ("s1",
        // null, "c1") match.
        return Objects.equals(serviceId, m.serviceId) && Objects.equals(therapistId, m.therapistId) && Objects.equals(centerId, m.centerId);
    }

    @Override public int hashCode() { return Objects.hash(serviceId, therapistId, centerId); }
}
