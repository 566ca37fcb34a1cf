// Stand-in for Play services' UserAddress, the type of Google Pay's shipping address (none here).
package com.google.android.gms.identity.intents.model;

public final class UserAddress {
}
