/*
 * Runs the photo path end to end. NativeBridge.takePhoto starts a camera or gallery request, and
 * the test answers it with an 800x600 JPEG. TakePhoto's result then goes to NativeBridge, which
 * uploads the image to a local UploadServer and sends the outcome as a script. The upload runs on
 * another thread, so each case waits for the script before checking it.
 */
package org.zalravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.cocos2dx.bridge.NativeBridge;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import upload.UploadServer;

public class PhotoTest extends AppTest {
    UploadServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    // Takes an 800x600 photo, to be cropped to 300x200 and fit in 150x150 and 20 KB.
    String take(int source, String token, String path, int resultCode) throws Exception {
        // Each call makes a new server, and stopServer closes it after each test; this relies on
        // every test calling take.
        server = new UploadServer(0);
        // Only the path of the server's upload URL is swapped, so /missing points at the same
        // server but at a path that answers 404.
        NativeBridge.saveNativeConfig("{\"uploadFileUrl\":\"" + server.uploadUrl().replace("/img/upload", path) + "\"}");
        NativeBridge.updateAccessToken(token);
        NativeBridge.takePhoto(source, 300, 200, 20, 150, 150);
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // For source 0, the camera, the photo is written where the capture intent's EXTRA_OUTPUT
        // asked, and no data is returned. Otherwise it is a temp file whose Uri becomes the result
        // data.
        File photo = source == 0 ? new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
                : File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(activity).callOnActivityResult(request.requestCode, resultCode, source == 0 ? null : new Intent().setData(Uri.fromFile(photo)));
        // Waits up to about 30 seconds for the one script.
        ScriptHost.awaitScripts(1);
        return lastScript();
    }

    static void assertUploaded(String script) throws Exception {
        String prefix = "cc.ni.onJavaCallback('take_photo_success','";
        assertTrue(script, script.startsWith(prefix));
        // The uploaded image's URL is the text between the prefix and the closing two characters.
        try (InputStream in = new URL(script.substring(prefix.length(), script.length() - 2)).openStream()) {
            byte[] jpeg = in.readAllBytes();
            Bitmap uploaded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            assertEquals(150, uploaded.getWidth());
            // 300x200 scaled by the smaller ratio, 0.5 from min(150/300, 150/200), to fit 150x150
            // gives 150x100.
            assertEquals(100, uploaded.getHeight());
            assertTrue(jpeg.length <= 20 * 1024);
        }
    }

    @Test
    public void cameraPhotoIsUploaded() throws Exception {
        assertUploaded(take(0, "token", "/img/upload", Activity.RESULT_OK));
    }

    @Test
    public void galleryPhotoIsUploaded() throws Exception {
        assertUploaded(take(1, "token", "/img/upload", Activity.RESULT_OK));
    }

    @Test
    public void cancelledPhotoFails() throws Exception {
        assertEquals("cc.ni.onJavaCallback('take_photo_fail','cancel')", take(0, "token", "/img/upload", Activity.RESULT_CANCELED));
    }

    @Test
    public void serverRefusalFailsWithItsMessage() throws Exception {
        // An empty access token makes the server refuse, and its message becomes the failure
        // reason.
        assertEquals("cc.ni.onJavaCallback('take_photo_fail','no access token')", take(1, "", "/img/upload", Activity.RESULT_OK));
    }

    @Test
    public void httpErrorFails() throws Exception {
        assertTrue(take(1, "token", "/missing", Activity.RESULT_OK).contains("'take_photo_fail','Unexpected code Response{protocol=http/1.1, code=404"));
    }
}
