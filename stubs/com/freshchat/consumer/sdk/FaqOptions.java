// Stand-in for the Freshchat SDK's FAQ options: see Freshchat.
package com.freshchat.consumer.sdk;

import java.util.List;

public class FaqOptions {
    public enum FilterType { ARTICLE, CATEGORY }

    private boolean grid;
    private boolean contactUsOnAppBar;
    private boolean contactUsOnFaqScreens;
    private boolean contactUsOnFaqNotHelpful;
    private String filter = "none";
    private String contactFilter = "none";

    public FaqOptions showFaqCategoriesAsGrid(boolean show) {
        grid = show;
        return this;
    }

    public FaqOptions showContactUsOnAppBar(boolean show) {
        contactUsOnAppBar = show;
        return this;
    }

    public FaqOptions showContactUsOnFaqScreens(boolean show) {
        contactUsOnFaqScreens = show;
        return this;
    }

    public FaqOptions showContactUsOnFaqNotHelpful(boolean show) {
        contactUsOnFaqNotHelpful = show;
        return this;
    }

    // As in the SDK, a later filter replaces an earlier one.
    public FaqOptions filterByTags(List<String> tags, String title, FilterType type) {
        filter = type + " tags=" + tags + " title=" + title;
        return this;
    }

    public FaqOptions filterContactUsByTags(List<String> tags, String title) {
        contactFilter = "tags=" + tags + " title=" + title;
        return this;
    }

    @Override
    public String toString() {
        return "grid=" + grid + " contactUsOnAppBar=" + contactUsOnAppBar + " contactUsOnFaqScreens=" + contactUsOnFaqScreens
                + " contactUsOnFaqNotHelpful=" + contactUsOnFaqNotHelpful + " filter=" + filter + " contactUs=" + contactFilter;
    }
}
