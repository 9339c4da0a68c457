/*
 * Reads the saved settings into ConfigStore first, because the Freshchat config built next takes
 * its app id, key and domain from those fields, and then starts the Freshchat client with that
 * config.
 */
package app.support.chat;

import android.content.Context;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;

import org.zalravex.config.ConfigStore;

public class FreshchatInit {

    public static void initialize(Context context) {
        ConfigStore.loadConfig(context);
        FreshchatConfig config = new FreshchatConfig(ConfigStore.freshchatAppId, ConfigStore.freshchatAppKey);
        config.setDomain(ConfigStore.freshchatDomain);
        Freshchat.getInstance(context).init(config);
    }
}
