/*
 * Game screen that joins the native bridges to the engine. On creation it records itself in
 * AppContextHolder, sets up NativeBridge and GoogleBridge, and hands NativeBridge a TakePhoto
 * helper whose results come back to this activity as its listener. Back presses and activity
 * results are then routed to the bridges, and photo outcomes reach NativeBridge through the
 * listener methods.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.bridge.GoogleBridge;
import org.cocos2dx.bridge.NativeBridge;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.devio.takephoto.app.TakePhoto;

public class AppActivity extends Cocos2dxActivity implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContextHolder.getInstance().setContext(this);
        NativeBridge.init(this);
        GoogleBridge.init(this);
        takePhoto = new TakePhoto(this, this);
        NativeBridge.initTakPhoto(takePhoto);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the screen by itself; the script side is
        // told instead.
        NativeBridge.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to TakePhoto and to NativeBridge, whatever its request code; only
        // Google sign-in is filtered here.
        takePhoto.onActivityResult(requestCode, resultCode, data);
        NativeBridge.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GoogleBridge.RC_SIGN_IN) {
            GoogleBridge.onHandleLoginResult(data);
        }
    }

    // The upload blocks until the server answers, so it runs off the main thread.
    @Override
    public void takeSuccess(String imagePath) {
        new Thread(() -> NativeBridge.onTakePhotoSuccess(imagePath)).start();
    }

    @Override
    public void takeFail(String reason) {
        NativeBridge.onTakePhotoFail(reason);
    }

    @Override
    public void takeCancel() {
        NativeBridge.onTakePhotoFail("cancel");
    }
}
