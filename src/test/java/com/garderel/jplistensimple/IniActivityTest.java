/*
 * Robolectric tests of the first-start consent dialog in IniActivity and of how the app reads a
 * stored long domain. Agreeing stores the flag, runs the setup once, and opens MainActivity; a
 * second start then opens MainActivity with no dialog. Declining finishes the activity with no
 * flag, no setup and no next screen. LongHostApplication writes both server-address keys before
 * MyApplication.onCreate, so the values the app reads at start can be checked.
 */
package com.garderel.jplistensimple;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.example.commonlibrary.CommonConstant;
import com.garderel.jplistensimple.activity.IniActivity;
import com.garderel.jplistensimple.activity.MainActivity;
import com.garderel.jplistensimple.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first start asks for consent; agreeing sets the SDKs up and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class IniActivityTest {

    /**
     * The tests read this stored int as the number of times the setup ran. It is 0 when it was
     * never written.
     */
    private int appInitRuns() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(Constant.SP_COLLECTED_PERSONAL, Context.MODE_PRIVATE).getInt(Constant.SP_KEY_OAID, 0);
    }

    @Test
    public void agreeOpensMainAndLaterStartsSkipTheQuestion() {
        IniActivity first = Robolectric.buildActivity(IniActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before anything is asserted.
        ShadowLooper.idleMainLooper();

        assertTrue(SPUtil.Instance().loadBoolean("Is_Agree_Privacy"));
        assertEquals(1, appInitRuns());
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Resetting the shadow makes a null latest dialog prove that the second start showed none.
        ShadowDialog.reset();
        IniActivity second = Robolectric.buildActivity(IniActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    /** The app with a long domain of its own stored beside the short one. */
    public static class LongHostApplication extends MyApplication {
        @Override
        public void onCreate() {
            // Both keys are committed before super.onCreate because the app reads them during
            // onCreate. The short address points at the same local server as
            // LocalServerApplication.
            getSharedPreferences("SERVER_ADDRESS", MODE_PRIVATE).edit().putString("ADDRESS", LocalServerApplication.ADDRESS)
                    .putString("ADDRESS_LONG", "long.host:82").commit();
            super.onCreate();
        }
    }

    @Test
    @Config(application = LongHostApplication.class)
    public void startReadsTheStoredLongDomain() {
        assertEquals("long.host:82", CommonConstant.DOMAINLONG);
        // The login URL is built from the long domain with an http scheme.
        assertEquals("http://long.host:82/v2/api.zaldenix", Constant.lOGIN_URL);
    }

    @Test
    public void declineClosesWithoutSetup() {
        IniActivity activity = Robolectric.buildActivity(IniActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertFalse(SPUtil.Instance().loadBoolean("Is_Agree_Privacy"));
        // Declining never runs the setup, so the counter stays at 0.
        assertEquals(0, appInitRuns());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
