// Stand-in for the Freshchat SDK's exception for a call made before init: see Freshchat.
package com.freshchat.consumer.sdk.exception;

public class MethodNotAllowedException extends Exception {

    public MethodNotAllowedException(String message) {
        super(message);
    }
}
