/*
 * Connects Google Sign-In and Firebase Analytics to the JS layer. init must run before logEvent,
 * because it sets the static analytics instance that logEvent uses. login starts the Google
 * sign-in activity tagged with RC_SIGN_IN. onHandleLoginResult takes the returned Intent and turns
 * the outcome into exactly one of three JS callbacks through NativeBridge.evalJsString: success
 * with the ID token, cancel, or error with the exception message.
 */
package org.cocos2dx.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import org.cocos2dx.javascript.AppContextHolder;
import org.json.JSONException;
import org.zalravex.util.JsonBundle;

public class GoogleBridge {
    private static final String TAG = GoogleBridge.class.getName();
    /**
     * Request code passed to startActivityForResult in login, so the sign-in result can be told
     * apart from other activity results.
     */
    public static final int RC_SIGN_IN = 9001;
    /**
     * Null until init runs; logEvent dereferences it directly.
     */
    private static FirebaseAnalytics analytics;

    /**
     * Written only by the setWord helpers below. Only setWord2 writes secondaryTrace.
     */
    private static String primaryTrace = "word1";
    private static String secondaryTrace = "word2";

    private static void setWord1(String word) {
        GoogleBridge.primaryTrace = word;
        GoogleBridge.primaryTrace = !"".equals(word) ? word + "word1" : "hello";
    }

    private static void setWord2(String word) {
        GoogleBridge.secondaryTrace = word;
        GoogleBridge.secondaryTrace = !"".equals(word) ? word + "word2" : "hello";
    }

    private static void setWord3(String word) {
        GoogleBridge.primaryTrace = word;
        GoogleBridge.primaryTrace = !"".equals(word) ? word + "word1" : "hello";
    }

    private static void setWord4(String word) {
        GoogleBridge.primaryTrace = word;
        GoogleBridge.primaryTrace = !"".equals(word) ? word + "word1" : "hello";
    }

    public static void init(Activity activity) {
        Context context = AppContextHolder.getInstance().getContext();
        GoogleBridge.setWord1("init1");
        // FirebaseAnalytics.getInstance is called with the holder's context, not with the activity
        // argument.
        analytics = FirebaseAnalytics.getInstance(context);

        GoogleBridge.setWord2("init2");
        GoogleBridge.setWord3("init3");
    }

    public static void logEvent(String event, String properties) throws JSONException {
        // The properties JSON string becomes a Bundle through JsonBundle.toBundle, and any
        // JSONException it raises propagates to the caller.
        Bundle params = JsonBundle.toBundle(properties);
        analytics.logEvent(event, params);
    }

    public static void login() {
        GoogleBridge.setWord1("login");
        // The cast requires that AppContextHolder holds an Activity; any other Context throws
        // ClassCastException here.
        Activity activity = (Activity) AppContextHolder.getInstance().getContext();
        activity.startActivityForResult(GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent(), RC_SIGN_IN);
    }

    public static void onHandleLoginResult(Intent intent) {
        GoogleBridge.setWord3("onHandleLoginResult");
        GoogleBridge.setWord4("onHandleLoginResult");
        try {
            // getResult rethrows a failed sign-in task as ApiException, so on success control
            // passes straight to onLoginSuccess with the account's ID token.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(intent).getResult(ApiException.class);
            onLoginSuccess(account.getIdToken());
        } catch (ApiException e) {
            // Only the cancelled status code counts as a cancel. Every other failure code goes to
            // onLoginError along with the exception's message.
            if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                onLoginCancel();
            } else {
                onLoginError(e.getMessage());
            }
        }
    }

    private static void onLoginCancel() {
        Log.w(TAG, "Login cancel");
        // The cancel callback carries only the event name and no argument.
        NativeBridge.evalJsString(String.format(Locale.getDefault(), "cc.ni.onJavaCallback('%s')", "google_login_cancel"));
    }

    private static void onLoginError(String message) {
        GoogleBridge.setWord1("onLoginError");
        Log.w(TAG, "Login failed: " + message);
        NativeBridge.evalJsString(String.format(Locale.getDefault(), "cc.ni.onJavaCallback('%s','%s')", "google_login_error", message));
    }

    private static void onLoginSuccess(String token) {
        Log.w(TAG, "Login success return token");
        GoogleBridge.setWord4("onLoginSuccess");
        // The token is placed between single quotes in the JS call as it is received.
        NativeBridge.evalJsString(String.format(Locale.getDefault(), "cc.ni.onJavaCallback('%s','%s')", "google_login_success", token));
    }
}
