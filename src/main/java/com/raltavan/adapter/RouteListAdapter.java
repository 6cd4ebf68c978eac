/*
 * Shows the routes found by one transit search as list rows, each with a numbered title, departure
 * and arrival clock times, travel time, transfers, distance, fare and a summary of the transport
 * steps. The TransitResult given to the constructor supplies the station names, the least fare,
 * time and transfer values used to badge rows, and the transit type that sets the
 * show-around-shops flag. getView also writes the shown values back into each Route, including row
 * number, station names, times and that flag, so the click listener can hand a filled Route to
 * RouteDetailActivity. The static countDistance estimates kilometres from section times when a
 * route reports zero distance.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.RouteDetailActivity;
import com.raltavan.api.model.LineOfRoute;
import com.raltavan.api.model.Route;
import com.raltavan.api.model.TransitResult;
import com.raltavan.utils.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 経路検索結果一覧のアダプター
 */
public class RouteListAdapter extends BaseAdapter {

    /**
     * Compared by exact string equality, so only a distance of exactly "0.0" triggers the estimate
     * in getView.
     */
    public static final String DISTANCE_ZERO = "0.0";
    /**
     * inflater
     */
    private LayoutInflater inflater;

    /**
     * 経路のリスト
     */
    private List<Route> routeList = new ArrayList<>();

    /**
     * 出発地
     */
    private String strFrom = null;

    /**
     * 目的地
     */
    private String strTo = null;

    /**
     * 経路検索結果
     **/
    private TransitResult transitResult = new TransitResult();


    /**
     * 周辺の店舗を表示フラグ
     */
    private boolean showAroundShops = false;

    /**
     * コンテキスト
     */
    private Context context;


    /**
     * コンストラクタ
     *
     * @param context       　コンテキスト
     * @param list　 経路(Route)リスト
     * @param transitResult 経路検索結果
     */
    public RouteListAdapter(Context context, List<Route> list, TransitResult transitResult) {
        this.context = context;
        this.routeList = list;
        // transitResult must be non-null here, since station names and the transit type are read
        // from it at once.
        this.strFrom = transitResult.getDepartureStationName();
        this.strTo = transitResult.getArrivalStationName();
        this.transitResult = transitResult;
        // Only a transit type of "1" turns on showAroundShops; any other value leaves it false.
        if (transitResult.getTransitType().equals("1")) {
            this.showAroundShops = true;
        }
        this.inflater = LayoutInflater.from(context);

    }

    /**
     * 設定データ
     *
     * @param list
     */
    public void setData(List<Route> list) {
        // Replaces the list without notifying the view, so the caller must call
        // notifyDataSetChanged for the rows to redraw.
        routeList = list;
    }

    @Override
    public int getCount() {

        return routeList.size();
    }

    @Override
    public Object getItem(int position) {
        return routeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHoler viewHoler;
        // Inflates only when nothing is recycled; a recycled view is expected to carry its
        // ViewHoler tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.routelist_item_layout, null);
            viewHoler = new ViewHoler();

            viewHoler.routeTitle = (TextView) convertView.findViewById(R.id.tx_route_title);
            viewHoler.departureTime = (TextView) convertView.findViewById(R.id.tx_departuretime);
            viewHoler.arrowImage = (ImageView) convertView.findViewById(R.id.image_arrow);
            viewHoler.arrivalTime = (TextView) convertView.findViewById(R.id.tx_arrivaltime);
            viewHoler.useTime = (TextView) convertView.findViewById(R.id.tx_usetime);
            viewHoler.routeInfo = (TextView) convertView.findViewById(R.id.tx_route_info);
            viewHoler.general = (TextView) convertView.findViewById(R.id.tx_route_general_info);
            viewHoler.leastMoney = (TextView) convertView.findViewById(R.id.tx_leastmoney);
            viewHoler.leastTime = (TextView) convertView.findViewById(R.id.tx_leasttime);
            viewHoler.leastTransfer = (TextView) convertView.findViewById(R.id.tx_leasttransfer);

            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }

        Route route = routeList.get(position);
        if (route == null) {
            // A null entry returns the view without binding text or a listener.
            return convertView;
        }
        // Titles count from 1, so position 0 shows route_no followed by 1.
        viewHoler.routeTitle.setText(context.getResources().getString(R.string.route_no) + (position + 1));

        // The departure time is the clock at bind time, not a value from the route, so scrolling a
        // row back into view can show a later time.
        String aboutDepartureTime = DateUtil.getStringCurTimeHHMM();  //出発時刻
        viewHoler.departureTime.setText(aboutDepartureTime);             //入力する

        String aboutUseTime = route.getTime();
        // getTime() must hold whole minutes as a numeric string, because parseInt throws on
        // anything else.
        int needTime = Integer.parseInt(aboutUseTime);
        // Under an hour shows minutes only, e.g. 45 gives (45 plus the minute label); 135 gives
        // 135 / 60 = 2 hours and 135 % 60 = 15 minutes.
        if (needTime < 60) {
            viewHoler.useTime.setText("(" + needTime + context.getResources().getString(R.string.route_minute) + ")");
        } else {
            int hour = needTime / 60;
            int minute = needTime % 60;
            viewHoler.useTime.setText("(" + hour + context.getResources().getString(R.string.route_hour) + minute + context.getResources().getString(R.string.route_minute) + ")");
        }

