/*
 * Drives MainActivity under Robolectric: the first screen, drawer navigation and back handling,
 * the store and share intents, and the ad entry with its panel. Most steps run the main looper
 * after an action, because fragment commits, stub ad loads and animations run as posted work.
 */
package com.garnodor.gstverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.garnodor.gstverify.fragments.AboutFragment;
import com.garnodor.gstverify.fragments.FaqFragment;
import com.garnodor.gstverify.fragments.VerifyFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode gives bitmaps real pixel data, which the alpha checks on the ad icon read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work posted during startup, such as the fragment commit and the stub ad
        // loads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Acts as a tap on a drawer item, then idles so the resulting fragment transaction commits
     * before any assertion.
     */
    private void choose(int item) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A screen counts as shown only when three things agree: the title at that index of
     * nav_item_activity_titles, the fragment class in R.id.frame, and the checked drawer item.
     */
    private void assertScreen(Class<? extends Fragment> type, int index, int item) {
        String[] titles = activity.getResources().getStringArray(R.array.nav_item_activity_titles);
        assertEquals(titles[index], activity.getSupportActionBar().getTitle());
        assertEquals(type, activity.getSupportFragmentManager().findFragmentById(R.id.frame).getClass());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(item).isChecked());
    }

    @Test
    public void startsOnVerifyScreen() {
        assertScreen(VerifyFragment.class, 0, R.id.nav_verify);
        // VerifyFragmentTest finds this fragment by the "verify" tag, so the tag is part of what
        // is checked here.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("verify") instanceof VerifyFragment);
    }

    @Test
    public void drawerNavigatesAndBackReturnsHome() {
        choose(R.id.nav_about);
        assertScreen(AboutFragment.class, 1, R.id.nav_about);
        choose(R.id.nav_faq);
        assertScreen(FaqFragment.class, 2, R.id.nav_faq);

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        // One second of looper time lets the drawer's timed close steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // settles the slide, which a drawn frame would do
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertScreen(FaqFragment.class, 2, R.id.nav_faq);

        // A second back press returns to the verify screen, not to About, the screen opened before
        // FAQ.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertScreen(VerifyFragment.class, 0, R.id.nav_verify);
    }

    @Test
    public void storeLinksAndSharing() {
        // The "more" item opens the publisher's page through a market: URI, and "send" opens this
        // app's own store page.
        choose(R.id.nav_more);
        assertEquals(Uri.parse("market://search?q=pub:Example+Studio"), nextStarted().getData());
        choose(R.id.nav_send);
        assertEquals(Uri.parse("market://details?id=com.garnodor.gstverify"), nextStarted().getData());
        choose(R.id.nav_share);
        // Sharing wraps a text/plain ACTION_SEND, carrying the web store link, in a system
        // chooser.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("http://play.google.com/store/apps/details?id=com.garnodor.gstverify",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // Without a store app only the web address resolves.
        Uri web = Uri.parse("http://play.google.com/store/apps/developer?id=Example+Studio");
        // Only the web developer URI gets a resolving activity.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // checkActivities(true) makes startActivity fail for the market: intent, which nothing
        // resolves, so the check at 262 shows that the app falls back to the web address.
        shadowOf(activity.getApplication()).checkActivities(true);
        choose(R.id.nav_more);
        assertEquals(web, nextStarted().getData());
    }

    private Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so consecutive calls read the
        // started intents in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void adPanelOpensClosesAndReloads() throws InterruptedException {
        View entry = activity.findViewById(R.id.animationlayout);
        ImageView logo = activity.findViewById(R.id.adlogo);
        assertEquals(View.VISIBLE, entry.getVisibility());
        // The logo is loaded by Glide on other threads, so the test waits for the drawable instead
        // of idling once.
        Wait.until(() -> logo.getDrawable() != null);
        Drawable shown = logo.getDrawable();
        // Glide can wrap the result in a TransitionDrawable for a cross-fade, whose layer 1 is the
        // loaded image.
        if (shown instanceof TransitionDrawable) shown = ((TransitionDrawable) shown).getDrawable(1);
        Bitmap icon = ((GlideBitmapDrawable) shown.getCurrent()).getBitmap();
        assertEquals(icon.getWidth(), icon.getHeight());
        // The stub icon is a fully opaque square. A transparent corner (alpha = pixel >>> 24 = 0)
        // and an opaque centre (0xFF) therefore show that the circle crop was applied.
        assertEquals(0, icon.getPixel(0, 0) >>> 24);
        assertEquals(0xFF, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2) >>> 24);

        View panel = activity.findViewById(R.id.nativeaddd);
        // Tapping the entry shows the panel and renders exactly one native ad view into native1s.
        entry.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.native1s)).getChildCount());

        activity.findViewById(R.id.canclebutton).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.GONE, entry.getVisibility());
        // The entry comes back only after the looper runs. The child count is still 1 afterwards,
        // so the reload replaces the ad view instead of adding a second one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, entry.getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.native1s)).getChildCount());

        // Robolectric ends an endless repeat after one, so the shake is checked before it has run.
        ActivityController<MainActivity> created = Robolectric.buildActivity(MainActivity.class).create();
        // Only create() has run, so the shake is started during creation, and destroy stops it.
        assertTrue(created.get().shakeAnimation.isStarted());
        created.destroy();
        assertFalse(created.get().shakeAnimation.isStarted());
    }
}
