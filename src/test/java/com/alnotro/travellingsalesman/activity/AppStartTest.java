/*
 * Launches the app the way the system does and checks where it lands without a login. The launcher
 * activity is read from the package manager's launch intent rather than named, so a manifest
 * change shows up as a failed assertion. The splash is run, the activity it starts is polled for,
 * and that activity is built with the same intent so its fragment can be inspected.
 */
package com.alnotro.travellingsalesman.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alnotro.travellingsalesman.AppTestCase;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.application.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as Android does: the Application, then the manifest's launcher activity, and follows it to the
 * screen it reaches. README: `mvn -q test -Dtest=AppStartTest` prints that screen.
 */
public class AppStartTest extends AppTestCase {

    @Test
    public void launcherReachesAuthenticationScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppController);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(SplashActivity.class, launcher);
        Robolectric.buildActivity(launcher, launch).setup();

        // The splash starts its next activity only after its update check and delay, so the intent
        // is polled for instead of read at once. A null here fails at getComponent.
        Intent next = nextStartedActivity(app);
        assertEquals(UserCredentialActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity screen = (FragmentActivity) Robolectric.buildActivity(UserCredentialActivity.class, next).setup().get();
        // The fragment is looked up by container id, so the assertion holds whatever the
        // fragment's tag.
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.userCredentialViewHolder);
        System.out.println("Reached screen: " + screen.getClass().getSimpleName() + " > " + shown.getClass().getSimpleName());
        assertEquals("AuthenticationFragment", shown.getClass().getSimpleName());
    }

    // the splash waits for the update check (no network here: it fails) and then for its delay
    static Intent nextStartedActivity(Application app) throws InterruptedException {
        // Each pass moves the main looper's clock forward by 500 ms, so a posted delay of a few
        // seconds runs out in a few passes. After 30 seconds of wall time the method returns null
        // rather than throwing.
        long end = System.currentTimeMillis() + 30000;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        return next;
    }
}
