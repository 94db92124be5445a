/*
 * Looks up a GST number typed by the user and opens a detail screen with the result, with ads
 * around it. onCreateView builds the view, starts a native ad, and wires the verify button to run
 * VerifyTask and the reset button to clear the input. VerifyTask clears the shared details and
 * businessActivities lists, shows a blocking spinner, then fetches and parses the JSON response on
 * a background thread into those lists and legalName. Back on the UI thread it either reveals the
 * error view or passes the data to Detailactivity as JSON string extras. After a successful lookup
 * it requests an interstitial, falling back between two ad networks when loading fails.
 */
package com.garnodor.gstverify.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garnodor.gstverify.AdIds;
import com.garnodor.gstverify.Detailactivity;
import com.garnodor.gstverify.EncodedConfig;
import com.garnodor.gstverify.HttpFetcher;
import com.garnodor.gstverify.R;
import com.garnodor.gstverify.StringCipher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyFragment extends Fragment {

    /**
     * Spinner created in onPreExecute and dismissed in showResult on both the success and failure
     * paths; it is not cancellable, so it blocks input until the task ends.
     */
    private KProgressHUD progressHud;
    EditText gstInput;
    /**
     * Set from the lgnm field during parsing and sent to Detailactivity under the name extra; a
     * failed lookup does not reset it.
     */
    String legalName;
    TextView errorView;
    /**
     * Rebuilt on each fetch from the decrypted prefix plus the typed GST number, so input from
     * earlier lookups never accumulates here.
     */
    private String requestBody = "";
    StringCipher cipher;
    /**
     * Holds eight fields in fixed order: gstin, ctb, rgdt, sts, lgnm, dty, stj, ctj;
     * Detailactivity receives them in this order as a JSON array under jsonofmain.
     */
    ArrayList<String> details;
    /**
     * One string per element of the nba array, sent to Detailactivity as a JSON array under
     * jsonofsub.
     */
    ArrayList<String> businessActivities;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.frag_verify, container, false);

        //invoke an array to store values from json
        details = new ArrayList<>();
        businessActivities = new ArrayList<>();
        RelativeLayout native1=(RelativeLayout)v.findViewById(R.id.native1);
        // The native ad fills the native1 container asynchronously; if it never loads, the
        // container stays empty.
        showNativeAd(native1,getActivity());


        //hold the textview
        errorView = (TextView) v.findViewById(R.id.error);
        gstInput = (EditText) v.findViewById(R.id.gstverify);
        Button verifybtn = (Button) v.findViewById(R.id.verifybtn);
        Button resetbtn = (Button) v.findViewById(R.id.resetbtn);
        // Used only in fetchDetails, to decrypt EncodedConfig.encodedValue into the request
        // prefix.
        cipher = StringCipher.create("YOUR_ENCRYPTION_KEY", "Salt", new byte[16]);


        //Invoke json verify on click

        verifybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                // An empty field shows a dialog instead of starting a lookup; the text is not
                // trimmed, so input of only spaces passes this check.
                if (gstInput.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme);
                    builder.setMessage( "Please Enter Gst Number");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();



                } else {
                    // A new task is created per click because an AsyncTask instance can be
                    // executed only once.
                    new VerifyTask().execute();
                }
            }
        });

        //Invoke reset button
        resetbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the input and hides the error from the last lookup; the stored details
                // stay until the next lookup clears them.
                errorView.setVisibility(view.GONE);
                gstInput.setText("");
            }

        });


        return v;
    }

    /**
     * Loads a native ad and, once loaded, renders it with the 120-height template into the given
     * layout; errors, clicks and impressions are ignored.
     */
    public void showNativeAd(final RelativeLayout nativeLayout, final Context ctx) {


        // Instantiate a native ad object.
        NativeAd nativeAd = new NativeAd(ctx, AdIds.facebookInterstitialId);

        // Set a listener to get notified on changes or when the native ad is loaded.
        nativeAd.loadAd();
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

                // Render the Native Ad
                View adView = NativeAdView.render(ctx, nativeAd, NativeAdView.Type.HEIGHT_120);
                nativeLayout.addView(adView);

            }
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

    }

    /**
     * Shows an Audience Network interstitial as soon as it loads; on a load error it hands over to
     * loadAdmobInterstitial, which calls back here when its own load fails, so the two alternate
     * until one loads. Exceptions thrown while creating or loading the ad are swallowed.
     */
    public void loadFacebookInterstitial(final Context ctx) {
        try {
            final InterstitialAd interstitialAd = new InterstitialAd(ctx, AdIds.facebookAdId.toString().trim());
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    interstitialAd.show();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    loadAdmobInterstitial(ctx,AdIds.admobAdUnitId);
                }


                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
                @Override
                public void onInterstitialDismissed(Ad ad) {

                }
            });


            interstitialAd.loadAd();
        }
        catch(Exception e)
        {

        }
    }

    /**
     * AdMob counterpart of loadFacebookInterstitial: builds a default request for the given unit
     * id, shows the ad once loaded, and falls back to loadFacebookInterstitial when loading fails.
     * Exceptions are swallowed.
     */
    public void loadAdmobInterstitial(final Context ctx,String adUnitId) {
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            final com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(ctx);
            interstitial.setAdUnitId(adUnitId);
            interstitial.loadAd(adRequest);


            // Prepare an Interstitial Ad Listener
            interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitial.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    loadFacebookInterstitial(ctx);
                }

                @Override
                public void onAdClosed() {

                }

            });

        }
        catch(Exception e)
        {

        }
    }

    /**
     * Runs one lookup: onPreExecute on the UI thread, fetchDetails on a background thread via
     * doInBackground, then showResult on the UI thread via onPostExecute. The result is null on
     * any failure and otherwise the shared details list.
     */
    private class VerifyTask extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // drop results of a previous lookup
            details.clear();
            businessActivities.clear();
            // create progress hud

            progressHud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait").setCancellable(false).show();
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {

            showResult(result);
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {

            return fetchDetails(params);
        }

        protected ArrayList<String> fetchDetails(Void... params) {
            HttpFetcher hf = new HttpFetcher();
            // The decrypted value is only a prefix; the typed GST number is appended to it
            // unchanged to form the string passed to HttpFetcher.fetch.
            requestBody =cipher.decrypt(EncodedConfig.encodedValue);


            requestBody = requestBody + gstInput.getText().toString();
            // A null result means no response body; like a JSON error, it toasts and returns null,
            // so showResult shows the error view instead of opening the detail screen.
            String json = hf.fetch(requestBody);
            if (json != null) {
                // json parsing. note the ids of the fields are case-sensitive.
                try {

                    JSONObject jso = new JSONObject(json);
                    // A status_cd of "0" returns null with no toast, so only the error view
                    // appears; a missing status_cd throws JSONException and takes the toast path
                    // instead.
                    if (jso.getString("status_cd").equals("0"))
                        return null;
                    // Each getString below throws JSONException if its key is absent. All values
                    // are read before any is added, so a missing field leaves details empty rather
                    // than partly filled.
                    JSONObject data = jso.getJSONObject("data");
                    // extract each json field

                    String gstin = data.getString("gstin");
                    String ctb = data.getString("ctb");
                    String rgdt = data.getString("rgdt");
                    String sts = data.getString("sts");
                    String lgnm = data.getString("lgnm"); //legal name of business
                    // legalName is assigned before dty, stj and ctj are read, so if one of those
                    // is missing the lookup fails but legalName already holds the new name.
                    legalName = lgnm;
                    String dty = data.getString("dty");
                    String stj = data.getString("stj");
                    String ctj = data.getString("ctj");

                    details.add(gstin);
                    details.add(ctb);
                    details.add(rgdt);
                    details.add(sts);
                    details.add(lgnm);
                    details.add(dty);
                    details.add(stj);
                    details.add(ctj);

                    // details is an arraylist which has the extracted details

                    JSONArray nbaArray = data.getJSONArray("nba"); // business nature also retrieved

                    // Elements keep the array order and are turned into text with String.valueOf;
                    // for example an nba of ["Retail", "Office"] adds Retail then Office.
                    for (int i = 0; i < nbaArray.length(); i++) {

                        String ba = String.valueOf(nbaArray.get(i)); // extract business nature to string

                        businessActivities.add(ba); //store in businessActivities arraylist
                    }

                } catch (final JSONException e) {
                    Log.e("messsaaaaa", e.getMessage());
                    Log.e("asdasas", e.toString());
                    // Toasts must be shown on the UI thread; fetchDetails runs on the background
                    // thread from doInBackground. A fragment that has left its activity shows none.
                    final android.app.Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,
                                    "Json parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();

                        }
                    });
                    return null;


                }

            } else {
                final android.app.Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity,
                                "Couldn't get json from server. Check LogCat for possible errors!",
                                Toast.LENGTH_LONG).show();

                    }
                });
                return null;
            }


            // Returns the shared field itself; showResult only checks it for null and serializes
            // details and businessActivities directly.
            return details;
        }

        /**
         * Called from onPostExecute on the UI thread; it dismisses the spinner on both paths
         * before either showing the error view or starting Detailactivity.
         */
        protected void showResult(ArrayList<String> result) {
            super.onPostExecute(result);
            if (result == null) {
                progressHud.dismiss();
                errorView.setVisibility(View.VISIBLE);


            } else {
                progressHud.dismiss();
                // Each list becomes JSON array text, for example businessActivities holding Retail
                // and Office becomes ["Retail","Office"], so Detailactivity receives plain string
                // extras.
                com.google.gson.Gson gson = new com.google.gson.Gson();
                String detailsJson = gson.toJson(details); // convert details to json string
                String sub = gson.toJson(businessActivities); // convert business nature to json string

                Intent detailIntent = new Intent(getActivity(), Detailactivity.class);
                detailIntent.putExtra("jsonofmain", detailsJson);
                detailIntent.putExtra("jsonofsub", sub);
                detailIntent.putExtra("name", legalName);
               startActivity(detailIntent);
                // The interstitial is requested only after a successful lookup, so failed lookups
                // show no full-screen ad.
                loadFacebookInterstitial(getActivity());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


}
