/*
 * Drives FreshChatBridge on the game screen set up by AppTest. Each call is checked by what the
 * Freshchat client logs, or by the unread-count script sent back to the engine. Unread counts come
 * only from messages sent earlier in the same test. The last test checks that malformed option
 * text raises JSONException before anything is logged or sent.
 */
package org.zalravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Locale;

import org.cocos2dx.bridge.FreshChatBridge;
import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class FreshChatTest extends AppTest {

    @Test
    public void unreadCountInAsciiDigitsInMarathi() throws Exception {
        // Marathi is a locale whose default number formatting can use non-ASCII digits, yet the
        // count must still reach the script as ASCII.
        Locale.setDefault(new Locale("mr", "IN"));
        // Ten messages are tagged vip and two are tagged other, so counting all tags gives 12 and
        // vip alone gives 10.
        for (int i = 0; i < 12; i++) {
            FreshChatBridge.sendMessage(i < 10 ? "vip" : "other", "hi");
        }
        FreshChatBridge.getUnreadCount(null);
        assertEquals("cc.ni.onJavaCallback('fresh_chat_unread','12')", lastScript());
        FreshChatBridge.getUnreadCount("[\"vip\"]");
        assertEquals("cc.ni.onJavaCallback('fresh_chat_unread','10')", lastScript());
    }

    @Test
    public void identifyUser() throws Exception {
        FreshChatBridge.identifyUser("device-1");
        assertEquals("identifyUser device-1", lastLog("Freshchat"));
    }

    @Test
    public void resetUserForgetsMessages() throws Exception {
        FreshChatBridge.sendMessage("vip", "hi");
        FreshChatBridge.resetUserInfo();
        FreshChatBridge.getUnreadCount(null);
        assertEquals("cc.ni.onJavaCallback('fresh_chat_unread','0')", lastScript());
    }

    @Test
    public void sendMessageTagsIt() {
        FreshChatBridge.sendMessage("vip", "hello");
        assertEquals("sendMessage tag=vip message=hello", lastLog("Freshchat"));
    }

    @Test
    public void setUserInfo() throws Exception {
        FreshChatBridge.setUserInfo("Ann", "ann@mail.test", "98765");
        // The bridge puts the country code +91 ahead of the bare number.
        assertEquals("setUser firstName=Ann email=ann@mail.test phone=+91 98765", lastLog("Freshchat"));
    }

    @Test
    public void setUserPropertiesAsText() throws Exception {
        FreshChatBridge.setUserProperties("{\"level\":5,\"vip\":true}");
        // Numbers and booleans are expected as text, listed in key order.
        assertEquals("setUserProperties {level=5, vip=true}", lastLog("Freshchat"));
    }

    @Test
    public void showConversationsMarksShownRead() throws Exception {
        FreshChatBridge.sendMessage("vip", "a");
        FreshChatBridge.sendMessage("other", "b");
        // Showing only vip conversations leaves the other message unread, giving 1; showing all,
        // with null options, leaves 0.
        FreshChatBridge.showConversations("{\"tags\":[\"vip\"],\"title\":\"VIP\"}");
        assertEquals("showConversations tags=[vip] title=VIP", lastLog("Freshchat"));
        FreshChatBridge.getUnreadCount(null);
        assertEquals("cc.ni.onJavaCallback('fresh_chat_unread','1')", lastScript());
        FreshChatBridge.showConversations(null);
        FreshChatBridge.getUnreadCount(null);
        assertEquals("cc.ni.onJavaCallback('fresh_chat_unread','0')", lastScript());
    }

    @Test
    public void showFAQsFilters() throws Exception {
        String shown = "showFAQs grid=true contactUsOnAppBar=true contactUsOnFaqScreens=true contactUsOnFaqNotHelpful=true ";
        FreshChatBridge.showFAQs(null);
        assertEquals(shown + "filter=none contactUs=none", lastLog("Freshchat"));
        FreshChatBridge.showFAQs("{\"article_title\":\"Pay\",\"article_tags\":[\"pay\"],\"contact_title\":\"Us\",\"contact_tags\":[\"c\"],\"category_tags\":[\"x\"]}");
        // Only the article filter appears in the log, although category tags were also given.
        assertEquals(shown + "filter=ARTICLE tags=[pay] title=Pay contactUs=tags=[c] title=Us", lastLog("Freshchat"));
    }

    @Test
    public void badOptionsThrowBeforeAnythingIsSent() {
        assertThrows(JSONException.class, () -> FreshChatBridge.getUnreadCount("[\"vip\""));
        assertThrows(JSONException.class, () -> FreshChatBridge.setUserProperties("{level"));
        assertThrows(JSONException.class, () -> FreshChatBridge.showConversations("{\"tags\":[\"vip\"]}"));
        // A category title without category tags is rejected, as is a conversation tag list
        // without a title on the line above.
        assertThrows(JSONException.class, () -> FreshChatBridge.showFAQs("{\"category_title\":\"Pay\"}"));
        // The one Freshchat log line allowed is the init written at start-up, so none of the four
        // calls may reach the client.
        assertEquals(1, ShadowLog.getLogsForTag("Freshchat").size());
        assertEquals(0, ScriptHost.scripts().size());
    }
}
