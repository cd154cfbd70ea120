package com.garderel.jplistensimple.purchases;

import com.garderel.jplistensimple.TestServer;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.util.SPUtil;

import java.io.IOException;

/** The purchases tests' server. Starting it logs in user 1001 "alice" holding 30 coins. */
class PurchServer extends TestServer {
    static final String LOCATION = "/minutes/doCheckIP.jsp";

    PurchServer() throws IOException {
        SPUtil.Instance().putString("password", "secret1");
        SPUtil.Instance().putString("userInfoJson",
                "{\"result\":\"101\",\"uid\":1001,\"username\":\"alice\",\"amount\":30}");
        AccountManager.newInstance().isLogin(); // the app has read the account, as after a login
    }
}
