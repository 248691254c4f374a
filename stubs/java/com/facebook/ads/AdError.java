// Stand-in for Facebook Audience Network (an ad service, not rebuilt): a load error, never raised here.
package com.facebook.ads;

public class AdError {
}
