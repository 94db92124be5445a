// Stand-in for Facebook Audience Network, which no registry here serves: only what the app calls.
package com.facebook.ads;

public class AdError {
}
