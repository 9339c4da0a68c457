// Stand-in for the Freshchat SDK's user: see Freshchat.
package com.freshchat.consumer.sdk;

public class FreshchatUser {
    private String firstName;
    private String email;
    private String phone;

    public FreshchatUser setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public FreshchatUser setEmail(String email) {
        this.email = email;
        return this;
    }

    public FreshchatUser setPhone(String countryCode, String phone) {
        // Unlike the SDK, which stores country code and number separately, this joins them.
        this.phone = countryCode + " " + phone;
        return this;
    }

    @Override
    public String toString() {
        return "firstName=" + firstName + " email=" + email + " phone=" + phone;
    }
}
