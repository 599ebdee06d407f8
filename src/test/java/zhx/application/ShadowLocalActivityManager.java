/*
 * Fakes LocalActivityManager for tests by keeping one ActivityController per tab id, built the
 * first time that id is started and reused on every later start of the same id. startActivity
 * records the current id and the resumed flag, and the dispatch methods walk every cached
 * controller in the order the tabs were first started. A tab started after the host resumed
 * catches up at once, so late tabs reach the same state as earlier ones. dispatchDestroy clears
 * the cache, so starting an id afterwards builds a fresh activity.
 */
package zhx.application;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host's part of MainActivity's tabs: Robolectric's ActivityThread cannot launch the embedded
 * activities of a LocalActivityManager, so this shadow runs each one through an ActivityController,
 * makes MainActivity its parent and hands its window to the TabHost, forwarding the lifecycle as the
 * platform class does (all embedded activities follow the parent's state). Robolectric's own TabHost
 * shadow keeps tabs without content; the two nested shadows below let the platform's TabHost run.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @RealObject
    private LocalActivityManager real;

    /**
     * The insertion order of this map is the order in which resume, pause, stop and destroy reach
     * the tabs.
     */
    private final Map<String, ActivityController<? extends Activity>> embedded = new LinkedHashMap<>();
    /**
     * Set on every startActivity, including for a cached id, so it names the tab most recently
     * shown.
     */
    private String currentId;
    /**
     * True between dispatchResume and dispatchPause, which tells startActivity whether a new tab
     * has to be resumed straight away.
     */
    private boolean resumed;

    /**
     * Left empty on purpose: saved state is not restored, and embedded activities are created only
     * in startActivity.
     */
    @Implementation
    protected void dispatchCreate(Bundle state) {
    }

    @Implementation
    @SuppressWarnings("unchecked")
    protected Window startActivity(String id, Intent intent) {
        // A cached id skips the whole lifecycle and just returns the existing window, which keeps
        // the tab's activity state when the user switches back to it.
        ActivityController<? extends Activity> c = embedded.get(id);
        if (c == null) {
            try {
                Class<? extends Activity> type =
                        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                c = Robolectric.buildActivity(type, intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // The parent and embedded id are set after create() and before start(), so they are in
            // place from onStart on but not during onCreate.
            Activity parent = ReflectionHelpers.getField(real, "mParent");
            c.create();
            ReflectionHelpers.setField(Activity.class, c.get(), "mParent", parent);
            Shadows.shadowOf(c.get()).setParent(parent);
            ReflectionHelpers.setField(Activity.class, c.get(), "mEmbeddedID", id);
            c.start().postCreate(null);
            embedded.put(id, c);
            // dispatchResume has already run for the tabs that existed then, so a tab added later
            // is resumed here instead.
            if (resumed) {
                c.resume().postResume();
            }
        }
        currentId = id;
        return c.get().getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> c = embedded.get(id);
        return c == null ? null : c.get();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return currentId == null ? null : getActivity(currentId);
    }

    @Implementation
    protected String getCurrentId() {
        return currentId;
    }

    @Implementation
    protected void dispatchResume() {
        resumed = true;
        for (ActivityController<? extends Activity> c : embedded.values()) {
            c.resume().postResume();
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        // The finishing argument is ignored, so every tab is paused the same way.
        resumed = false;
        for (ActivityController<? extends Activity> c : embedded.values()) {
            c.pause();
        }
    }

    @Implementation
    protected void dispatchStop() {
        for (ActivityController<? extends Activity> c : embedded.values()) {
            c.stop();
        }
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        // Clearing the map afterwards means a later startActivity with the same id creates a new
        // controller.
        for (ActivityController<? extends Activity> c : embedded.values()) {
            c.destroy();
        }
        embedded.clear();
    }
}
