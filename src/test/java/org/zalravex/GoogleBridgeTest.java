/*
 * Checks GoogleBridge's analytics logging and its sign-in round trip through the game screen's
 * activity results.
 */
package org.zalravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;

import org.cocos2dx.bridge.GoogleBridge;
import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class GoogleBridgeTest extends AppTest {

    @Test
    public void logEventSendsFlatValues() throws Exception {
        GoogleBridge.logEvent("level_up", "{\"s\":\"x\",\"i\":5,\"l\":5000000000,\"d\":1.5,\"b\":true,\"o\":{\"k\":1},\"a\":[1],\"n\":null}");
        // Only flat values pass, each with its Java type. 5000000000 is beyond the int range, so
        // it is a Long. The nested object, the array and the null are dropped.
        assertEquals("level_up b=true:Boolean d=1.5:Double i=5:Integer l=5000000000:Long s=x:String", lastLog("FirebaseAnalytics"));
        assertThrows(JSONException.class, () -> GoogleBridge.logEvent("bad", "{\"s\":"));
        // The malformed event throws before logging, so the last entry is still level_up.
        assertEquals("level_up", lastLog("FirebaseAnalytics").split(" ")[0]);
    }

    String login(Intent result) {
        GoogleBridge.login();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", request.intent.getAction());
        // The result code is always RESULT_OK, so the extras alone decide success, cancel or
        // error, and AppActivity passes the result on to GoogleBridge.
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, result);
        return lastScript();
    }

    @Test
    public void loginOutcomesReachScript() {
        assertEquals("cc.ni.onJavaCallback('google_login_success','id-token-1')", login(new Intent().putExtra("idToken", "id-token-1")));
        assertEquals("cc.ni.onJavaCallback('google_login_cancel')", login(new Intent().putExtra("statusCode", GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        // An error reaches the script as its status code and message joined by a colon.
        assertEquals("cc.ni.onJavaCallback('google_login_error','7: network down')",
                login(new Intent().putExtra("statusCode", 7).putExtra("statusMessage", "network down")));
    }
}
