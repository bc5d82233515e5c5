/*
 * Resets static state between Robolectric tests and lets a test pump the main looper until a
 * condition holds. Before each test three singleton fields are set to null through reflection;
 * after each test the Firebase instances are cleared. waitFor is the polling loop that other test
 * helpers build on.
 */
package com.alnotro.travellingsalesman;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Base of the Robolectric tests: every test starts with the app's singletons unset, as on a fresh start
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void resetSingletons() throws Exception {
        reset("com.alnotro.travellingsalesman.storage.DatabaseHelper", "dbHelper");
        reset("com.alnotro.travellingsalesman.storage.SharedPreferenceController", "mInstance");
        reset("com.alnotro.travellingsalesman.resultreceiver.ServiceResultReceiver", "mInstance");
    }

    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    /**
     * This works only for static fields: set(null, ...) ignores the receiver for a static field
     * but throws NullPointerException for an instance field. A renamed class or field fails every
     * test with ClassNotFoundException or NoSuchFieldException.
     */
    private static void reset(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds: background tasks and network responses post their results there
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is twenty seconds of wall time. The sleep between idles gives background
        // threads time to finish work whose results they post to the looper.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // One last idle runs anything that was posted along with the result that made the
        // condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
