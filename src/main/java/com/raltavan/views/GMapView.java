/*
 * Hosts a local HTML map page in a WebView and drives it from Java. Every command is a JavaScript
 * call string posted through executeJS, and the page calls back into JSInterface, which is
 * registered as "raltavan". When the page calls load, the map starts at the stored center or runs
 * a keyword search. Each setBounds callback from the page refreshes mapLatLng, which then drives
 * the one-time onInitLoad, the zoom-out loop started by panToBounds and the move-finished notice
 * armed by moveMapCenter. A timer started in onPageStarted and cancelled in onPageFinished shows
 * an alert if loading is still under 100 percent after 30 seconds.
 */
package com.raltavan.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.raltavan.R;
import com.raltavan.api.model.FacilityModel;
import com.raltavan.api.model.LatLngModel;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.ShopByAreaModel;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.callback.GMapViewChangedListener;
import com.raltavan.callback.OnGoogleMapMoveFinishListener;
import com.raltavan.ui.PopupWindowShop;
import com.raltavan.utils.DeviceUtils;
import com.raltavan.utils.Logger;
import com.raltavan.utils.MyChromeClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView that hosts the local map page. Java drives the page by loading "javascript:" URLs
 * through executeJS, and the page calls back through the object registered as "raltavan".
 */
public class GMapView extends WebView {
    private static final String JS_PREFIX = "javascript:";
    private static final String TAG = GMapView.class.getName();
    private Activity _context;
    private static final String LOCAL_URL_PREFIX = "file:///android_asset/";
    private JSInterface jsInterface;
    private ProgressDialog progressDialog;
    private webviewLoadAfterListener afterListener = null;
    /**
     * Default map center that load passes to initialize or searchaddress. Both values are spliced
     * into the script unquoted, so they must hold numeric text.
     */
    private String Latitude = "35.690833";
    private String Longitude = "139.700278";
    /**
     * Created on the constructing thread, so every executeJS call runs on that thread's looper,
     * one at a time and in the order posted.
     */
    private Handler handler = new Handler();
    private boolean isNavigation = false;
    private boolean isShowSingle = false;
    /**
     * Read by onReceivedError to decide whether to cancel the progress dialog; setShowMap changes
     * it.
     */
    private boolean isShowMap = true;
    /**
     * True from panToBounds until onRectChanged finds the target area fully visible; while it is
     * set, each setBounds report triggers another zoom check.
     */
    private boolean isShowingMapArea;

    /**
     * 指定关键词
     */
    private String searchKeyword;
    /**
     * Armed by moveMapCenter and cleared by the next setBounds that finds a move-finish listener,
     * so that listener hears about the move once.
     */
    private boolean isNeedGetData;

    private Timer timer;
    /**
     * Given to the popup by setShopPopupWindow; when the popup reports a shop id, the matching
     * marker is selected on the page.
     */
    private GMapViewListener maplistener = shopid -> setShopSelected(shopid);
    public interface webviewLoadAfterListener {
        void startAfter();
        void stopAfter();
    }

    /**
     * 地图加载超时时间
     */
    private long timeout = 30 * 1000;
    /**
     * Filled by setNavigationLatLng and read by the page through getNavigationLatLng; it stays
     * null until then.
     */
    private Map<String, Map<String, String>> navigationLatLng;

    public GMapView(Context context) {
        super(context);
        structure(context);
    }
    /**
     * 设置周边可指定的距离
     *
     * @param nearbyDistance
     */
    public void setNearbyDistance(int nearbyDistance) {
        // Zero and negative distances are dropped, so no call reaches the page.
        if (nearbyDistance > 0) {
            executeJS("setNearbyDistance(" + nearbyDistance + ")");
        }
    }

    public void clearNearbyCircle() {
        executeJS("clearNearbyCircle()");
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public GMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        structure(context);
    }

    private void structure(Context context) {
        // The context must be an Activity or this cast throws; the Activity is later used for
        // dialogs, strings and starting other apps.
        this._context = (Activity) context;
        this.progressDialog = new ProgressDialog(_context);
        this.progressDialog.setMessage(context.getString(R.string.loading));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(false);
        init();
        setBackgroundResource(android.R.color.darker_gray);
    }

    private PopupWindowShop shopPopupWindow;
    private RectF mapLatLng;
    private RectF borderRectF;
    private OnGoogleMapMoveFinishListener onGoogleMapMoveFinishListener;
    private GMapViewChangedListener mGMapViewChangedListener;

