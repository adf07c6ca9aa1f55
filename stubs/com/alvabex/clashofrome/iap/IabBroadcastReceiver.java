// Stand-in for the Google Play billing helper's purchases-updated receiver (a billing service, not
// rebuilt): this build never registers one.
package com.alvabex.clashofrome.iap;

public class IabBroadcastReceiver {
}
