// Stand-in for Google Sign-In (a sign-in service, which signs in through the Google Play services
// app). Its sign-in screen is played by whoever answers the sign-in intent: the result carries the
// extra "idToken" when signed in, else "statusCode" and "statusMessage".
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return new Task<>(null, new ApiException(GoogleSignInStatusCodes.INTERNAL_ERROR, null));
        }
        String idToken = data.getStringExtra("idToken");
        if (idToken != null) {
            return new Task<>(new GoogleSignInAccount(idToken), null);
        }
        return new Task<>(null, new ApiException(data.getIntExtra("statusCode", GoogleSignInStatusCodes.INTERNAL_ERROR),
                data.getStringExtra("statusMessage")));
    }
}
