/*
 * Checks the start-up links. Saved settings reach Freshchat when the application is created again.
 * The game screen is registered with AppContextHolder and wired to both bridges.
 */
package org.zalravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.MediaStore;

import org.cocos2dx.bridge.GoogleBridge;
import org.cocos2dx.bridge.NativeBridge;
import org.cocos2dx.javascript.AppContextHolder;
import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void appLoadsStoredConfigIntoFreshchat() {
        activity.getApplication().getSharedPreferences("gameNativeConfig", Context.MODE_PRIVATE).edit()
                .putString("freshchatAppId", "id1").putString("freshchatAppKey", "key1").putString("freshchatDomain", "chat.test").commit();
        // Creating the application again makes start-up read the settings just committed; commit
        // stores them synchronously.
        activity.getApplication().onCreate();
        assertEquals("init appId=id1 appKey=key1 domain=chat.test", lastLog("Freshchat"));
    }

    @Test
    public void gameScreenJoinsTheBridges() throws Exception {
        assertSame(activity, AppContextHolder.getInstance().getContext());
        GoogleBridge.logEvent("start", "{}");
        assertEquals("start", lastLog("FirebaseAnalytics"));
        NativeBridge.takePhoto(0, 10, 10, 10, 10, 10);
        // Source 0 starting an image capture shows that NativeBridge received its TakePhoto in
        // AppActivity.onCreate.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
