/*
 * Tests where the launcher's splash screen goes. The splash starts nothing within 3.9 seconds but
 * starts the next screen by 4 seconds, which is Login by default and Home once the remember me
 * preference holds "true".
 */
package com.i2i.its;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 1: the launcher splash opens Login, or Home when remember me was saved. */
public class StartTest extends ItsTestBase {

    private Intent startSplash() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.i2i.its");
        assertEquals(InsepctionSplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(InsepctionSplashActivity.class, launch).setup().get();
        // Idling just short of four seconds, then 100 ms more, pins the delay between 3900 and
        // 4000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensLoginAfterFourSeconds() {
        assertEquals(InsepctionLoginActivity.class.getName(), startSplash().getComponent().getClassName());
    }

    @Test
    public void splashOpensHomeWhenRemembered() {
        // The remember me preference holds the string "true", not a boolean.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("RememberMe_SP", "true").commit();
        assertEquals(InspectionScanActivity.class.getName(), startSplash().getComponent().getClassName());
    }
}
