// Stand-in for AppsFlyer's session ready listener (com.appsflyer.share.SessionReadyListener as
// imported here).
package com.appsflyer.share;

public interface SessionReadyListener {
    void onSessionReady();
}
