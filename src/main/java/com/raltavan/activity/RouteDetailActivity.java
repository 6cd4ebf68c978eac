/*
 * Shows one transit route passed in through the launching Intent: its times, duration, transfer
 * count, distance and fare go in the header views, and its legs go in a list built by
 * LineListAdapter. When the route asks for nearby shops, initData shows a loading view and starts
 * an AroundShopsGET thread at the last leg's arrival station; otherwise it binds the list at once.
 * The thread stores any shops it gets in nearbyShops and reports back through the IDataLaunch
 * callbacks, which post messages to handler. The handler closes the loading view and, on a what ==
 * 0 message, binds the leg list with the stored shops, so the legs appear whether or not the
 * lookup succeeded.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.LineListAdapter;
import com.raltavan.adapter.RouteListAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.LineOfRoute;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.api.model.Route;
import com.raltavan.api.model.Shop;
import com.raltavan.api.request.ShopByLocationRequest;
import com.raltavan.api.response.ShopByLocationResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 显示Route详细信息的一个Activity
 *
 */
public class RouteDetailActivity extends RaltavanBaseActivity implements IDataLaunch {

    @BindView(id = R.id.bv_routedetail_title)
    private TitleBarView routeDetailTitle;

    @BindView(id = R.id.tx_detail_departuretime)
    private TextView departureTime;

    @BindView(id = R.id.tx_detail_arrivaltime)
    private TextView arrivalTime;

    @BindView(id = R.id.tx_detail_usetime)
    private TextView useTime;

    @BindView(id = R.id.lv_linelist)
    private ListView lv_lineList;

    @BindView(id = R.id.tx_route_detail_title)
    private TextView routeTitle;

    @BindView(id = R.id.tx_route_detail_info)
    private TextView routeInfo;

    /**
     * Legs of the route. initData replaces this with the Route's own list, and that list is what
     * every adapter here shows.
     */
    private List<LineOfRoute> lineList = new ArrayList<LineOfRoute>();

    private LineListAdapter lineListAdapter;

    // 上个页面传递过来的Route对象，包含了一个Route所能显示的全部信息
    private Route route;

    // route的序号
    private int nRoutePos = 0;

    // 出发时间
    private String strDepartureTime = null;

    // 到达时间
    private String strArrivalTime = null;

    /**
     * These are keys for Intent extras. initData reads only PARAM_ROUTE; the route number and the
     * times come from the Route object itself.
     */
    public static final String PARAM_ROUTE = "param_route";

    public static final String PARAM_ROUTE_POS = "param_route_pos";

    public static final String PARAM_DEPARTURE_TIME = "param_departure_time";

    public static final String PARAM_ARRIVAL_TIME = "param_arrival_time";

    /**
     * Departure and arrival station names, handed to each LineListAdapter built in this class.
     */
    private String strFrom = null;

    private String strTo = null;

    private App app;

    /**
     * 处理周边Shop查询结果的handler
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        // The Handler was created in a field initializer, so it uses the Looper of the thread that
        // constructs the activity, which is the main thread, and it may touch views. It reads
        // nearbyShops rather than msg.obj.
        @Override
        public void handleMessage(Message msg) {
            // 隐藏相应View
            if (loading != null && loading.isShowing())
                loading.dismiss();
            // Only what == 0 builds the list. For what == -1 the handler only dismisses the
            // loading view; AroundShopsGET follows each failure with a what == 0 message.
            if (msg.what == 0) {
                // 如果没有query到相关的Shop，也不影响全部的显示
                lineListAdapter = new LineListAdapter(RouteDetailActivity.this, strFrom, strTo,
                        lineList);
                // nearbyShops stays null unless the lookup succeeded; the adapter still gets the
                // full leg list.
                lineListAdapter.setShopList(nearbyShops);
                lv_lineList.setAdapter(lineListAdapter);
                lineListAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Only AroundShopsGET writes this, and only on a successful response, before launchData posts
     * its message. The handler reads it when it builds the adapter.
     */
    private List<Shop> nearbyShops = null;

    // LoadingView
    private LoadingView loading;

