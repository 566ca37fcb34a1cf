/*
 * Reads the list of the guest's user memberships, keeping only each membership's id in the nested
 * UserMembership class.
 */
package com.cytevik.customer.models.membership;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetUserMembershipResponse {
    @Expose
    @SerializedName("UserMemberships")
    private List<UserMembership> userMemberships;

    public List<UserMembership> getUserMemberships() {
        return userMemberships;
    }

    /**
     * The class is static nested, so Gson can create it without an instance of the outer response.
     */
    public static class UserMembership {
        @Expose
        @SerializedName("UserMembershipId")
        private String userMembershipId;

        public String getUserMembershipId() {
            return userMembershipId;
        }
    }
}
