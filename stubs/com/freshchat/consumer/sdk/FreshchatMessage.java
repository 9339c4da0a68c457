// Stand-in for the Freshchat SDK's message: see Freshchat.
package com.freshchat.consumer.sdk;

public class FreshchatMessage {
    String tag;
    private String message;

    public FreshchatMessage setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public FreshchatMessage setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public String toString() {
        return "tag=" + tag + " message=" + message;
    }
}
