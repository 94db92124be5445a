/*
 * Hosts a navigation drawer that swaps three screens (verify, about, FAQ) into one frame, plus a
 * floating Facebook native ad panel. The static currentIndex and currentTag pick the screen. The
 * drawer listener and onBackPressed set them and then call showFragment, which checks the menu
 * item, sets the toolbar title and, when no fragment with that tag exists, posts a replacement
 * built by createFragment. The ad side runs as a loop: loadNativeAd renders each loaded ad into a
 * SquareLayout with a circle-cropped icon, the close button destroys it and starts the next load,
 * and onDestroy releases the last one.
 */
package com.garnodor.gstverify;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ShareCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.garnodor.gstverify.fragments.AboutFragment;
import com.garnodor.gstverify.fragments.FaqFragment;
import com.garnodor.gstverify.fragments.VerifyFragment;

public class MainActivity extends android.support.v7.app.AppCompatActivity {
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    Toolbar toolbar;
    private String[] navTitles;

    /**
     * Index into the menu items, navTitles and the createFragment switch (0 verify, 1 about, 2
     * FAQ); being static, it outlives any single activity instance in the process.
     */
    public static int currentIndex = 0;
    /**
     * Tag under which the current screen's fragment is added and later looked up; about and FAQ
     * use the tags photos and movies.
     */
    public static String currentTag = "verify";
    private Handler handler;

    /**
     * While true, back from any screen other than verify returns to verify instead of leaving.
     */
    private boolean backToHome = true;

    SquareLayout adContainer;
    ImageView closeButton,adLogo;
    RelativeLayout nativeAdLayout;
    NativeAd nativeAd;
    LinearLayout animationLayout;
    YoYo.YoYoString shakeAnimation;