    @Override
    protected void setContent() {
        this.setContentView(R.layout.routedetail_layout);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        super.initData();
        // 初始化TitleBar
        routeDetailTitle.setBackButton();
        routeDetailTitle.setTitle(getResources().getString(R.string.search_route_result));
        // The Route extra must be present, because its fields fill every header view and the leg
        // list.
        route = (Route) getIntent().getSerializableExtra(PARAM_ROUTE);
        nRoutePos = route.getRouteNo();
        strDepartureTime = route.getDepartureTime();
        strArrivalTime = route.getArrivalTime();
        strFrom = route.getDepartureStationName();
        strTo = route.getArrivalStationName();

        if (route != null) {
            // The route number is shown one-based, so route number 0 is titled with 1.
            routeTitle.setText(getResources().getString(R.string.route_no) + (nRoutePos + 1));
            departureTime.setText(strDepartureTime);
            arrivalTime.setText(strArrivalTime);
            // getTime holds whole minutes and must parse as an int. Under 60 it is shown as is.
            // For example, 135 gives hour 2 and minute 15, from 135 / 60 and 135 % 60.
            int totalMinutes = Integer.parseInt(route.getTime());
            if (totalMinutes < 60) {
                useTime.setText("(" + route.getTime() + getResources().getString(R.string.route_minute) + ")");
            } else {
                int hour = totalMinutes / 60;
                int minute = totalMinutes % 60;
                useTime.setText("(" + hour + getResources().getString(R.string.route_hour) + minute + getResources().getString(R.string.route_minute) + ")");
            }
            String strTransTimes = String.format(getResources().getString(R.string.transfer_times), route.getTransferTimes());
            String strDistance;
            // Only the exact text "0.0" counts as missing. In that case
            // RouteListAdapter.countDistance recomputes the distance from the route; any other
            // string, even "0", is shown as given.
            if (route.getDistance().equals("0.0")) {
                strDistance = RouteListAdapter
                        .countDistance(route) + "Km";
            } else {
                strDistance = route.getDistance() + "Km";
            }
            // The fare is followed by the currency label from resources.
            String strFare = route.getFare() + getResources().getString(R.string.mycoupon_jpy);
            routeInfo.setText(strTransTimes + " " + strDistance + " " + strFare);
            lineList = route.getLineList();
        }

        // A null or empty leg list leaves the ListView without an adapter, and no shop lookup
        // starts.
        if (lineList != null && lineList.size() > 0) {
            // 如果后台返回还需要查询周边shops，则使用新调用
            if (route.isShowAroundShops()) {

                // Shops are searched around the arrival station of the last leg.
                LineOfRoute lineOfRoute = lineList.get(lineList.size() - 1);
                app = (App) aty.getApplication();
                // 显示loadingView
                loading = new LoadingView(aty);
                // Only this path creates the loading view, which is why handleMessage checks it
                // for null.
                loading.show();

                new AroundShopsGET(app.getToken(), lineOfRoute.getLatStationTo(),
                        lineOfRoute.getLngStationTo()).start();
            }
            // 不需要查询周边shops时直接显示路线
            else {
                lineListAdapter = new LineListAdapter(RouteDetailActivity.this, strFrom, strTo, lineList);
                lv_lineList.setAdapter(lineListAdapter);
                lineListAdapter.notifyDataSetChanged();
            }
        }
        // Reports this screen under the "/Transfer-result/" path with no custom dimensions.
        trackerCustomDimension("/Transfer-result/", new HashMap<Integer, String>());
    }

    @Override
    public void launchData(ResponseInfo response) {
        // Called from the worker thread. It hands the result to the main thread through handler as
        // what 0; msg.obj is set, but handleMessage does not read it.
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = response.getData();
        handler.sendMessage(msg);
    }

    /**
     * Does nothing. The worker reports the NoResult case through launchDataError instead.
     */
    @Override
    public void launchNoData() {

    }

    @Override
    public void launchDataError(ErrorInfo error) {
        // Posts the error as what -1. handleMessage does not inspect the ErrorInfo carried in
        // msg.obj.
        Message msg = handler.obtainMessage();
        msg.what = -1;
        msg.obj = error;
        handler.sendMessage(msg);
    }

    /**
     * Background thread that queries shops around one station and reports through the enclosing
     * activity's methods. Once the request is built, every outcome ends with a what 0 message:
     * launchData sends it on success, and the thread sends it directly on failure.
     */
    class AroundShopsGET extends Thread {

        /**
         * The token and the station coordinates as text. The coordinates are passed to the request
         * unchanged and also parsed to doubles for the search range.
         */
        private String token;

        private String stationLat;

        private String stationLng;

        public AroundShopsGET(String token, String stationLat, String stationLng) {
            this.stationLat = stationLat;
            this.stationLng = stationLng;
            this.token = token;
        }

        @Override
        public void run() {
            ShopByLocationRequest request = new ShopByLocationRequest();
            request.setToken(token);
            // stationLat and stationLng must parse as doubles. This call sits outside the try below, so
            // a parse failure is not reported through launchDataError.
            RangeRectF rangeRectF = GPSInfoProvider.getNearbyRange(Double.valueOf(stationLat),
                    Double.valueOf(stationLng), 1.0);
            // The search box is the range of 1.0 around the station. Start is its bottom,left
            // corner and end is its top,right corner, each written as "a,b" text.
            request.setStart(rangeRectF.getRectF().bottom + "," + rangeRectF.getRectF().left);
            request.setEnd(rangeRectF.getRectF().top + "," + rangeRectF.getRectF().right);
            request.setCurrentLat(stationLat);
            request.setCurrentLong(stationLng);
            request.setSortFlag("2");
            try {

                ShopByLocationResponse response = DefaultHttpApiClient
                        .getDefaulRestApiClient().execute(request);
                // A null response or any non-zero code counts as failure. Only code -1 with the
                // message "NoResult" also calls launchDataError, with an empty ErrorInfo.
                if (response == null || response.getCode() != 0) {
                    if (response != null && response.getCode() == -1 && "NoResult".equals(response.getMsg())) {
                        ErrorInfo error = new ErrorInfo();
                        RouteDetailActivity.this.launchDataError(error);
                    }
                    // 查询失败时仍然显示路线
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    return;
                }

                // 返回query到的shop信息
                ResponseInfo responseInfo = new ResponseInfo();
                responseInfo.setData(response.getShops());
                // Stored before launchData so that the handler finds the shops when the what 0
                // message arrives.
                RouteDetailActivity.this.nearbyShops = response.getShops();
                RouteDetailActivity.this.launchData(responseInfo);
            } catch (Exception e) {
                // 异常处理
                ErrorInfo error = new ErrorInfo();
                // The caught exception travels inside the ErrorInfo, but the handler does not read
                // it.
                error.setThrowable(e);
                RouteDetailActivity.this.launchDataError(error);
                // 查询失败时仍然显示路线
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
