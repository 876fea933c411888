package com.telrania.menhandsome;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does a device's part for the app under Robolectric: creates the content providers that the
 * manifest declares (Robolectric does not), grants the permissions the manifest asks for, as a user
 * would, and waits for the app's background loads while the main looper runs what they post.
 * FileProvider's static path cache is emptied first: it would keep the folders of the first test
 * in this JVM, and each Robolectric test has folders of its own.
 */
public final class Device {

    private Device() {
    }

    @SuppressWarnings("unchecked")
    public static void start() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name))
                    .create(provider);
        }
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** Runs the main looper until done holds or millis have passed; returns done. */
    public static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(50);
        }
    }

    /**
     * waitFor, for up to 20 s, with the clock moving on 100 ms a round: Picasso hands finished
     * loads to the main thread after a delay, which passes here only as the clock moves.
     */
    public static boolean waitLoaded(BooleanSupplier done) throws InterruptedException {
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        }, 20000);
    }
}
