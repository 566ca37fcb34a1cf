// Part of the backend replacement (see Backend): the Profile endpoints.
package com.cytevik.backend;

final class Profile {
    private Profile() {
    }

    static void register(Backend b) {
    }
}
