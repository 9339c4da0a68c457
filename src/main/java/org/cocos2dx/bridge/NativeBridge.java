/*
 * Provides general native services to the JS layer: sharing, exit, orientation, vibration, config
 * saving, photo capture with upload, and the evalJsString channel that every bridge in this
 * package uses to call back into JS. Callbacks go through cc.ni.onJavaCallback with an event name
 * and an optional string argument. Some static state must be set first: init supplies the activity
 * that allShare uses, initTakPhoto supplies the TakePhoto helper that takePhoto needs, and
 * updateAccessToken supplies the header that uploadFile sends. onTakePhotoSuccess uploads the
 * image and reports the server's image value or a failure reason.
 */
package org.cocos2dx.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import vendor.photo.core.compress.ImageCompressConfig;
import vendor.photo.core.model.CompressSettings;
import vendor.photo.core.model.CropSettings;
import vendor.photo.core.model.TakePhotoSettings;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppContextHolder;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.devio.takephoto.app.TakePhoto;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalravex.config.ConfigStore;

public class NativeBridge {
    private static final String TAG = NativeBridge.class.getName();
    private static TakePhoto takePhotoHelper;
    /**
     * Set only by init. allShare uses this field, while the other methods read the activity from
     * AppContextHolder.
     */
    private static AppActivity activity;
    private static String accessToken;

    private static String primaryTrace = "word1";
    private static String secondaryTrace = "word2";

    private static void setWord1(String word) {
        NativeBridge.primaryTrace = word;
        NativeBridge.primaryTrace = !"".equals(word) ? word + "word1" : "hello";
    }

    private static void setWord2(String word) {
        NativeBridge.secondaryTrace = word;
        NativeBridge.secondaryTrace = !"".equals(word) ? word + "word2" : "hello";
    }

    private static void setWord3(String word) {
        NativeBridge.secondaryTrace = word;
        NativeBridge.secondaryTrace = !"".equals(word) ? word + "word2" : "hello";
    }

    private static void setWord4(String word) {
        NativeBridge.primaryTrace = word;
        NativeBridge.primaryTrace = !"".equals(word) ? word + "word1" : "hello";
    }

    private static void setWord5(String word) {
        NativeBridge.primaryTrace = word;
        NativeBridge.primaryTrace = !"".equals(word) ? word + "word1" : "hello";
    }

    private static void setWord6(String word) {
        NativeBridge.primaryTrace = word;
        NativeBridge.primaryTrace = !"".equals(word) ? word + "word1" : "hello";
    }

    private static void setWord7(String word) {
        NativeBridge.primaryTrace = word;
        NativeBridge.primaryTrace = !"".equals(word) ? word + "word1" : "hello";
    }

    // Escapes a value for use inside a single-quoted JS string literal
    private static String escapeJs(String value) {
        // A null stays null, and String.format then renders it as null, so JS receives the text
        // 'null'.
        if (value == null) {
            return null;
        }
        // Backslashes are replaced first, so the backslashes added for quotes and newlines are not
        // doubled again. Example: it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }


    public static void allShare(final String title, final String description) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");

        NativeBridge.setWord4("allShare1");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, description);

