// Stand-in for AppsFlyer's conversion data listener (com.appsflyer.share.AppsFlyerConversionListener
// as imported here); only the members the app implements.
package com.appsflyer.share;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> map);

    void onConversionDataFail(String error);
}
