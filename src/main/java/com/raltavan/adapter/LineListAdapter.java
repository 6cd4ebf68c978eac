/*
 * Lists the legs of a transit route, one row per LineOfRoute, each with its departure station,
 * duration and either the line name or walking text with an estimated distance. The first row puts
 * strFrom in place of the placeholder name in its start station and saves that back into the route
 * object. The last row puts strTo in place of the placeholder in its end station, shows it as the
 * destination, and, when setShopList has given a non-empty list, makes the destination box open
 * AroundShopsActivity and send a tracking event. Rows reuse views through the ViewHoler tag.
 */
package com.raltavan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.AroundShopsActivity;
import com.raltavan.activity.RaltavanBaseActivity;
import com.raltavan.api.model.LineOfRoute;
import com.raltavan.api.model.Shop;
import com.raltavan.utils.GAUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LineListAdapter extends BaseAdapter {
    //散歩して歩いた距離を測定するための一分当たり。
    public static final int  WALK_METER_PRE_MINUTE = 80;
    /**
     * Kept in a field because getView inflates with it on every new row.
     */
    private LayoutInflater inflater;
    private List<LineOfRoute> lineList = new ArrayList<>();
    private Context context;

    /**
     * Name that the first row shows in place of the "VirtualNode1" placeholder in its start
     * station.
     */
    private String strFrom;

    /**
     * Name that the last row shows in place of the "VirtualNode2" placeholder in its end station.
     */
    private String strTo;

    /**
     * Set when the last row is bound and read later by its click handler; it stays null until that
     * row has been bound.
     */
    private String destination = null;

    //周辺ショッピングリスト
    private List<Shop> nearbyShops = null;


    static class ViewHoler {
        ImageView fromStationImg;
        TextView fromStationName;

        TextView sectionTime;

        ImageView sectionImg;

        ImageView walkImg;
        TextView lineInfo;
        int lineInfoLeftMargin;

        LinearLayout toStationLayout;
        ImageView toStationImg;
        TextView toStationName;
        TextView aroundShopList;
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged for the rows to redraw.
     */
    public void setData(List<LineOfRoute> lineList) {
        this.lineList = lineList;
    }

    /**
     * Read when the last row is bound, so a list set after that has no effect until the row is
     * bound again.
     */
    public void setShopList(List<Shop> shopList) {
        this.nearbyShops = shopList;
    }

    public LineListAdapter(Context context,String strFrom,String strTo,List<LineOfRoute> lineList) {
        this.context = context;
        this.lineList = lineList;
        this.strFrom = strFrom;
        this.strTo = strTo;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lineList.size();
    }

    @Override
    public Object getItem(int position) {
        return lineList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row can be clicked or selected as a list item; the destination box on the last row
        // has its own click listener.
        return false;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView,ViewGroup parent) {
        ViewHoler holer = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.linelist_item_layout,null);
            holer = new ViewHoler();
            holer.fromStationImg = (ImageView) convertView.findViewById(R.id.image_from_station);
            holer.fromStationName = (TextView) convertView.findViewById(R.id.tx_from_station_name);
            holer.sectionTime = (TextView) convertView.findViewById(R.id.tx_section_time);
            holer.sectionImg = (ImageView) convertView.findViewById(R.id.image_section);
            holer.walkImg = (ImageView) convertView.findViewById(R.id.image_walk);
            holer.lineInfo = (TextView) convertView.findViewById(R.id.tx_line_info);
            // Saved from the freshly inflated layout, before any row changes it, so walking rows
            // can put the original margin back on a recycled view.
            holer.lineInfoLeftMargin = ((ViewGroup.MarginLayoutParams) holer.lineInfo.getLayoutParams()).leftMargin;
            holer.toStationLayout = (LinearLayout) convertView.findViewById(R.id.to_station_layout);
            holer.toStationImg = (ImageView) convertView.findViewById(R.id.image_to_station);
            holer.toStationName = (TextView) convertView.findViewById(R.id.tx_to_station_name);
            holer.aroundShopList = (TextView)convertView.findViewById(R.id.tx_around_shoplist);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }
        final LineOfRoute line = lineList.get(position);
        if (line == null) {
            return convertView;
        }
        //设定from station start image。
        if (position == 0) {
            holer.fromStationImg.setBackgroundResource(R.drawable.ic_route_start);
            String stationFrom = line.getStationFrom();
            // The replaced name is written back into the LineOfRoute, so later binds find no
            // placeholder left and keep the same text.
            stationFrom = stationFrom.replace("VirtualNode1",strFrom);
            line.setStationFrom(stationFrom);
        } else {
            holer.fromStationImg.setBackgroundResource(R.drawable.ic_route_transfer);
        }
        holer.fromStationName.setText(line.getStationFrom());
        // The leg time is a whole number of minutes; text that is not a number makes parseInt
        // throw NumberFormatException.
        int lineTime = Integer.parseInt(line.getLineTime());
        //经过时间小于60分钟，按分钟显示，其他按 *小时*分钟显示
        if (lineTime < 60) {
            holer.sectionTime.setText(lineTime + context.getResources().getString(R.string.route_minute));
        }
        else {
            // For example, 135 minutes gives 135 / 60 = 2 hours and 135 % 60 = 15 minutes.
            holer.sectionTime.setText((lineTime / 60) + context.getResources().getString(R.string.route_hour)
                    + (lineTime % 60) + context.getResources().getString(R.string.route_minute));
        }
        //如果移动了方式为步行
        if (line.getKind().equals(context.getResources().getString(R.string.line_kind_walk_jp))
                ||line.getKind().equals(context.getResources().getString(R.string.line_kind_walk))) {
            holer.walkImg.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams walkMarginParams = (ViewGroup.MarginLayoutParams) holer.lineInfo.getLayoutParams();
            walkMarginParams.leftMargin = holer.lineInfoLeftMargin;
            holer.lineInfo.setLayoutParams(walkMarginParams);
            // The distance is estimated from the walking pace; a 12-minute walk shows 12 × 80 =
            // 960 metres.
            String wlakText = context.getResources().getString(R.string.line_kind_walk) + "(" + (lineTime * WALK_METER_PRE_MINUTE)
                    + context.getResources().getString(R.string.line_distance_meter) + ")";
            holer.lineInfo.setText(wlakText);
        }
        //不是步行的情况
        else {
            holer.walkImg.setVisibility(View.GONE);
            holer.lineInfo.setText(line.getLineName());
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) holer.lineInfo.getLayoutParams();
            // Layout margins are in pixels, so this sets the left margin to 20 pixels, not 20 dp.
            marginParams.leftMargin = 20;
            holer.lineInfo.setLayoutParams(marginParams);
        }

        // Only the last leg shows the end station, its icon and, when there are shops, the link to
        // nearby shops.
        if (position == lineList.size() - 1) {
            destination = line.getStationTo();
            destination = destination.replace("VirtualNode2",strTo);
            holer.toStationName.setVisibility(View.VISIBLE);
            holer.toStationLayout.setVisibility(View.VISIBLE);
            holer.toStationImg.setBackgroundResource(R.drawable.ic_route_end);
            holer.toStationImg.setVisibility(View.VISIBLE);
            if(nearbyShops != null && nearbyShops.size() > 0) {
                // The end station's text is white only when the shop link is shown. That colour is
                // never reset on this path, so it stays on a recycled view.
                holer.toStationName.setTextColor(Color.WHITE);
                holer.aroundShopList.setText(context.getResources().getString(R.string.around_shoplist));
                holer.aroundShopList.setVisibility(View.VISIBLE);
                holer.toStationLayout.setOnClickListener(v -> {
                    Intent intent = new Intent(context,AroundShopsActivity.class);
                    Bundle bundle = new Bundle();
                    // The list is cast to Serializable, so the List given to setShopList must be a
                    // Serializable type or the click throws ClassCastException.
                    bundle.putSerializable("shoplist",(Serializable) nearbyShops);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                        // The tracking call is made only when the context is a RaltavanBaseActivity.
                        // The destination goes in the map only when it is non-null.
                        if(context != null && context instanceof RaltavanBaseActivity) {
                            HashMap<Integer,String> map = new HashMap<Integer, String>();
                            if(destination != null) {
                                map.put(GAUtils.SEARCH_DESTINATION,destination);
                            }
                            ((RaltavanBaseActivity) context).trackerCustomDimension("/Transfer/around/",map);
                        }

                });
            } else {
                holer.aroundShopList.setVisibility(View.GONE);
            }
            // When the replaced end-station name is null this clears the text, and in that case
            // the click handler above sends the event without a destination.
            holer.toStationName.setText(destination);
        } else {
            holer.toStationImg.setVisibility(View.GONE);
            holer.toStationName.setVisibility(View.GONE);
            holer.toStationLayout.setVisibility(View.GONE);
            holer.aroundShopList.setVisibility(View.GONE);
        }
        return convertView;
    }
}
