package com.raltavan.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.api.model.Shop;
import com.raltavan.app.App;
import com.raltavan.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonWebView extends WebView {
    private static final String HTTP_URL_PREFIX = "http://";
    private static final String HTTPS_URL_PREFIX = "https://";
    private static final String LOCAL_URL_PREFIX = "file:///android_asset/";
    private Context context;
    private String url = "";
    private String urlName = "";
    private webviewLoadAfterListener afterListener = null;
    /**
     * When true, onPageStarted skips the spinner dialog; the flag is read on every page start, so
     * it should be set before loading.
     */
    private boolean isLocalLoad = false;

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();

        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage(context.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog cannot be closed by touching outside it, so it stays up until onPageFinished
        // dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public void setAfterListener(webviewLoadAfterListener afterListener) {
        this.afterListener = afterListener;
    }

    public webviewLoadAfterListener getAfterListener() {
        return afterListener;
    }

    /**
     * Callbacks from wvc: startAfter on each page start, loadingAfter on each link the client
     * intercepts, and stopAfter with the address on page finish and again on each visited-history
     * update, so stopAfter can arrive more than once per page.
     */
    public interface webviewLoadAfterListener {
        void startAfter();
        void loadingAfter();
        void stopAfter(String url);
    }

    public interface DataListener {
        void DataControl(List<Shop> mArrShop);
    }
    private ProgressDialog progressDialog;

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // 设置webview的基本属性
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setUseWideViewPort(true);
        this.getSettings().setLoadWithOverviewMode(true);
        // wvc is a field initializer, so it is already built when the constructor calls init and
        // is never passed here as null.
        this.setWebViewClient(wvc);
        this.setWebChromeClient(new WebChromeClient());
        this.setInitialScale(100);
        this.setHorizontalScrollBarEnabled(false);
    }
    /**
     * 跳转新的浏览位置
     */
    public void loadWeb(final Map<String, String> params) {
        try {
            // A null url throws here. The catch below then shows "Illegal URL" and loads nothing.
            boolean tempHttp = url.regionMatches(true, 0, HTTP_URL_PREFIX, 0, HTTP_URL_PREFIX.length());
            boolean tempHttps = url.regionMatches(true, 0, HTTPS_URL_PREFIX, 0, HTTPS_URL_PREFIX.length());
            // 增加http
            if (!tempHttps && !tempHttp) {
                url = HTTP_URL_PREFIX + url;
            }

            // Posting defers the load to the view's message queue on the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    // A non-empty map is sent as extra HTTP request headers with the load; null or
                    // empty loads the address alone.
                    if (params!=null && !params.isEmpty()) {
                        loadUrl(url, params);
                    } else {
                        loadUrl(url);
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(context, "Illegal URL", Toast.LENGTH_SHORT).show();
        }
    }
    public void loadQRUsageMethod() {
        try {
            post(new Runnable() {
                @Override
                public void run() {
                    // App.IS_SIMPLIFIED picks between the two bundled index pages; these are local
                    // file addresses, so loadWeb's scheme handling does not apply.
                    if(App.IS_SIMPLIFIED){
                        loadUrl("file:///android_asset/chs/index.html");
                    }else{
                        loadUrl("file:///android_asset/cht/index.html");
                    }

                }
            });
        } catch (Exception e) {
            Toast.makeText(context, "Illegal URL", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 把'key=value;key=value'形式的字符串解析为参数Map
     */
    private Map<String, String> getFragments(String shopMapUrlString) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(shopMapUrlString)) {
            String[] fragmentPieces = shopMapUrlString.split(";");
            for (String queryParam : fragmentPieces) {
                if (!TextUtils.isEmpty(queryParam) && queryParam.indexOf("=") != -1) {
                    String[] pair = queryParam.split("=");
                    if (pair.length != 0 && !TextUtils.isEmpty(pair[0])) {
                        params.put(pair[0], pair[1]);
                    }
                }
            }
        }
        return params;
    }
    /**
    * 初始化webViewClient
    */
    private WebViewClient wvc = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true below always takes the navigation from the WebView: http and https
            // are loaded again into the view by hand, tel: opens an ACTION_VIEW activity, and any
            // other scheme is dropped. loadingAfter fires for every intercepted address, whatever
            // branch ran.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            }

            if (afterListener!=null) {
                afterListener.loadingAfter();
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            try {
                // The cast needs an Activity context; any exception here, such as a failed cast,
                // is swallowed, so no dialog shows but startAfter still runs.
                if (!((Activity)context).isFinishing()) {
                    if (!isLocalLoad) {
                        progressDialog.show();
                    }
                }
            } catch (Exception e) {
            }

            if (afterListener!=null) {
                afterListener.startAfter();
            }
        }

        @Override
        public void onPageFinished(WebView paramWebView, String paramString) {
            super.onPageFinished(paramWebView, paramString);
            // Dismisses only if shown, which covers local loads where the dialog was never opened.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (afterListener!=null) {
                afterListener.stopAfter(paramString);
            }
        }

        // Reports stopAfter with the address whenever the visited history updates, in addition to
        // onPageFinished.
        public void doUpdateVisitedHistory(WebView paramWebView,
                                           String paramString, boolean paramBoolean) {
            if (afterListener!=null) {
                afterListener.stopAfter(paramString);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            ToastUtils toastUtils = new ToastUtils(context);
            toastUtils.show(R.string.AE0005);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error cancels the load, so a page with a bad certificate is not
            // shown.
            handler.cancel();
        }
    };

    public boolean isLocalLoad() {
        return isLocalLoad;
    }

    public void setLocalLoad(boolean isLocalLoad) {
        this.isLocalLoad = isLocalLoad;
    }
}
