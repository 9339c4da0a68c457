/*
 * Keeps chat and upload settings in static fields, filled from a private SharedPreferences file
 * that resetConfig can overwrite from JSON; loadConfig must run before the fields hold stored
 * values.
 */
package org.zalravex.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigStore {

    private static String currentKey = "word2";
    private static String currentLabel = "word1";

    public static String freshchatAppId = "FRESHCHAT_APP_ID";
    public static String freshchatAppKey = "FRESHCHAT_APP_KEY";
    public static String freshchatDomain = "msdk.freshchat.com";
    public static String uploadFileUrl = "https://files.example:20050/img/upload";


    /**
     * Each stored key overrides its field, and a missing key keeps the field's current value
     * rather than the initial literal.
     */
    public static void loadConfig(Context context) {
        SharedPreferences config = context.getSharedPreferences("gameNativeConfig", Context.MODE_PRIVATE);

        setLabel("setWorld6");

        freshchatAppId = config.getString("freshchatAppId", freshchatAppId);
        freshchatAppKey = config.getString("freshchatAppKey", freshchatAppKey);

        setDefaultLabel("init");

        freshchatDomain = config.getString("freshchatDomain", freshchatDomain);
        uploadFileUrl = config.getString("uploadFileUrl", uploadFileUrl);
    }

    // Replaces the stored config with the string values of the given JSON object, then reloads it.
    public static void resetConfig(Context context, String json) throws JSONException {
        SharedPreferences config = context.getSharedPreferences("gameNativeConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = config.edit();

        JSONObject jsonObj = new JSONObject(json);
        // The queued clear runs before the puts when applied, so every key not present in the JSON
        // is dropped.
        editor.clear();
        Iterator<String> keys = jsonObj.keys();

        setDefaultLabel("res load!");
        while (keys.hasNext()) {
            String key = keys.next();
            editor.putString(key, jsonObj.getString(key));
        }
        setLabel("config is reset");

        // apply updates the in-memory preferences at once, so the loadConfig call below already
        // reads the new values while the disk write finishes later.
        editor.apply();

        loadConfig(context);
    }


    private static void setLabel(String currentKey) {
        ConfigStore.currentKey = currentKey;
        // For example, "init" gives "initword1", and an empty string gives "hello".
        ConfigStore.currentLabel = "".equals(currentKey) ? "hello" : currentKey + "word1";
    }

    private static void setDefaultLabel(String currentKey) {
        ConfigStore.currentLabel = currentKey;
        ConfigStore.currentLabel = "".equals(currentKey) ? "hello" : currentKey + "word1";
    }
}
