package com.briberen.normal;

import com.briberen.tools.web.Utils.ConfugyreUtils;
import com.briberen.tools.web.WebViewActivity;

import org.json.JSONObject;

public class NoSDKActivity extends WebViewActivity {
    @Override
    protected void initDate() {
        url= ConfugyreUtils.getMetaDataFromApp(this, "noapp_url");
    }
    @Override
    protected void jsToApp(RECEIVETYPE receiveType, JSONObject jsonObject) {

    }
    @Override
    protected void initListener() {

    }
}
