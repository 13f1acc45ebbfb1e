// Stand-in for the Facebook Audience Network SDK, an ad service: no ad ever loads here.
package com.facebook.ads;

/** What a listener hears when an ad is not filled. */
public class AdError {
}
