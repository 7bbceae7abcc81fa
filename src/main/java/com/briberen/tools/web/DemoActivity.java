/*
 * Loads a fixed game URL and logs each message the page sends, taking no action on any of them.
 */
package com.briberen.tools.web;

import com.briberen.tools.web.Utils.LogUtils;

import org.json.JSONObject;

public class DemoActivity extends WebViewActivity {


    @Override
    protected void initData() {
        url = "http://sdk.webgame.example/sy57k/init/game/mhxj";
    }

    @Override
    protected void jsToApp(RECEIVETYPE receiveType, JSONObject jsonObject) {
        LogUtils.e("receivetype: " + receiveType + "  JSONObject:" + jsonObject);
        // Each case only breaks, and types without a case such as ROLEUPGRADE skip the switch, so
        // logging is the whole effect.
        switch (receiveType) {
            //登录
            case LOGIN:
                break;
            //注销账号
            case LOGOUT:

                break;
            case PAY:

                break;
            case EXIT:

                break;
            case ENTERGAME:
                break;
        }
    }

    private void loginSuccess() {

    }

    @Override
    protected void initListener() {

    }

}
