/*
 * Static entry points that the JS side of a Cocos app calls to drive the Freshchat SDK: unread
 * counts, user identity and profile, messages, and the conversation and FAQ screens. Every method
 * takes its Context from AppContextHolder. Structured arguments arrive as JSON strings that are
 * parsed into lists or maps before they reach the SDK, so malformed JSON throws JSONException
 * before any SDK call is made. Only getUnreadCount reports back, asynchronously, as a JS callback
 * through NativeBridge.evalJsString. The private setWord helpers only rewrite two static trace
 * strings and do not change what is sent to the SDK.
 */
package org.cocos2dx.bridge;

import android.content.Context;
import android.util.Log;

import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.FaqOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatCallbackStatus;
import com.freshchat.consumer.sdk.FreshchatMessage;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.UnreadCountCallback;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.javascript.AppContextHolder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreshChatBridge {
    private static final String TAG = FreshChatBridge.class.getName();

    /**
     * Asks the SDK for an unread count and returns nothing directly. The count reaches JS later,
     * from the SDK callback, as cc.ni.onJavaCallback('fresh_chat_unread','<count>').
     */
    public static void getUnreadCount(String aListOfTags) throws JSONException {
        Context context = AppContextHolder.getInstance().getContext();
        // A null argument requests the count with no tag filter. Any other value must be a JSON
        // array string.
        if (aListOfTags == null) {
            Freshchat.getInstance(context).getUnreadCountAsync(new UnreadCountCallback() {
                @Override
                public void onResult(FreshchatCallbackStatus status, int unreadCount) {
                    // Locale.ROOT keeps %d in plain ASCII digits whatever the device locale. The
                    // count is quoted, so JS gets a string; for example, 3 arrives as '3'.
                    NativeBridge.evalJsString(String.format(Locale.ROOT, "cc.ni.onJavaCallback('%s','%d')", "fresh_chat_unread", unreadCount));
                    Log.i(TAG, "=>>>>>>>>>>>> Get unread count Success: " + unreadCount);
                }
            });
        } else {
            FreshChatBridge.setWord3("getUnreadCount");
            // A value that is not a JSON array, such as "vip", throws JSONException here, before
            // the SDK is called.
            JSONArray jsonArray = new JSONArray(aListOfTags);
            List<String> listOfTags = new ArrayList<>();
            for (int index = 0; index < jsonArray.length(); index++) {
                // Each element is turned into a string with toString, so ["vip",2] becomes the
                // tags "vip" and "2".
                listOfTags.add(jsonArray.get(index).toString());
            }

            Freshchat.getInstance(context).getUnreadCountAsync(new UnreadCountCallback() {
                @Override
                public void onResult(FreshchatCallbackStatus status, int unreadCount) {
                    NativeBridge.evalJsString(String.format(Locale.ROOT, "cc.ni.onJavaCallback('%s','%d')", "fresh_chat_unread", unreadCount));
                    Log.i(TAG, "=>>>>>>>>>>>> Get unread count Success: " + unreadCount);
                }
            }, listOfTags);
        }
    }

    public static void identifyUser(String userDeviceId) throws MethodNotAllowedException {
        // MethodNotAllowedException from the SDK is not caught and propagates to the caller. The
        // log line runs only when identifyUser returns normally.
        Freshchat.getInstance(AppContextHolder.getInstance().getContext()).identifyUser(userDeviceId, null);
        Log.i(TAG, "=>>>>>>>>>>>> Identify user: " + userDeviceId);
    }

    public static void resetUserInfo() {
        Freshchat.resetUser(AppContextHolder.getInstance().getContext());
    }

    public static void sendMessage(String tag, String message) {
        Context context = AppContextHolder.getInstance().getContext();

        FreshChatBridge.setWord1("sendMessage");
        // Fire-and-forget: the message is built with its tag and text and sent, with no callback
        // to JS.
        Freshchat.sendMessage(context, new FreshchatMessage().setTag(tag).setMessage(message));
    }

    public static void setUserInfo(String firstName, String email, String phone) throws MethodNotAllowedException {
        Context context = AppContextHolder.getInstance().getContext();
        // The current user object is fetched, edited and handed back through setUser on the last
        // line, so fields not set here go back as they were fetched.
        FreshchatUser freshchatUser = Freshchat.getInstance(context).getUser();
        freshchatUser.setFirstName(firstName);
        freshchatUser.setEmail(email);

        FreshChatBridge.setWord1("setUserInfo");
        // The country code is fixed whatever number is passed, so callers supply only the local
        // part of the number.
        freshchatUser.setPhone("+91", phone);  // Country Code: +91
        Freshchat.getInstance(context).setUser(freshchatUser);
    }

    public static void setUserProperties(String properties) throws MethodNotAllowedException, JSONException {
        Context context = AppContextHolder.getInstance().getContext();
        // The properties must be a JSON object string, for example {"level":"5","vip":"yes"}.
        // Anything else throws JSONException before the map is built.
        JSONObject jsonObject = new JSONObject(properties);

        setWord1("setUserProperties");
        Map<String, String> userProperties = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each key is copied once with its value read by getString, so the SDK receives a flat
            // String-to-String map. Nested objects cannot be expressed in it.
            userProperties.put(key, jsonObject.getString(key));
        }

        setWord2("setUserProperties");
        Freshchat.getInstance(context).setUserProperties(userProperties);
    }

    /**
     * Shared by the setWord helpers. The helpers ending in 1 write primaryTrace; those ending in
     * 2, 3 and 4 write secondaryTrace.
     */
    private static String primaryTrace = "word1";
    private static String secondaryTrace = "word2";

    private static void setWord1(String word) {
        FreshChatBridge.primaryTrace = word;
        // The value stored is the word with a suffix appended, for example "sendMessage" becomes
        // "sendMessageword1". The first assignment is replaced at once by this one.
        FreshChatBridge.primaryTrace = !"".equals(word) ? word + "word1" : "hello";
    }

    private static void setWord2(String word) {
        FreshChatBridge.secondaryTrace = word;
        FreshChatBridge.secondaryTrace = !"".equals(word) ? word + "word2" : "hello";
    }

    private static void setWord3(String word) {
        FreshChatBridge.secondaryTrace = word;
        FreshChatBridge.secondaryTrace = !"".equals(word) ? word + "word2" : "hello";
    }

    private static void setWord4(String word) {
        FreshChatBridge.secondaryTrace = word;
        FreshChatBridge.secondaryTrace = !"".equals(word) ? word + "word2" : "hello";
    }

    public static void showConversations(String options) throws JSONException {
        Context context = AppContextHolder.getInstance().getContext();

        FreshChatBridge.setWord2("showConversations");
        // A null argument opens the conversation list unfiltered. Otherwise the JSON must contain
        // both "tags" and "title", or getJSONArray or getString throws.
        if (options == null) {
            Freshchat.showConversations(context);
        } else {
            JSONObject jsonObject = new JSONObject(options);
            JSONArray jsonArray = jsonObject.getJSONArray("tags");
            List<String> tags = new ArrayList<>();
            for (int index = 0; index < jsonArray.length(); index++) {
                tags.add(jsonArray.get(index).toString());
            }
            // Example: {"tags":["billing"],"title":"Help"} opens conversations filtered to
            // "billing" under the title "Help".
            Freshchat.showConversations(context, new ConversationOptions().filterByTags(tags, jsonObject.getString("title")));
        }
    }

    public static void showFAQs(String options) throws JSONException {
        Context context = AppContextHolder.getInstance().getContext();
        FaqOptions faqOptions;

        // Both branches start from the same options: categories shown as a grid, and contact-us
        // shown on the app bar, on FAQ screens and when an FAQ is marked not helpful.
        if (options == null) {
            FreshChatBridge.setWord1("showFAQs");
            faqOptions = new FaqOptions()
                    .showFaqCategoriesAsGrid(true)
                    .showContactUsOnAppBar(true)
                    .showContactUsOnFaqScreens(true)
                    .showContactUsOnFaqNotHelpful(true);
        } else {
            FreshChatBridge.setWord2("showFAQs");
            JSONObject jsonObject = new JSONObject(options);
            faqOptions = new FaqOptions()
                    .showFaqCategoriesAsGrid(true)
                    .showContactUsOnAppBar(true)
                    .showContactUsOnFaqScreens(true)
                    .showContactUsOnFaqNotHelpful(true);

            // Each filter is applied only when its title key is present, and then its matching
            // tags key becomes mandatory. For example, "category_title" without "category_tags"
            // throws JSONException.
            if (jsonObject.has("category_title")) {
                FreshChatBridge.setWord3("showFAQs");
                JSONArray jsonArray = jsonObject.getJSONArray("category_tags");
                List<String> tags = new ArrayList<>();
                for (int index = 0; index < jsonArray.length(); index++) {
                    tags.add(jsonArray.get(index).toString());
                }
                // The category filter and then the article filter are applied in turn to the same
                // options object. Sending both titles sets both filters.
                faqOptions = faqOptions.filterByTags(tags, jsonObject.getString("category_title"),
                        FaqOptions.FilterType.CATEGORY);
            }

            if (jsonObject.has("article_title")) {
                JSONArray jsonArray = jsonObject.getJSONArray("article_tags");
                List<String> tags = new ArrayList<>();
                for (int index = 0; index < jsonArray.length(); index++) {
                    tags.add(jsonArray.get(index).toString());
                }
                faqOptions = faqOptions.filterByTags(tags, jsonObject.getString("article_title"),
                        FaqOptions.FilterType.ARTICLE);
            }

            FreshChatBridge.setWord4("showFAQs");
            // This filter limits which tags the contact-us entry uses and is separate from the
            // category and article filters above.
            if (jsonObject.has("contact_title")) {
                JSONArray jsonArray = jsonObject.getJSONArray("contact_tags");
                List<String> tags = new ArrayList<>();
                for (int index = 0; index < jsonArray.length(); index++) {
                    tags.add(jsonArray.get(index).toString());
                }
                faqOptions = faqOptions.filterContactUsByTags(tags, jsonObject.getString("contact_title"));
            }
        }

        // With options {"article_title":"Tips","article_tags":["faq"]}, only the article filter is
        // set and the screen opens with the default display flags.
        Freshchat.showFAQs(context, faqOptions);
    }

}
