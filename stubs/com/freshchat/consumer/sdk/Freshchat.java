// Stand-in for the Freshchat SDK, the client of a chat service: it keeps in memory what it is
// given, answers from that, and writes each call to the Android log.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.util.Log;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Freshchat {
    private static final String TAG = "Freshchat";
    private static Freshchat instance;

    private final Context app;
    private FreshchatConfig config;
    private String externalId;
    private FreshchatUser user = new FreshchatUser();
    private final Map<String, String> properties = new TreeMap<>();
    // Messages that no conversations screen has shown yet.
    private final List<FreshchatMessage> unread = new ArrayList<>();

    private Freshchat(Context app) {
        this.app = app;
    }

    public static synchronized Freshchat getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new Freshchat(app);
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
        Log.i(TAG, "init " + config);
    }

    private void requireInit() throws MethodNotAllowedException {
        if (config == null) {
            throw new MethodNotAllowedException("Freshchat.init has not been called");
        }
    }

    /**
     * restoreId is ignored here, while the SDK uses it to restore the user's earlier
     * conversations.
     */
    public void identifyUser(String externalId, String restoreId) throws MethodNotAllowedException {
        requireInit();
        this.externalId = externalId;
        Log.i(TAG, "identifyUser " + externalId);
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) throws MethodNotAllowedException {
        requireInit();
        this.user = user;
        Log.i(TAG, "setUser " + user);
    }

    public void setUserProperties(Map<String, String> properties) throws MethodNotAllowedException {
        requireInit();
        this.properties.putAll(properties);
        Log.i(TAG, "setUserProperties " + this.properties);
    }

    public static void resetUser(Context context) {
        Freshchat chat = getInstance(context);
        chat.externalId = null;
        chat.user = new FreshchatUser();
        chat.properties.clear();
        chat.unread.clear();
        Log.i(TAG, "resetUser");
    }

    public static void sendMessage(Context context, FreshchatMessage message) {
        getInstance(context).unread.add(message);
        Log.i(TAG, "sendMessage " + message);
    }

    public void getUnreadCountAsync(UnreadCountCallback callback) {
        getUnreadCountAsync(callback, null);
    }

    public void getUnreadCountAsync(UnreadCountCallback callback, List<String> tags) {
        int count = 0;
        for (FreshchatMessage message : unread) {
            if (tags == null || tags.contains(message.tag)) {
                count++;
            }
        }
        Log.i(TAG, "getUnreadCountAsync tags=" + tags + " count=" + count);
        // The callback runs at once on the calling thread, while the SDK answers asynchronously.
        callback.onResult(FreshchatCallbackStatus.STATUS_SUCCESS, count);
    }

    public static void showConversations(Context context) {
        showConversations(context, new ConversationOptions());
    }

    public static void showConversations(Context context, ConversationOptions options) {
        // Here, showing conversations only drops matching messages from the unread list, and null
        // tags drop all of them; the SDK opens the conversations screen.
        getInstance(context).unread.removeIf(message -> options.tags == null || options.tags.contains(message.tag));
        Log.i(TAG, "showConversations " + options);
    }

    public static void showFAQs(Context context, FaqOptions options) {
        Log.i(TAG, "showFAQs " + options);
    }
}
