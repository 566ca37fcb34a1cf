package com.cytevik.customer.models.membership;

public class GetUserMembershipResponse {
}