        // Like the departure time, this is derived from the current clock at bind time.
        String aboutArrivalTime = DateUtil.getStringTimeAfterMinute(needTime);       //出発時刻＋所要時間
        viewHoler.arrivalTime.setText(aboutArrivalTime);                 //入力する

        String numTransfer = String.format(context.getResources().getString(R.string.transfer_times), route.getTransferTimes());
        String result = "";
        String distance = route.getDistance();
        // Both branches append Km; only the zero case swaps in the estimate, e.g. sections of 5
        // and 10 minutes give 15 times WALK_METER_PRE_MINUTE meters, shown in km to one decimal.
        if (route.getDistance().equals(DISTANCE_ZERO)) {
            distance = RouteListAdapter.countDistance(route);
            result = distance + "Km";
        } else {
            result = distance + "Km";
        }
        String fare = route.getFare();
        // The fare is appended as given, followed by the currency label from resources.
        result += " " + fare + context.getResources().getString(R.string.mycoupon_jpy);
        viewHoler.routeInfo.setText(numTransfer + " " + result);

        String aboutGeneralInfo = route.getGeneral();    //駅路線情報間の交通手段
        // The placeholders VirtualNode1 and VirtualNode2 in the summary become the departure and
        // arrival station names.
        aboutGeneralInfo = aboutGeneralInfo.replace("VirtualNode1", strFrom);
        aboutGeneralInfo = aboutGeneralInfo.replace("VirtualNode2", strTo);
        viewHoler.general.setText(aboutGeneralInfo);

        // The stored route number is the zero-based position, while the shown title is one-based.
        route.setRouteNo(position);
        route.setDepartureStationName(strFrom);
        route.setArrivalStationName(strTo);

        // Times are read back from the TextViews, so the detail screen receives exactly what the
        // row shows.
        route.setDepartureTime(viewHoler.departureTime.getText().toString());
        route.setArrivalTime(viewHoler.arrivalTime.getText().toString());
        route.setShowAroundShops(showAroundShops);

        // A new listener per bind captures this Route, already filled with the values above.
        convertView.setOnClickListener(new RouteListListener(route));


        /**
         * 最安、最少乗換、最速の経路を表示
         */
        if (transitResult.getLeastMoney().equals(route.getFare())) {
            // Every route whose value equals the search's least value gets the badge, so ties
            // badge several rows; the same holds for transfers and time below.
            viewHoler.leastMoney.setVisibility(View.VISIBLE);
        } else {
            viewHoler.leastMoney.setVisibility(View.GONE);
        }
        if (transitResult.getLeastTransfer().equals(route.getTransferTimes())) {
            viewHoler.leastTransfer.setVisibility(View.VISIBLE);
        } else {
            viewHoler.leastTransfer.setVisibility(View.GONE);
        }
        if (transitResult.getLeastTime().equals(route.getTime())) {
            viewHoler.leastTime.setVisibility(View.VISIBLE);
        } else {
            viewHoler.leastTime.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 経路詳細画面へ遷移する
     */
    private class RouteListListener implements View.OnClickListener {

        /**
         * The Route filled in getView, passed on unchanged as the param_route extra.
         */
        Route route;

        public RouteListListener(Route route) {
            this.route = route;
        }

        @Override
        public void onClick(View v) {
            final Intent intent = new Intent(context, RouteDetailActivity.class);
            intent.putExtra("param_route", route);
            context.startActivity(intent);
        }

    }


    /**
     * 各区間の所要時間(分)×80mから距離を算出する
     *
     * @param route 経路
     * @return 0.～km
     */
    public static String countDistance(Route route) {
        // A null route or a null section list leaves the total at zero, giving "0.0".
        int totalMeters = 0;
        List<LineOfRoute> lineList = null;
        if (route != null) {
            lineList = route.getLineList();
        }
        if (lineList != null) {
            // A non-numeric section time ends the loop, and the result keeps only the meters
            // summed before it.
            try {
                for (int idx = 0; idx < lineList.size(); idx++) {
                    totalMeters += Integer.parseInt(lineList.get(idx).getLineTime()) * LineListAdapter.WALK_METER_PRE_MINUTE;
                }
            } catch (Exception e) {

            }

        }

        // Meters become kilometres with one decimal, e.g. 1200 m gives "1.2".
        float result = totalMeters / 1000f;
        DecimalFormat fnum = new DecimalFormat("0.0");
        return fnum.format(result);
    }

    static class ViewHoler {
        TextView routeTitle;
        TextView departureTime;
        ImageView arrowImage;
        TextView arrivalTime;
        TextView useTime;
        TextView leastTransfer;
        TextView routeInfo;
        TextView leastTime;
        TextView leastMoney;
        TextView general;
    }
}