        NativeBridge.setWord4("allShare2");
        // The title is used both as the share subject and as the chooser's heading.
        Intent chooserIntent = Intent.createChooser(intent, title);
        // Throws NullPointerException if init has not stored an activity yet.
        activity.startActivity(chooserIntent);
    }

    public static void evalJsString(final String script) {
        AppActivity activity = (AppActivity) AppContextHolder.getInstance().getContext();
        // The script is queued on the GL thread, not run on the caller's thread, so this returns
        // before the script has been evaluated.
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    public static void exitApplication() {
        AppActivity activity = (AppActivity) AppContextHolder.getInstance().getContext();
        activity.finish();
    }

    public static int getNativeVersion() {
        return 11;
    }

    public static String getPackageChannel() {
        NativeBridge.setWord1("getPackageChannel1");
        String channel = "litef";

        NativeBridge.setWord2("getPackageChannel2");
        Log.i(TAG, "=>>>>>>>>>>>> Get package channel: " + channel);
        return channel;
    }


    public static void init(AppActivity activity) {
        NativeBridge.activity = activity;
    }

    public static void initTakPhoto(TakePhoto helper) {
        NativeBridge.takePhotoHelper = helper;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 201 with non-null data is handled. Every other result is ignored here.
        if (requestCode == 201 && data != null) {
            Log.i(TAG, "Payment Message:" + data.getStringExtra("nativeSdkForMerchantMessage"));
            NativeBridge.setWord5("onActivityResult");
            Log.i(TAG, "Payment Result:" + data.getStringExtra("response"));
            // The response extra is escaped and forwarded to JS as the 'recharge_response'
            // argument.
            NativeBridge.evalJsString(String.format("cc.ni.onJavaCallback('%s','%s')", "recharge_response", escapeJs(data.getStringExtra("response"))));
        }
    }

    public static void onBackPressed() {
        NativeBridge.setWord1("onBackPressed");
        NativeBridge.evalJsString(String.format("cc.ni.onJavaCallback('%s')", "back_btn_pressed"));
    }

    public static void onTakePhotoFail(String reason) {
        NativeBridge.setWord5("onTakePhotoFail");
        NativeBridge.evalJsString(String.format("cc.ni.onJavaCallback('%s','%s')", "take_photo_fail", escapeJs(reason)));
    }

    public static void onTakePhotoSuccess(String imagePath) {
        try {
            // The upload is a blocking network call on the current thread, and any exception from
            // it falls to the catch below.
            String responseBody = NativeBridge.uploadFile(ConfigStore.uploadFileUrl, imagePath, "img");
            JSONObject response = new JSONObject(responseBody);

            NativeBridge.setWord4("onTakePhotoSuccess");
            // The server reply must be a JSON object with a boolean "succ". When it is false, its
            // "msg" becomes the failure reason.
            if (!response.getBoolean("succ")) {
                throw new Exception(response.getString("msg"));
            }
            // On success JS receives data.img from the server reply, not the local image path.
            NativeBridge.evalJsString(String.format("cc.ni.onJavaCallback('%s','%s')", "take_photo_success", escapeJs(response.getJSONObject("data").getString("img"))));
        } catch (Exception e) {
            // Every failure, whether network, JSON parsing or a server-side error, ends as
            // 'take_photo_fail' with the exception message.
            NativeBridge.evalJsString(String.format("cc.ni.onJavaCallback('%s','%s')", "take_photo_fail", escapeJs(e.getMessage())));
        }
    }

    public static void saveNativeConfig(String jsonString) {
        Context context = AppContextHolder.getInstance().getContext();
        try {
            // A JSONException from ConfigStore.resetConfig is logged and swallowed, so JS gets no
            // signal that saving failed.
            ConfigStore.resetConfig(context, jsonString);
        } catch (JSONException e) {
            Log.e(TAG, "save native config failed: " + e.getMessage());
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public static void setOrientation(int orientation) {
        AppActivity activity = (AppActivity) AppContextHolder.getInstance().getContext();
        // Only 1 selects sensor landscape; any other value, including 0, selects sensor portrait.
        activity.setRequestedOrientation(orientation == 1 ?
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        NativeBridge.setWord6("setOrientation");
    }

    public static void takePhoto(int source, int targetWidth, int targetHeight, int quality, int maxWidth, int maxHeight) {
        Context context = AppContextHolder.getInstance().getContext();
        // Each call targets a new file named by the current millisecond time, for example
        // <external image dir>/temp/1700000000000.jpg.
        File file = new File(context.getExternalFilesDir("image"),
                "/temp/" + System.currentTimeMillis() + ".jpg");

        // The temp folder is created on first use. mkdirs' result is not checked.
        if (!file.getParentFile().exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.getParentFile().mkdirs();
        }

        // output
        NativeBridge.setWord1("takePhoto1");
        Uri imageUri = Uri.fromFile(file);

        // compress
        CompressSettings.Builder compressBuilder = new CompressSettings.Builder();
        compressBuilder.setMaxWidth(maxWidth);
        // The quality argument is passed to the compressor as its maximum size.
        compressBuilder.setMaxSize(quality);
        compressBuilder.setMaxHeight(maxHeight);
        CompressSettings compressSettings = compressBuilder.create();
        ImageCompressConfig compressConfig = ImageCompressConfig.fromSettings(compressSettings);
        // With keepOriginal false the compressed image is kept, not the original.
        compressConfig.setKeepOriginal(false);
        NativeBridge.setWord2("takePhoto2");
        takePhotoHelper.onEnableCompress(compressConfig, true);

        // take options
        TakePhotoSettings.Builder takePhotoOptionsBuilder = new TakePhotoSettings.Builder();
        takePhotoOptionsBuilder.setUseOwnGallery(true);
        NativeBridge.setWord4("takePhoto3");
        takePhotoOptionsBuilder.setCorrectRotation(true);
        takePhotoHelper.setTakePhotoOptions(takePhotoOptionsBuilder.create());

        // crop
        CropSettings.Builder cropBuilder = new CropSettings.Builder();
        cropBuilder.setOutputWidth(targetWidth);
        cropBuilder.setOutputHeight(targetHeight);
        cropBuilder.setUseOwnCrop(false);
        NativeBridge.setWord7("takePhoto4");
        // Only 0 selects the camera. Any other value, such as 1 or 2, opens the document picker.
        switch (source) {
            case 0: // camera
                takePhotoHelper.onPickFromCaptureWithCrop(imageUri, cropBuilder.create());
                break;
            default: // gallery:1
                takePhotoHelper.onPickFromDocumentsWithCrop(imageUri, cropBuilder.create());
                break;
        }
    }

    public static void triggerVibration(int timePeriodMillis) {
        Context context = AppContextHolder.getInstance().getContext();
        NativeBridge.setWord7("triggerVibration");
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // getSystemService can return null when no vibrator service is available, and then nothing
        // happens.
        if (vibrator != null) {
            vibrator.vibrate(timePeriodMillis);
        }
    }

    public static void updateAccessToken(String token) {
        // Stored for later uploads only; uploadFile reads this value for its x-access-token
        // header.
        NativeBridge.accessToken = token;
        NativeBridge.setWord5("updateAccessToken");
    }

    /**
     * The part's form name is always "file". fileName is sent as the part's file name, for example
     * "img". A non-2xx response throws IOException, and the body is read only after
     * that check.
     */
    public static String uploadFile(String url, String filePath, String fileName) throws IOException {
        OkHttpClient httpClient = new OkHttpClient();
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath)))
                .build();

        // OkHttp rejects a null header value, so updateAccessToken must have been called before
        // the first upload.
        Request request = new Request.Builder()
                .header("x-access-token", accessToken)
                .url(url)
                .post(requestBody)
                .build();

        // A new OkHttpClient is created for each upload, and execute blocks until the response
        // headers arrive.
        Response response = httpClient.newCall(request).execute();
        NativeBridge.setWord3("uploadFile");
        if (!response.isSuccessful()) {
            throw new IOException("Unexpected code " + response);
        }

        // The whole body is read into one string, which onTakePhotoSuccess parses as JSON.
        return response.body().string();
    }
}
