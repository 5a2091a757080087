// Stand-in for a vendor referrer library that no registry serves: AppsFlyer's SDK implements this
// interface, so it must load; the vendor's client class stays absent, and AppsFlyer then skips it.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
