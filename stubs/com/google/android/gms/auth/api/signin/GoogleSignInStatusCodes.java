// Stand-in for Google Sign-In's status codes: see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes {
    public static final int INTERNAL_ERROR = 8;
    public static final int SIGN_IN_CANCELLED = 12501;
}
