/*
 * Besides the hand-run test, it serves the other tests. scripts() rebuilds the scripts sent so far
 * from the engine bridge's log tag, and awaitScripts waits for background uploads to add theirs.
 * During a run, each activity started for a result is kept by request code. A later result line
 * can then write a captured image where that request asked. Photo results wait for their script
 * before the next line runs.
 */
package org.zalravex;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.devio.takephoto.app.TakePhoto;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import upload.UploadServer;

/**
 * The start example: plays the engine and the OS under Robolectric. It starts the app from its
 * manifest and the upload server stand-in, then runs the calls file named by -Dcalls, a JSON array
 * a line: ["Bridge.method", args...], ["back"] or ["result", requestCode, resultCode, imageFile, extras].
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptHost {

    @Test
    public void run() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Start-up logs were captured before streaming began, so they are printed first; after the
        // next line every new log goes straight to standard output.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        UploadServer server = new UploadServer(20050);
        System.out.println("upload URL: " + server.uploadUrl());
        Map<Integer, Intent> started = new HashMap<>();
        String calls = System.getProperty("calls");
        // Without the property there are no lines, so the run only starts and stops the server.
        for (String line : calls == null ? List.<String>of() : Files.readAllLines(Paths.get(calls))) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line);
            JSONArray call = new JSONArray(line);
            if (call.getString(0).equals("back")) {
                activity.onBackPressed();
            } else if (call.getString(0).equals("result")) {
                int requestCode = call.getInt(1);
                int before = scripts().size();
                shadowOf(activity).callOnActivityResult(requestCode, call.getInt(2), resultData(call, started.get(requestCode)));
                // Photo results are uploaded on another thread, so the run waits for their one new
                // script.
                if (requestCode == TakePhoto.REQUEST_CAPTURE || requestCode == TakePhoto.REQUEST_PICK) {
                    awaitScripts(before + 1);
                }
            } else {
                System.out.println("= " + invoke(call));
            }
            // The queue is drained after every line, so the map holds the latest intent for each
            // request code.
            for (IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                started.put(next.requestCode, next.intent);
                System.out.println("started " + next.intent + " " + next.intent.getExtras() + " for request " + next.requestCode);
            }
        }
        server.stop();
    }

    private static Object invoke(JSONArray call) throws Exception {
        String[] name = call.getString(0).split("\\.");
        Object[] args = new Object[call.length() - 1];
        for (int i = 0; i < args.length; i++) {
            // JSON null becomes Java null; other values keep the type org.json gives them, such as
            // Integer or String.
            args[i] = call.isNull(i + 1) ? null : call.get(i + 1);
        }
        for (Method method : Class.forName("org.cocos2dx.bridge." + name[0]).getMethods()) {
            // The first public method with that name and argument count is taken. It is called
            // with no receiver, so it must be static.
            if (method.getName().equals(name[1]) && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    // An exception from the bridge method is printed as text, so the run goes on.
                    return "threw " + e.getCause();
                }
            }
        }
        return "no such method";
    }

    // As the camera would, a capture's image is written where the request asked; a pick's is the data's Uri.
    private static Intent resultData(JSONArray call, Intent request) throws Exception {
        // isNull is also true for an index past the end, so a line may stop before the extras.
        Intent data = call.isNull(4) ? null : new Intent();
        if (data != null) {
            JSONObject extras = call.getJSONObject(4);
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = extras.get(key);
                // Integers stay int extras, so getIntExtra can read status codes. Every other
                // value is put as its text.
                if (value instanceof Integer) {
                    data.putExtra(key, (int) value);
                } else {
                    data.putExtra(key, value.toString());
                }
            }
        }
        if (!call.isNull(3)) {
            File image = new File(call.getString(3));
            Uri output = request == null ? null : request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // A request that had EXTRA_OUTPUT was a capture, so the image is copied there,
            // overwriting any file. Otherwise it becomes the data Uri, creating the Intent if no
            // extras gave one.
            if (output != null) {
                Files.copy(image.toPath(), Paths.get(output.getPath()), REPLACE_EXISTING);
            } else {
                data = (data == null ? new Intent() : data).setData(Uri.fromFile(image));
            }
        }
        return data;
    }

    // The scripts that reached the engine stand-in, in order.
    static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        // A new list is built on each call, so it shows the scripts logged up to that moment.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    static void awaitScripts(int count) throws InterruptedException {
        // Polls every 100 ms, at most 300 times, about 30 seconds. On timeout it returns quietly
        // and the caller's assertion fails.
        for (int i = 0; i < 300 && scripts().size() < count; i++) {
            Thread.sleep(100);
        }
    }
}
