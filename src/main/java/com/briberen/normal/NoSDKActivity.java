/*
 * Shows a plain web page with no SDK: the URL is the value ConfigureUtils returns for noapp_url,
 * and page messages and listener setup are left as no-ops.
 */
package com.briberen.normal;

import com.briberen.tools.web.Utils.ConfigureUtils;
import com.briberen.tools.web.WebViewActivity;

import org.json.JSONObject;

public class NoSDKActivity extends WebViewActivity {
    @Override
    protected void initData() {
        url= ConfigureUtils.getMetaDataFromApp(this, "noapp_url");
    }
    @Override
    protected void jsToApp(RECEIVETYPE receiveType, JSONObject jsonObject) {

    }
    @Override
    protected void initListener() {

    }
}