    private boolean isInit;

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // Lets setScreenLatLng fire onInitLoad on the first successful bounds report only.
        isInit = true;
        borderRectF = new RectF();
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(wvc);
        setWebChromeClient(new MyChromeClient());
        // An existing interface object is reused, so a second init does not create another.
        jsInterface = jsInterface == null ? new JSInterface() : jsInterface;
        // The page reaches jsInterface under the name "raltavan"; renaming it breaks every callback
        // from the page.
        addJavascriptInterface(jsInterface, "raltavan");
    }

    public void loadMap() {
        // Only loads the page; the first initialize or search command is sent later, from
        // JSInterface.load, when the page calls it.
        loadUrl(LOCAL_URL_PREFIX + "googleMap/map.html");
    }

    public void setNavigationLatLng(String startlat, String startlng, String endlat, String endlng) {
        // Replaces any earlier route. Gson turns it into
        // {"start":{"lat":..,"lng":..},"end":{"lat":..,"lng":..}} for the page, keeping the values
        // as the given strings.
        navigationLatLng = new HashMap<>();
        Map<String, String> startMap = new HashMap<>();
        startMap.put("lat", startlat);
        startMap.put("lng", startlng);
        Map<String, String> endMap = new HashMap<>();
        endMap.put("lat", endlat);
        endMap.put("lng", endlng);
        navigationLatLng.put("start", startMap);
        navigationLatLng.put("end", endMap);
    }

    public void executeJS(final String jsFuction) {
        // The call is posted instead of run directly, so that JSInterface callbacks, which arrive
        // on a WebView background thread, can also issue commands.
        final String jsMethod = JS_PREFIX + jsFuction;
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    loadUrl(jsMethod);
                }
            }
        });
    }

    class JSInterface {
        @JavascriptInterface
        public void debug(String msg) {
            Log.d(GMapView.class.getSimpleName(), msg);
        }

        @JavascriptInterface
        public void load() {
            // A non-empty keyword takes priority over the plain center. JSONObject.quote turns it
            // into a double-quoted JavaScript string with quotes escaped, e.g. ab"c becomes
            // "ab\"c".
            if (!"".equals(searchKeyword) && null != searchKeyword) {
                Logger.i(TAG, "==============search by keyword==============");
                executeJS("searchaddress(" + JSONObject.quote(searchKeyword) + "," + Latitude + "," + Longitude + ")");
            } else {
                Logger.i(TAG, "------------init map load----------------");
                executeJS("initialize(" + Latitude + "," + Longitude + ")");
            }
        }

        @JavascriptInterface
        public String noPlaceTxt() {
            return _context.getString(R.string.AL0003);
        }

        @JavascriptInterface
        public String getNavigationLatLng() {
            Gson gson = new Gson();
            // Gson writes the text "null" when no route has been set.
            return gson.toJson(navigationLatLng);
        }

        @JavascriptInterface
        public void showLoading() {
            post(() -> {
                try {
                    if (_context.isFinishing()) {
                    } else {
                        if (isShowMap) {
                        }
                    }
                } catch (Exception ignored) {
                }
            });
        }

        @JavascriptInterface
        public void closeLoading() {
            post(() -> {
                // Posted to the view's thread, since the dialog must not be touched from the
                // bridge thread.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            });
        }

        /**
         * 设置地图左下角和右上角坐标
         */
        @JavascriptInterface
        public void setBounds(String bounds) {
            // The page sends JSON of the form {"southwest":{"lat":..,"lng":..},"northeast":{..}}.
            // mapLatLng is refreshed first, so the zoom check and both listeners see the new area.
            Log.d(TAG, "[setBounds]--->" + bounds);
            setScreenLatLng(bounds);
            if(isShowingMapArea) {
                GMapView.this.onRectChanged();
            }
            if (mGMapViewChangedListener != null) {
                mGMapViewChangedListener.onMapChanged(mapLatLng);
            }
            // If no move-finish listener is set, the flag stays armed until a later report finds
            // one.
            if(isNeedGetData){
                if(onGoogleMapMoveFinishListener != null){
                    onGoogleMapMoveFinishListener.onMoveFinish();
                    isNeedGetData=false;
                }
            }
        }

        @JavascriptInterface
        public boolean getIsNavigation() {
            return isNavigation;
        }

        @JavascriptInterface
        public boolean getIsShowSingle() {
            return isShowSingle;
        }

        @JavascriptInterface
        public void showPop(String shopId) {
            DeviceUtils.packupKeyboard(_context);
            // setShopPopupWindow must have been called before the page asks for a popup, because
            // shopPopupWindow is used without a null check.
            shopPopupWindow.show(shopId);
        }
    }

    public void setAfterListener(webviewLoadAfterListener afterListener) {
        this.afterListener = afterListener;
    }

    public void setIsNavigation(boolean isNavigation) {
        this.isNavigation = isNavigation;
    }

    public void setIsShowSingle(boolean isShowSingle) {
        this.isShowSingle = isShowSingle;
    }

    public webviewLoadAfterListener getAfterListener() {
        return afterListener;
    }

    public void setCenterLocation(String lat, String lng) {
        // Only stored here; load reads it, so a change made after the map has started does not
        // move the map. setCurrentCenter does that.
        Latitude = lat;
        Longitude = lng;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        if (shopInfo != null) {
            Gson gson = new Gson();
            executeJS("setShopDetailMarker(" + gson.toJson(shopInfo) + ")");
        }
    }

    public void setFacility(FacilityModel facilityModel) {
        if (null == facilityModel)
            return;
        // Only the coordinates are copied, so every other field of the ShopInfo keeps its default.
        ShopInfo shopInfo = new ShopInfo();
        shopInfo.setGpsLatitude(facilityModel.getGpsLatitude());
        shopInfo.setGpsLongitude(facilityModel.getGpsLongitude());
        setShopInfo(shopInfo);
    }

    private WebViewClient wvc = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps local pages inside this WebView and hands any other link to another app.
            if (url != null && url.startsWith(LOCAL_URL_PREFIX)) {
                view.loadUrl(url);
                return true;
            }
            // Any other URL is opened in another app, and the link is dropped if no app handles
            // it. Because every branch returns true, the WebView never navigates on its own.
            try {
                _context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException ignored) {
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            post(() -> {
                try {
                    if (_context.isFinishing()) {
                    } else {
                        if (isShowMap) {
                        }
                    }
                } catch (Exception ignored) {
                }
            });
            // A timer is created only if none is pending, so repeated page starts before
            // onPageFinished share one deadline. It fires once after 30 000 ms.
            if (timer == null) {
                timer = new Timer(String.valueOf(System.currentTimeMillis()));
                CreateTimerTask timerTask = new CreateTimerTask(timer);
                timer.schedule(timerTask, timeout, 1);

            }

            if (afterListener != null) {
                afterListener.startAfter();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Cancelling before the deadline means the timeout alert never appears. Setting the
            // field to null lets the next load start a fresh timer.
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            if (afterListener != null) {
                afterListener.stopAfter();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops any load that hits a certificate error instead of proceeding with
            // it.
            handler.cancel();  //取消
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (isShowMap) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        }
    };

    public void setCurrentCenter(String lat, String lng) {
        // Null or empty coordinates skip the call, since text like setCenter(,1) is not valid
        // script.
        if (lat == null || "".equals(lat))
            return;
        if (lng == null || "".equals(lng))
            return;
        executeJS("setCenter(" + lat + "," + lng + ")");
    }

    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Message 1 is the only one sent, by CreateTimerTask at the deadline. The spinner is
            // dismissed 2 s later, and the alert is skipped if the Activity is finishing.
            if (msg.what == 1) {
                Logger.i(TAG, "timeout handler ");
                closedDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(_context);

                builder.setTitle(_context.getString(R.string.dialog_info))
                        .setMessage(_context.getString(R.string.AE0005))
                        .setPositiveButton(_context.getString(R.string.rightOK), null);
                builder.setCancelable(false);
                AlertDialog alert = builder.create();
                if (_context.isFinishing()) {
                } else {
                    alert.show();
                }

            }
        }
    };

    private class CreateTimerTask extends TimerTask {
        private final Timer owner;

        CreateTimerTask(Timer owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            Logger.d("testTimeout", "timeout...........");
            // Progress is read on the thread that owns timeoutHandler, because WebView methods
            // must not be called from the timer thread.
            try {
                timeoutHandler.post(() -> {
                    // Progress is checked inside the posted block, so a load that completes
                    // between the timer firing and this block running produces no alert.
                    if (getProgress() < 100) {
                        timeoutHandler.sendEmptyMessage(1);
                    }
                });
            } finally {
                // Cancelling its own timer makes the task run once despite the 1 ms period. The
                // timer field still refers to it until onPageFinished clears it, so no new
                // deadline starts before then.
                owner.cancel();
                owner.purge();
            }
        }
    }

    /**
     * Zoom level of the current panToBounds run; onRectChanged lowers it by one on each step.
     */
    private int zoom;


    /**
     * 设置区域边界的经纬度
     * @param left westLng
     * @param top northLat
     * @param right eastLng
     * @param bottom southLat
     */
    private void setDataLanLngs(double left,double top,double right,double bottom){
        // Same orientation as mapLatLng: left and right are west and east longitudes, and top and
        // bottom are north and south latitudes, so top is numerically greater.
        borderRectF.left = (float) left;
        borderRectF.top = (float)top;
        borderRectF.right = (float)right;
        borderRectF.bottom = (float)bottom;
    }

    /**
     * 根据区域 缩放地图
     * @param left westLng
     * @param top northLat
     * @param right eastLng
     * @param bottom southLat
     * @param zoom 设置 等级
     */
    public void panToBounds(double left,double top,double right,double bottom,int zoom){
        //第一步缩放 地图 让地图显示整个区域
        isShowingMapArea=true;
        this.zoom=zoom;
        // Markers are cleared first. The next setBounds report from the page then starts the fit
        // check in onRectChanged, because isShowingMapArea is now true.
        clearMarkers();
        setDataLanLngs(left, top, right, bottom);

        // Midpoint of the area: left 139.0, right 140.0, top 36.0 and bottom 35.0 give a center of
        // 35.5, 139.5.
        String currentCenterLng=String.valueOf((left+right)/2.0);
        String currentCenterLat=String.valueOf((bottom+top)/2.0);

        Log.d(GMapView.class.getSimpleName(), "centerLatitude is " + currentCenterLat + " ; centerLongitude is " + currentCenterLng);
        executeJS("setCenter(" + currentCenterLat + "," + currentCenterLng + ")");
        executeJS("setZoom("+ zoom +")");
    }

    public void refreshMarkers() {
        executeJS("refreshMarkers()");
    }

    public void clearMarkers() {
        executeJS("clearMarkers()");
    }

    public void setScreenLatLng(String bounds) {
        Log.d(TAG, "[setScreenLatLng] ---> " + bounds);
        JSONObject object;
        try {
            object = new JSONObject(bounds);
            // Created on the first report and then overwritten in place, so a listener that kept
            // the RectF from onMapChanged sees later values.
            if (mapLatLng == null) {
                mapLatLng = new RectF();
            }
            JSONObject southWest = object.getJSONObject("southwest");
            JSONObject northeast = object.getJSONObject("northeast");
            // The coordinates arrive as strings and are parsed here; text that is not a number
            // throws NumberFormatException, which this catch does not handle.
            mapLatLng.left = Float.valueOf(southWest.getString("lng"));
            mapLatLng.bottom = Float.valueOf(southWest.getString("lat"));

            mapLatLng.right = Float.valueOf(northeast.getString("lng"));
            mapLatLng.top = Float.valueOf(northeast.getString("lat"));
            // Fires once, on the first report that parses, and then clears isInit.
            if (isInit) {
                isInit = false;
                if (mGMapViewChangedListener != null) {
                    mGMapViewChangedListener.onInitLoad();
                }
            }
        } catch (JSONException e) {
            // A missing southwest or northeast object leaves mapLatLng unchanged. A missing lat or
            // lng can leave it partly updated.
            e.printStackTrace();
        }
    }


    /**
     * 让地图面板边界 回弹
     * @param listener 回弹完成事件
     */
    public void setOnGoogleMapZoomChangedFinishListener(OnGoogleMapMoveFinishListener listener) {
        onGoogleMapMoveFinishListener = listener;
    }

    /**
     * 显示整个区域后 回调
     */
    private void onRectChanged(){
        // Stops when the target area lies strictly inside the visible area or zoom has reached 1.
        // Otherwise it zooms out one level, and the page's next bounds report calls this again.
        // E.g. starting at 15 with an area that first fits at 12 sends setZoom 14, 13 and 12, then
        // reports the finish.
        if(isCocoonDataLanLngs() || zoom<=1){
            //整个范围已在最大窗口中, 不存在范围缩放后还是看不到的情况 停止缩放
            isShowingMapArea=false;


            //停止缩放后应检查缩放按钮状态 可在事件内做处理


            if(onGoogleMapMoveFinishListener!=null){
                onGoogleMapMoveFinishListener.onMoveFinish();
            }

        }else{
            //继续地图缩小
            setZoom(zoom-=1);
        }
    }

    public void setZoom(int zoom) {
        executeJS("setZoom(" + zoom + ")");
    }

    public void moveMapCenter(String centerLat, String centerLng) {
        // The flag is armed before the argument checks, so even an ignored call makes the next
        // bounds report fire onMoveFinish.
        isNeedGetData=true;
        if (centerLat == null || "".equals(centerLat))
            return;
        if (centerLng == null || "".equals(centerLng))
            return;
        executeJS("setCenter(" + centerLat + "," + centerLng + ")");
    }

    public void setRoutePolyline(List<LatLngModel> list) {
        if (list != null && list.size() > 0) {
            // Both calls are queued in order, so markers are cleared before the route is drawn; a
            // null or empty list sends neither.
            executeJS("clearMarkers()");
            Gson gson = new Gson();
            String jsonString = gson.toJson(list);
            executeJS("setRoutePolyline(" + jsonString + ")");
        }
    }

    public void addMarker(LatLngModel data) {
        ShopInfo shopInfo = new ShopInfo();
        shopInfo.setGpsLatitude(data.latitude);
        shopInfo.setGpsLongitude(data.longitude);
        // The marker's colorType is carried in the categoryStep1Id field of the ShopInfo.
        shopInfo.setCategoryStep1Id(data.colorType);
        setShopInfo(shopInfo);
    }

    private boolean isCocoonDataLanLngs(){
        // Uses strict comparisons, so an area touching the visible edge does not count as
        // contained. Needs mapLatLng, which only setScreenLatLng fills.
        return borderRectF.left>mapLatLng.left &&borderRectF.bottom>mapLatLng.bottom&&borderRectF.right<mapLatLng.right&&borderRectF.top<mapLatLng.top;
    }



    public void setShops(List<Shop> listShops) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(listShops);
        // The same list goes to the popup so its data matches the markers just sent.
        executeJS("setShopsMarkers(" + jsonString + ")");
        if (shopPopupWindow != null) {
            shopPopupWindow.setShopList(listShops);
        }
    }

    public void closedDialog() {
        postDelayed(() -> {
            if (progressDialog != null) {
                // Runs 2 seconds after the call.
                progressDialog.dismiss();
            }
        }, 2000);
    }

    /**
     * 地图可视范围改变事件
     *
     * @param mGMapViewChangedListener
     */
    public void setGMapViewChangedListener(GMapViewChangedListener mGMapViewChangedListener) {
        this.mGMapViewChangedListener = mGMapViewChangedListener;
    }

    public void setShopSelected(String shopId) {
        if (shopId != null && !"".equals(shopId)) {
            // The id is wrapped in single quotes to form a string literal for the page; null and
            // empty ids are ignored.
            executeJS("setShopSelected('" + shopId + "')");
        }
    }

    public void clearShopSelectedStatus() {
        executeJS("clearShopSelectedStatus()");
    }

    public void setShopPopupWindow(PopupWindowShop shopPopupWindow) {
        if (shopPopupWindow != null) {
            this.shopPopupWindow = shopPopupWindow;
            // A null window is ignored and keeps any earlier one.
            shopPopupWindow.setMapListener(maplistener);
        }
    }

    public void setMyPosition(double lat, double lng) {
        executeJS("setMyPosition(" + lat + "," + lng + ")");
    }

    public void setRectangle(String sw_lat, String sw_lng, String ne_lat, String ne_lng) {
        // The arguments are inserted unquoted, so each must be numeric text.
        executeJS("setRectangle(" + sw_lat + "," + sw_lng + "," + ne_lat + "," + ne_lng + ")");
    }

    /**
     * 在给定位置设置标记图
     *
     * @param lat
     * @param lng
     * @param content
     */
    public void setBigRangeMarker(double lat, double lng, String content) {
        clearMarkers();
        // content is inserted without quoting, so the caller must pass a JavaScript expression
        // such as a quoted string.
        executeJS("setBigRangeMarker(" + lat + "," + lng + "," + content + ")");
    }

    /**
     * 设置该属性 在显示地图前进行设置
     *
     * @param showMap 默认显示地图
     */
    public void setShowMap(boolean showMap) {
        isShowMap = showMap;
    }

    public void setBigRangeMarkers(List<ShopByAreaModel> list) {
        clearMarkers();
        Gson gson = new Gson();
        // Existing markers are cleared before the area markers, sent as Gson JSON, are drawn.
        executeJS("setBigRangeMarkers(" + gson.toJson(list) + ")");
    }

    public void clearBigRangeMarkers() {
        executeJS("clearBigRangeMarkers()");
    }

    public interface DataListener {
        void DataControl(List<Shop> shops);
    }
}
