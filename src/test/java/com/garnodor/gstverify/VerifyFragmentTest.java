/*
 * Drives VerifyFragment inside MainActivity. It covers an empty number, a lookup that gets no
 * usable answer, leaving the screen mid-lookup, reset, the native ad, and the checks that decide
 * whether a fetched record opens Detailactivity. Tests that need set answers swap HttpFetcher for
 * a shadow whose body and latch they set first.
 */
package com.garnodor.gstverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerifyFragmentTest {

    /** Answers a lookup with the JSON the test sets. */
    @Implements(HttpFetcher.class)
    public static class ShadowHttpFetcher {
        /**
         * The body is static and shared across tests, so each test that uses the shadow sets it
         * before verifying.
         */
        static String body;
        /**
         * A latch of count 0 lets fetch return at once. A test that sets a count of 1 keeps the
         * lookup in flight until it calls countDown.
         */
        static CountDownLatch answer = new CountDownLatch(0);

        @Implementation
        protected String fetch(String url) throws InterruptedException {
            answer.await();
            return body;
        }
    }

    private MainActivity activity;
    private View screen;
    private View error;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is found by the tag that MainActivity gives the verify fragment.
        screen = activity.getSupportFragmentManager().findFragmentByTag("verify").getView();
        error = screen.findViewById(R.id.error);
    }

    /**
     * Types the number and taps the button, taking the same path a user would.
     */
    private void verify(String gstin) {
        ((EditText) screen.findViewById(R.id.gstverify)).setText(gstin);
        screen.findViewById(R.id.verifybtn).performClick();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void emptyFieldAsksForNumber() {
        verify("");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Please Enter Gst Number", text(alert, android.R.id.message));
        // Only one dialog has been shown, so an empty field raises the alert without opening the
        // progress HUD.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void lookupWithoutResponseShowsError() throws InterruptedException {
        // No shadow is set here, so the real HttpFetcher runs. The test expects it to get no
        // usable answer, which leads to the error view, a toast and no detail screen.
        verify("27AAPFU0939F1ZV");
        // The HUD is already showing right after the click, before any answer arrives.
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        Wait.until(() -> error.getVisibility() == View.VISIBLE);
        assertFalse(hud.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Couldn't get json from server"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(shadows = ShadowHttpFetcher.class, instrumentedPackages = "com.garnodor.gstverify")
    public void lookupFailingAfterScreenIsLeftEnds() throws InterruptedException {
        ShadowHttpFetcher.body = null;
        ShadowHttpFetcher.answer = new CountDownLatch(1);
        verify("27AAPFU0939F1ZV");
        Dialog hud = ShadowDialog.getLatestDialog();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowHttpFetcher.answer.countDown();
        // The test passes only if the answer, when it arrives after the screen was left, still
        // closes the HUD.
        Wait.until(() -> !hud.isShowing());
    }

    @Test
    public void resetClearsErrorAndField() {
        // The error is shown first so that reset's hiding of it can be seen.
        error.setVisibility(View.VISIBLE);
        ((EditText) screen.findViewById(R.id.gstverify)).setText("27AAPFU0939F1ZV");
        screen.findViewById(R.id.resetbtn).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("", ((EditText) screen.findViewById(R.id.gstverify)).getText().toString());
    }

    @Test
    public void showsNativeAdOnceLoaded() {
        // The native ad was loaded during setup's idle, and exactly one view was rendered into
        // native1.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.native1)).getChildCount());
    }

    @Test
    @Config(shadows = ShadowHttpFetcher.class, instrumentedPackages = "com.garnodor.gstverify")
    public void recordRules() throws InterruptedException {
        // A status_cd of "0" counts as a failed lookup and shows the error.
        ShadowHttpFetcher.body = "{\"status_cd\":\"0\"}";
        verify("27AAPFU0939F1ZV");
        Wait.until(() -> error.getVisibility() == View.VISIBLE);
        assertNull(shadowOf(activity).getNextStartedActivity());

        String fields = "\"gstin\":\"27AAPFU0939F1ZV\",\"ctb\":\"Partnership\",\"rgdt\":\"01/07/2017\","
                + "\"sts\":\"Active\",\"lgnm\":\"Example Traders\",\"stj\":\"Ward 1\",\"ctj\":\"Range 2\","
                + "\"nba\":[\"Retail Business\",\"Wholesale Business\"]";
        // status_cd is "1" here, but "dty" is absent, and the missing field gives a parsing-error
        // toast and no detail screen.
        ShadowHttpFetcher.body = "{\"status_cd\":\"1\",\"data\":{" + fields + "}}";
        verify("27AAPFU0939F1ZV");
        Wait.until(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Json parsing error"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowHttpFetcher.body = "{\"status_cd\":\"1\",\"data\":{\"dty\":\"Regular\"," + fields + "}}";
        verify("27AAPFU0939F1ZV");
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Detailactivity.class.getName(), detail.getComponent().getClassName());
        // The list follows a fixed field order: gstin, ctb, rgdt, sts, lgnm, dty, stj, ctj. It is
        // not the body's order, so "Regular" (dty) is sixth although the body gives it first.
        assertEquals("[\"27AAPFU0939F1ZV\",\"Partnership\",\"01/07/2017\",\"Active\",\"Example Traders\","
                + "\"Regular\",\"Ward 1\",\"Range 2\"]", detail.getStringExtra("jsonofmain"));
        assertEquals("[\"Retail Business\",\"Wholesale Business\"]", detail.getStringExtra("jsonofsub"));
        assertEquals("Example Traders", detail.getStringExtra("name"));
        assertEquals(View.GONE, error.getVisibility());

        // The interstitial loads after the detail screen starts, and shows once loaded.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());
        View ad = ((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Ad (tap to close)", ((TextView) ad).getText().toString());
    }
}
