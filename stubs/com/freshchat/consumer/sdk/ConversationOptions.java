// Stand-in for the Freshchat SDK's conversation options: see Freshchat.
package com.freshchat.consumer.sdk;

import java.util.List;

public class ConversationOptions {
    List<String> tags;
    private String title;

    public ConversationOptions filterByTags(List<String> tags, String title) {
        this.tags = tags;
        this.title = title;
        return this;
    }

    @Override
    public String toString() {
        return "tags=" + tags + " title=" + title;
    }
}