    private void setupNavigation() {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        // The first three cases pick a screen; the store, rate and share cases
                        // open another app and leave currentIndex and currentTag as they were.
                        switch (menuItem.getItemId()) {

                            case R.id.nav_verify:
                                currentIndex = 0;
                                currentTag = "verify";
                                break;

                            case R.id.nav_about:
                                currentIndex = 1;
                                currentTag = "photos";
                                break;
                            case R.id.nav_faq:
                                currentIndex = 2;
                                currentTag = "movies";
                                break;

                            // Tries the Play Store app's market scheme first and falls back to the
                            // web page when no app can handle it.
                            case R.id.nav_more:

                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("market://search?q=pub:Example+Studio")));
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/developer?id=Example+Studio")));
                                }

                                break;
                            // Same store-then-web fallback, here for this app's own listing found
                            // by package name.
                            case R.id.nav_send:
                                try {
                                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }catch (ActivityNotFoundException e) {
                                    Uri uri=Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                                    Intent intent= new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            break;
                            case R.id.nav_share:
                                // Opens a chooser to send this app's store link as plain text.
                                ShareCompat
                                        .IntentBuilder
                                        .from(MainActivity.this)
                                        .setType("text/plain")
                                        .setChooserTitle("Chooser title")
                                        .setText("http://play.google.com/store/apps/details?id=" + getPackageName())
                                        .startChooser();


                                break;


                            default:
                                currentIndex = 0;
                        }
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        menuItem.setChecked(true);

                        // For the store, rate and share cases the screen is unchanged, so its
                        // fragment is found and this call only closes the drawer.
                        showFragment();
                        return true;
                    }
                });


        // Its overrides only call super; syncState below sets the toolbar icon to match the
        // drawer's current state.
        android.support.v7.app.ActionBarDrawerToggle actionBarDrawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        //Setting the actionbarToggle to drawer layout
        drawerLayout.setDrawerListener(actionBarDrawerToggle);

        actionBarDrawerToggle.syncState();
    }


    /**
     * Displaying  fragment view for selected nav menu item
     */
    private void showFragment() {
        // Menu item positions must follow the index order, since the item is picked with
        // getItem(currentIndex).
        updateMenuCheck();
        updateTitle();

        // only close the drawer if the fragment for this tag is already there
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentTag);
        if (fragment != null) {

            drawerLayout.closeDrawers();

        } else {
            // The swap is posted rather than run at once, so it happens on a later pass of the
            // main loop, after the drawer has started closing.
            Runnable mPendingRunnable = new Runnable() {
                @Override
                public void run() {
                    // update the main content by replacing fragments
                    Fragment fragment = createFragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    fragmentTransaction.replace(R.id.frame, fragment,
                            currentTag);
                    // Unlike commit, this does not throw after onSaveInstanceState, at the cost
                    // that the change may be lost if the state is restored.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            };

            // If mPendingRunnable is not null, then add to the message queue
            if (mPendingRunnable != null) {
                handler.post(mPendingRunnable);
            }

            //Closing drawer on item click
            drawerLayout.closeDrawers();

            //refreshing the options menu
            invalidateOptionsMenu();
        }
    }

    /**
     * Creating respected fragment for the selected menu item
     */
    private Fragment createFragment() {
        Fragment fragment;
        switch (currentIndex) {
            case 0:
                fragment = new VerifyFragment();
                break;
            case 1:
                fragment = new AboutFragment();
                break;
            case 2:
                fragment = new FaqFragment();
                break;

            default:
                // Any index outside 0 to 2 falls back to the verify screen.
                fragment = new VerifyFragment();
        }
        return fragment;
    }


    /*
    *Updating the actionbar title with current menu item
    * */
    private void updateTitle() {
        // navTitles needs an entry for every index in use, or this throws
        // ArrayIndexOutOfBoundsException.
        getSupportActionBar().setTitle(navTitles[currentIndex]);
    }

    /**
     * Checking the current nav menu item
     */
    private void updateMenuCheck() {
        navigationView.getMenu().getItem(currentIndex).setChecked(true);
    }

    /**
     * Starts loading a native ad under facebookInterstitialId and shows it in layout once loaded;
     * the instance is kept in nativeAd so the close button and onDestroy can destroy it.
     */
    public void loadNativeAd(final SquareLayout layout, final Context context){

        nativeAd = new NativeAd(context, AdIds.facebookInterstitialId);


        nativeAd.loadAd();
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Ad error callback
                nativeAd.destroy();
                // Each error destroys the failed ad and starts a new load straight away, with no
                // delay or limit on attempts.
                loadNativeAd(layout,MainActivity.this);
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

                // Reveals the shaking badge only once an ad is ready; the panel itself stays
                // hidden until the badge is tapped.
                animationLayout.setVisibility(View.VISIBLE);
                // Loads the advertiser icon through Glide, cropped to a circle by CircleTransform.
                Glide.with(MainActivity.this)
                        .load(nativeAd.getAdIcon().getUrl())
                        .transform(new CircleTransform(context))
                        .into(adLogo);

                // Builds the ad view from the library's HEIGHT_300 template instead of a custom
                // layout.
                View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
                // Add the ad view to your activity layout, in place of the previous ad's view
                layout.removeAllViews();
                layout.addView(adView);




            }


            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

        });
    }

    @Override
    public void onBackPressed() {
        // close the drawer first, otherwise go back to the verify screen
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();

        } else if (backToHome == true && currentIndex != 0) {
            // Example: on the FAQ screen with the drawer shut, back switches to verify; a second
            // back on verify reaches super and leaves the activity.
            currentIndex = 0;
            currentTag = "verify";
            showFragment();
        } else {
            super.onBackPressed();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Created on the main thread, so the posted fragment swaps run on the main thread.
        handler = new Handler();


        closeButton=(ImageView)findViewById(R.id.canclebutton);
        nativeAdLayout=(RelativeLayout)findViewById(R.id.nativeaddd);

        adContainer = (SquareLayout) findViewById(R.id.native1s);

        adLogo=(ImageView)findViewById(R.id.adlogo);

        animationLayout=(LinearLayout)findViewById(R.id.animationlayout);
        // The first ad load starts before the drawer is set up; its callbacks only touch the ad
        // views found above.
        loadNativeAd(adContainer,this);



        // YoYo.INFINITE keeps the shake going with no end.
        shakeAnimation = YoYo.with(Techniques.Shake)
                .duration(500).repeat(YoYo.INFINITE)
                .playOn(animationLayout);

        // Closing hides the panel and badge, destroys the current ad and loads a fresh one, whose
        // onAdLoaded shows the badge again.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeAdLayout.setVisibility(View.GONE);
                nativeAd.destroy();
                animationLayout.setVisibility(View.GONE);
                loadNativeAd(adContainer,MainActivity.this);
            }
        });

        animationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the badge opens the ad panel.
                nativeAdLayout.setVisibility(View.VISIBLE);
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // navigationView and navTitles must be set before setupNavigation and showFragment, which
        // read both.
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        // load toolbar titles from string resources
        navTitles = getResources().getStringArray(R.array.nav_item_activity_titles);


        // initializing navigation menu
        setupNavigation();

        // On recreation the fragment manager restores the previous fragment itself, so a fragment
        // is added only on a fresh start; the restored one only gets its title back.
        if (savedInstanceState == null) {
            // A fresh start always opens on verify, whatever the static fields held from an
            // earlier instance.
            currentIndex = 0;
            currentTag = "verify";
            showFragment();
        } else {
            updateTitle();
        }


    }

    @Override
    protected void onDestroy() {
        // The shake has no end and the ad holds this activity, so both are released with it.
        shakeAnimation.stop();
        // nativeAd refers to the ad from the latest loadNativeAd call.
        nativeAd.destroy();
        super.onDestroy();
    }




    /**
     * Glide transformation that crops a bitmap to a centered circle.
     */
    public static class CircleTransform extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {


        public CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are ignored; the result's side equals the source's shorter
            // side.
            return cropCircle(pool, toTransform);
        }

        private static Bitmap cropCircle(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Example: a 120 by 80 source gives size 80, x 20 and y 0, so the square is cut from
            // the horizontal middle.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            // Reuses a pooled bitmap of the right size when Glide has one, and allocates a new one
            // otherwise.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader paints the square's pixels, and only the circle drawn below is filled, so
            // the corners are not drawn on.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // Half the side as a float keeps the center exact for odd sizes: size 81 gives a
            // radius and center of 40.5.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // The class name is the cache key, which fits because the transformation takes no
            // parameters and every instance crops the same way.
            return getClass().getName();
        }
    }

}
