/*
 * Launches whatever activity the manifest marks as the launcher, waits for its lists and prints
 * its view tree. launch resolves the activity class from the package manager's launch intent and
 * builds it with Robolectric. Device.waitLoaded then polls loaded against the decor view. Once
 * that passes, print walks the same tree depth-first.
 */
package com.telrania.menhandsome;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does: the launcher activity found through the manifest, after the
 * device's part (Device.start), lets its first loads finish and prints the screen.
 * Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Device.start();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The package manager picks the activity declared with MAIN and LAUNCHER; if none is
        // declared, this is null and the test fails at getComponent.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        System.out.println("launcher intent: " + intent);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        Device.waitLoaded(() -> loaded(root));
        System.out.println("started " + activity.getClass().getName() + " title=" + activity.getTitle());
        print(root, "");
    }

    /** True once every list on the screen has items. */
    private static boolean loaded(View view) {
        // A RecyclerView counts as loaded only with an adapter and at least one item, and its own
        // children are not inspected. A single empty list keeps the whole screen unloaded, while a
        // screen with no RecyclerView counts as loaded at once.
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            return adapter != null && adapter.getItemCount() > 0;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!loaded(group.getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void print(View view, String indent) {
        // A GONE view and its whole subtree are skipped. INVISIBLE views are still printed, with a
        // marker.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Resource lookup gives the id's entry name. Ids generated at run time have no
                // entry and throw NotFoundException.
                line.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
                // an id made at run time
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            line.append(" items=").append(((RecyclerView) view).getAdapter().getItemCount());
        }
        // Size is the laid-out pixel size, so a view not yet measured prints [0x0].
        line.append(" [").append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view.getVisibility() == View.INVISIBLE) {
            line.append(" invisible");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
