package com.mellato.realcom.handler.webView;

import com.mellato.realcom.handler.service.URLConfig;

/**
 * Shows the payment gateway's answer (the "response" extra, an HTML page) so the user can pay
 * there; the gateway sends the browser to "back_url" when it is done, which closes the screen.
 */
public class PadiPayWebActivity extends WebViewActivity {

    @Override
    protected void load() {
        String response = getIntent().getStringExtra("response");
        if (response != null) {
            webView.loadDataWithBaseURL(URLConfig.PADIPAY_REQ_URL, response, "text/html", "UTF-8", null);
        }
    }
}
