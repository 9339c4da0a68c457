/*
 * Base for the app's tests. Before each test the game screen is built through Robolectric's full
 * start-up. Two helpers read back the last script sent to the engine and the last log message for
 * a tag.
 */
package org.zalravex;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Starts the app from its manifest, as Android does, with the game screen set up.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    AppActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    static String lastScript() {
        List<String> scripts = ScriptHost.scripts();
        // Gives null rather than throwing when nothing was sent, so an assertion reports a plain
        // mismatch.
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }

    static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }
}
