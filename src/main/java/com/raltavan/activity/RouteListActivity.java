/*
 * Lists the candidate routes of one transit search, taken from the launching Intent: a
 * TransitResult supplies the departure and arrival names, and a serialized List of Route supplies
 * the rows. initData fills the from→to header and the route count, then binds a RouteListAdapter
 * that gets both the list and the TransitResult. The IDataLaunch callbacks post messages to a
 * plain Handler with no handleMessage override, so they cause no visible change here.
 */
package com.raltavan.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.RouteListAdapter;
import com.raltavan.api.model.Route;
import com.raltavan.api.model.TransitResult;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.views.TitleBarView;

import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 显示Route列表的一个Activity
 *
 */
public class RouteListActivity extends RaltavanBaseActivity implements IDataLaunch {

    @BindView(id = R.id.bv_routelist_title)
    private TitleBarView routeListTitle;

    // 出发地到目的地连接显示
    @BindView(id = R.id.tx_from_to_info)
    private TextView tx_from_to_info;

    @BindView(id = R.id.tx_route_num)
    private TextView tx_route_num;

    @BindView(id = R.id.lv_routelist)
    private ListView lv_RouteList;

    // Route 列表
    private List<Route> routeList;

    // Route 适配器
    private RouteListAdapter routeListAdapter;

    /**
     * Both extras must be present, because initData reads the TransitResult's names and the list's
     * size directly.
     */
    public final static String PARAM_ROUTELIST = "param_routelist";

    public final static String PARAM_TRANSIT_RESULT = "param_transit_result";

    /**
     * No handleMessage override, so messages sent here reach the default handleMessage, which does
     * nothing.
     */
    private Handler handler = new Handler();

    @Override
    protected void setContent() {
        this.setContentView(R.layout.routelist_layout);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    @Override
    protected void initData() {
        super.initData();

        // 初始化TitleBar
        routeListTitle.setBackButton();
        routeListTitle.setTitle(getResources().getString(R.string.search_route_result));

        // 获取出发地到目的地
        TransitResult transitResult = (TransitResult) getIntent().getSerializableExtra(PARAM_TRANSIT_RESULT);
        String strFrom = transitResult.getDepartureStationName();
        String strTo = transitResult.getArrivalStationName();
        tx_from_to_info.setText(strFrom + "→" + strTo);
        // This is an unchecked cast, so the sender must put a List of Route under PARAM_ROUTELIST.
        routeList = (List<Route>) getIntent().getSerializableExtra(PARAM_ROUTELIST);
        // The count line is filled through the search_route_num format string with the list size,
        // even when the size is zero.
        String strSearchRouteNum = String.format(getResources().getString(R.string.search_route_num), routeList.size());
        tx_route_num.setText(strSearchRouteNum);

        // With an empty list no adapter is set, so the ListView stays blank under a count of 0.
        if (routeList != null && routeList.size() > 0) {
            routeListAdapter = new RouteListAdapter(RouteListActivity.this, routeList, transitResult);
            lv_RouteList.setAdapter(routeListAdapter);
        }
        // Reports this screen under the "/Transfer-list/" path with no custom dimensions.
        trackerCustomDimension("/Transfer-list/", new HashMap<Integer, String>());
    }

    @Override
    public void launchData(ResponseInfo response) {
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = response.getData();
        handler.sendMessage(msg);
    }

    @Override
    public void launchNoData() {

    }

    @Override
    public void launchDataError(ErrorInfo error) {
        Message msg = handler.obtainMessage();
        msg.what = -1;
        msg.obj = error;
        handler.sendMessage(msg);
    }

    /**
     * Both cases only break, so a click that reaches this listener has no effect.
     */
    View.OnClickListener clickListener = (view) -> {
        switch (view.getId()) {
            case R.id.lv_routelist:
                break;
            default:
                break;
        }
    };
}
