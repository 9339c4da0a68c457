/*
 * Checks NativeBridge's calls from script against what Robolectric records of the game screen:
 * started intents, finishing, orientation, vibration, stored preferences, and scripts sent back to
 * the engine.
 */
package org.zalravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Vibrator;

import org.cocos2dx.bridge.NativeBridge;
import org.junit.Test;
import org.zalravex.config.ConfigStore;

public class NativeBridgeTest extends AppTest {

    @Test
    public void versionAndChannel() {
        assertEquals(11, NativeBridge.getNativeVersion());
        assertEquals("litef", NativeBridge.getPackageChannel());
    }

    @Test
    public void allShareOpensChooserForText() {
        NativeBridge.allShare("Title", "Text");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the share intent itself in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Title", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Text", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exitFinishesGameScreen() {
        NativeBridge.exitApplication();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orientation() {
        NativeBridge.setOrientation(1);
        // Value 1 asks for sensor landscape and value 2 for sensor portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        NativeBridge.setOrientation(2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void vibration() {
        NativeBridge.triggerVibration(300);
        assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void saveNativeConfigReplacesStoredConfig() {
        SharedPreferences stored = activity.getSharedPreferences("gameNativeConfig", Context.MODE_PRIVATE);
        NativeBridge.saveNativeConfig("{\"uploadFileUrl\":\"http://up.test/img\",\"freshchatAppId\":\"app1\"}");
        assertEquals("http://up.test/img", ConfigStore.uploadFileUrl);
        // Malformed JSON must not throw out of the call and must leave the stored config as it
        // was.
        NativeBridge.saveNativeConfig("{\"freshchatAppId\":");
        assertEquals("app1", stored.getString("freshchatAppId", null));
        NativeBridge.saveNativeConfig("{\"freshchatAppId\":\"app2\"}");
        // Each save replaces the whole stored set, so a key left out of the new JSON is gone from
        // preferences,
        assertEquals(null, stored.getString("uploadFileUrl", null));
        assertEquals("app2", ConfigStore.freshchatAppId);
        // while the ConfigStore field for that key keeps its earlier value.
        assertEquals("http://up.test/img", ConfigStore.uploadFileUrl);
    }

    @Test
    public void backReachesScript() {
        activity.onBackPressed();
        assertEquals("cc.ni.onJavaCallback('back_btn_pressed')", lastScript());
    }

    @Test
    public void paymentResultReachesScriptEscaped() {
        // The message holds an apostrophe, a backslash and a newline, to test escaping for the
        // single-quoted script argument.
        Intent unpaid = new Intent().putExtra("response", "{\"status\":\"unpaid\",\"msg\":\"it's a\\b\nc\"}");
        shadowOf(activity).callOnActivityResult(201, Activity.RESULT_CANCELED, unpaid);
        // An apostrophe gains a backslash before it, a backslash is doubled, and the newline
        // becomes backslash-n. The cancelled result code still delivers the response.
        assertEquals("cc.ni.onJavaCallback('recharge_response','{\"status\":\"unpaid\",\"msg\":\"it\\'s a\\\\b\\nc\"}')", lastScript());
        shadowOf(activity).callOnActivityResult(202, Activity.RESULT_CANCELED, unpaid);
        shadowOf(activity).callOnActivityResult(201, Activity.RESULT_CANCELED, null);
        // Request code 202, and 201 with no data, send nothing, so only the first script exists.
        assertEquals(1, ScriptHost.scripts().size());
    }
}
