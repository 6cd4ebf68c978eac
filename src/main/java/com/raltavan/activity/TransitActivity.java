/*
 * Lets the user pick a departure and an arrival, each as a station or a coordinate, then runs a
 * route search and opens RouteListActivity with the routes found. The field status switches the
 * screen between its main view and the two input overlays, and every button, back press and list
 * tap checks it first. Network calls run on plain background threads and post Message codes to
 * handler, which updates the views on the main thread. The launching intent's type extra decides
 * the start state: a shop launch sets the arrival to the shop's coordinates and may set the
 * departure from a GPS fix, and a trip launch sets both ends from coordinate extras.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.raltavan.R;
import com.raltavan.adapter.PresetStationDataListAdapter;
import com.raltavan.adapter.StationListAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.AreaStation;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.Route;
import com.raltavan.api.model.Station;
import com.raltavan.api.model.TransitResult;
import com.raltavan.api.request.GetPresetStationRequest;
import com.raltavan.api.request.NorikaeRequest;
import com.raltavan.api.request.NorikaeSearchStationRequest;
import com.raltavan.api.response.GetPresetStationResponse;
import com.raltavan.api.response.NorikaeResponse;
import com.raltavan.api.response.NorikaeSearchStationResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.OnJPLocationListener;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.fragment.LocationFragment;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.utils.DensityUtil;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.MicroAdUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.EmptyMessageView.Type;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * The IDataLaunch callbacks switch the empty-message view over mainLayout and stop the loading
 * view; they run their view work through runOnUiThread.
 */
public class TransitActivity extends RaltavanBaseActivity implements IDataLaunch {
	
	@BindView(id = R.id.bv_transit_title)
	private TitleBarView transitTitle;
	@BindView(id = R.id.emptyView)
	private EmptyMessageView emptyView;
	@BindView(click = true, id = R.id.btn_departure)
	private Button btn_departure;
	@BindView(click = true, id = R.id.btn_arrival)
	private Button btn_arrival;
	@BindView(click = true, id = R.id.btn_exchange)
	private Button btn_exchange_station;
	@BindView(click = true, id = R.id.btn_search_route)
	private Button btn_search_route;
	
	/**
	 * Intent extra keys a caller fills before starting this activity; the shop keys are read only
	 * when the type extra is FROM_SHOP, and the from/to keys only when it is FROM_TRIP.
	 */
	public static final String TRANSIT_SHOP_LAT = "transShopLat";
	public static final String TRANSIT_SHOP_LNG = "transShopLng";
	public static final String TRANSIT_FROM_TYPE_KEY = "transitTypeKey";
	public static final String TRANSIT_FROM_LAT = "transFromLat";
	public static final String TRANSIT_FROM_LNG = "transFromLng";
	public static final String TRANSIT_FROM_NAME = "transFromName";
	public static final String TRANSIT_TO_LAT = "transToLat";
	public static final String TRANSIT_TO_LNG = "transToLng";
	public static final String TRANSIT_TO_NAME = "transToName";
	/**
	 * Values of the TRANSIT_FROM_TYPE_KEY extra; from_type keeps the value, it picks the arrival
	 * layout, and it is passed on to the route result.
	 */
	public static final String FROM_TRIP = "3";
	public static final String FROM_SHOP = "2";
	public static final String FROM_SERVICELIST = "1";
	
	/**
	 * Screen state: INIT is the main view, and the other two mean the departure or the arrival
	 * overlay is open; the show methods set it and both dismiss methods reset it to INIT.
	 */
	private static final int STATUS_INIT = 0;
	private static final int STATUS_DEPARTURE_INPUT = 1;
	private static final int STATUS_ARRIVAL_INPUT = 2;
	private int status = STATUS_INIT;
	/**
	 * Kind of station search in progress; getSuggestStation reads it to choose the request fields
	 * and the result message, and itemClickListener reads it to choose which list a tapped row
	 * indexes.
	 */
	public static final int TYPE_AROUND_STATION = 1;
	public static final int TYPE_INPUT_STATION = 2;
	public static final int TYPE_SHOP_AROUND_STATION = 3;
	
	/**
	 * Message codes for handler; the two GPS codes are sent to defaultDepartureSetHandler instead,
	 * and HANDLER_INPUT_CHANGE only goes to getSuggestHandler.
	 */
	private static final int HANDLER_PRESET_STATION_GET_NOTIFY = 1;
	private static final int HANDLER_AROUND_STATION_GET_NOTIFY = 2;
	private static final int HANDLER_INPUT_SUGGEST_STATION_GET_NOTIFY = 3;
	private static final int HANDLER_SHOP_AROUND_STATION_GET_NOTIFY = 4;
	private static final int HANDLER_ROUTE_SEARCH_FINISHED_NOTIFY = 5;
	private static final int HANDLER_REQUEST_ERROR_NOTIFY = 6;
	private static final int HANDLER_INPUT_CHANGE = 7;
	private static final int HANDLER_GPS_GET_FINISHED_TYPE_1 = 8;
	private static final int HANDLER_GPS_GET_FINISHED_TYPE_2 = 9;
	/**
	 * Row positions in the preset type list; typeListClickListener stores the tapped position
	 * directly as curPresetStationType, so the typelist string array must keep this order.
	 */
	private static final int SELECT_TYPE_AREA = 0;
	private static final int SELECT_TYPE_LANDMARK = 1;
	private static final int SELECT_TYPE_AIRPORT = 2;
	/**
	 * Cap on the rows the suggestion popup shows at once; each row is given 25dp of list height.
	 */
	private static final int SUGGEST_STATION_PAGE_MAX_NUM = 5;
	private Context context;
	
	private RelativeLayout mainLayout = null;
	private LinearLayout departure_input_layout = null;
	private LinearLayout arrival_input_layout = null;
	private EditText txt_departure;
	private EditText txt_arrival;
	private Button btn_departure_close;
	private Button btn_arrival_close;
	private Button btn_around_station;
	private Button btn_shop_around_station;
	private App appData = null;
	private ListView stationListView;
	private GPSInfoProvider gps = null;
	private String strFromLat = null;
	private String strFromLng = null;
	private String strStationName = null;
	private int searchStationType = 0;
	private LoadingView loading;
	
	private GetPresetStationRequest getPresetStationRequest = null;
	private GetPresetStationResponse getPresetStationResponse;
	private NorikaeSearchStationRequest searchStationRequest = null;
	private NorikaeSearchStationResponse searchStationResponse;
	private NorikaeRequest searchRouteRequest = null;
	private NorikaeResponse searchRouteResponse;
	private List<Station> aroundStationList = new ArrayList<Station>();
	private StationListAdapter aroundStationListAdapter = null;
	private StationListAdapter stationListAdapter = null;
	private StationListAdapter suggestStationListAdapter = null;
	List<Station> suggestStationList = new ArrayList<Station>();
	private AlertDialog debugDialog;
	
	/**
	 * Shared Message used only by the outer catch blocks of the request methods; the inner paths
	 * obtain a fresh message from handler each time.
	 */
	private Message msg = new Message();
	private String from_type = FROM_SERVICELIST;
	private PopupWindow stationPopWindow = null;
	private View stationSelectionView;
	/**
	 * Holds the latest GPS position under the current-place label; setDefaultDeparture assigns
	 * this same instance to departureStation, and showAroundStation writes new coordinates into
	 * it.
	 */
	private Station currentPlace = new Station();
	private Station departureStation = new Station();
	private Station arrivalStation = new Station();
	
	/**
	 * Written by the route-search thread before it posts HANDLER_ROUTE_SEARCH_FINISHED_NOTIFY,
	 * then read by handler when it builds the RouteListActivity intent.
	 */
	private List<Route> routeList = null;
	private String strShopLat = null;
	private String strShopLng = null;
	
	// Station Selection page
	private ListView lv_typeListView;
	private ListView lv_Level2ListView;
	private ListView lv_Level3ListView;
	private int curPresetStationType = 0;
	private List<AreaStation> areaStationMap = new ArrayList<AreaStation>();
	private List<AreaStation> landmarkStationMap = new ArrayList<AreaStation>();
	private List<Station> airportStationList = new ArrayList<Station>();
	private PresetStationDataListAdapter typeListAdapter = null;
	private PresetStationDataListAdapter areaListAdapter = null;
	/**
	 * The station list in the rightmost visible column (the third, or the second for airports);
	 * stationClickListener indexes into it, so it must match what that column's adapter shows.
	 */
	private List<Station> curStationList = null;
	/**
	 * Area names in the same order as areaStationMap and landmarkStationMap, so a position in the
	 * second column maps to the group of the same index.
	 */
	private List<String> areaAreaList = new ArrayList<String>();
	private List<String> landmarkAreaList = new ArrayList<String>();
	
	private TransitResult transitResult = new TransitResult();
	/**
	 * Set once a preset fetch succeeds, so reopening the arrival overlay does not fetch again;
	 * until then each opening retries.
	 */
	private boolean presetStationGetFlag = false;
	
	/**
	 * Records the screen view, then for each GAModel passed in the intent builds a path from its
	 * screen name and parameters, e.g. screen "S" with params "a","b" gives "S/a/b", and records
	 * it on its own thread.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker("/Transfer/");
		ArrayList<GAModel> gaList = getIntent().getParcelableArrayListExtra(GAModel.class.getSimpleName());
		if (gaList != null && !gaList.isEmpty()) {
			for (final GAModel model : gaList) {
				new Thread(() -> {
					StringBuilder sb = new StringBuilder(model.getScreenName());
					List<String> pars = model.getParams();
					if (pars != null && !pars.isEmpty())
						for (String p : pars) {
							sb.append("/");
							sb.append(p);
						}
					tracker(sb.toString());
				}).start();
			}
		}
		MicroAdUtils.sendEventDelayedTime5(handler, "use", "use", "transfer", "");
	}
	
	@Override
	protected void setContent() {
		setContentView(R.layout.transit_layout);
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		context = TransitActivity.this;
	}
	
	@SuppressLint("InflateParams")
	@Override
	protected void initData() {
		super.initData();
		appData = (App) getApplication();
		transitTitle.setBackButton();
		transitTitle.setTitle(getResources().getString(R.string.transit_title));
		transitTitle.getBackButton().setOnClickListener(view -> {
			switch (status) {
			case STATUS_INIT:
				finish();
				break;
			case STATUS_DEPARTURE_INPUT:
				dismissDepartureInputView();
				break;
			case STATUS_ARRIVAL_INPUT:
				dismissArrivalInputView();
				break;
			default:
				break;
			}
		});
		from_type = getIntent().getStringExtra(TRANSIT_FROM_TYPE_KEY);
		// For a shop launch the GPS fix is requested only inside Japan and only with the GPS
		// provider on; otherwise the departure stays empty and must be picked by hand.
		if (FROM_SHOP.equals(from_type)) {
			if (RaltaVanLocationUtil.get(this).atJapan()) {
				gps = GPSInfoProvider.getInstance(TransitActivity.this.getApplicationContext());
				if (gps != null)
					// 判断GPS模块是否开启
					if (gps.manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						getGps(1);
					}
			}
			strShopLat = getIntent().getStringExtra(TRANSIT_SHOP_LAT);
			strShopLng = getIntent().getStringExtra(TRANSIT_SHOP_LNG);
			setDefaultArrival();
		} else if (FROM_TRIP.equals(from_type)) {
			String _departure_lat = getIntent().getStringExtra(TRANSIT_FROM_LAT);
			String _departure_lng = getIntent().getStringExtra(TRANSIT_FROM_LNG);
			String _departure_name = getIntent().getStringExtra(TRANSIT_FROM_NAME);
			String _arrival_lat = getIntent().getStringExtra(TRANSIT_TO_LAT);
			String _arrival_lng = getIntent().getStringExtra(TRANSIT_TO_LNG);
			String _arrival_name = getIntent().getStringExtra(TRANSIT_TO_NAME);
			departureStation.setLatitude(_departure_lat);
			departureStation.setLongitude(_departure_lng);
			departureStation.setStationName(_departure_name);
			arrivalStation.setLatitude(_arrival_lat);
			arrivalStation.setLongitude(_arrival_lng);
			arrivalStation.setStationName(_arrival_name);
			btn_departure.setText(departureStation.getStationName());
			btn_arrival.setText(arrivalStation.getStationName());
		}
		
		btn_departure.setOnClickListener(clickListener);
		btn_arrival.setOnClickListener(clickListener);
		btn_exchange_station.setOnClickListener(clickListener);
		btn_search_route.setOnClickListener(clickListener);
		
		// Inflated once here and shared by every popup; initStationPopWindow wraps it in the
		// PopupWindow on first use.
		stationSelectionView = getLayoutInflater().inflate(R.layout.transit_station_spinner, null);
	}
	
	/**
	 * Each action runs only in the matching status, so taps on views hidden behind an open overlay
	 * are ignored.
	 */
	private OnClickListener clickListener = view -> {
		switch (view.getId()) {
		case R.id.btn_departure:
			if (status == STATUS_INIT) {
				showDepartureInputView();
			}
			break;
		case R.id.btn_arrival:
			if (status == STATUS_INIT) {
				showArrivalInputView();
			}
			break;
		case R.id.btn_exchange:
			if (status == STATUS_INIT) {
				exchangeStation();
			}
			break;
		case R.id.btn_search_route:
			if (status == STATUS_INIT) {
				if (searchRouteCheck()) {
					searchRoute();
				}
			}
			break;
		// Needs the GPS or the network provider; gps is assigned by the background thread started
		// in showDepartureInputView, and getGps(2) later leads to showAroundStation.
		case R.id.btn_around_station:
			if (status == STATUS_DEPARTURE_INPUT) {
				if (stationPopWindow == null || !stationPopWindow.isShowing()) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(txt_departure.getWindowToken(), 0);
					if (!gps.manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
							&& !gps.manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
						new ToastUtils(getApplicationContext()).show(R.string.AE0002);
						return;
					} else {
						getGps(2);
					}
				}
			}
			break;
		case R.id.btn_shop_around_station:
			if (status == STATUS_ARRIVAL_INPUT) {
				showShopAroundStation();
			}
			break;
		case R.id.btn_departure_close:
			if (status == STATUS_DEPARTURE_INPUT) {
				dismissDepartureInputView();
			}
			break;
		case R.id.btn_arrival_close:
			if (status == STATUS_ARRIVAL_INPUT) {
				dismissArrivalInputView();
			}
			break;
		case R.id.btn_arrival_shop_close:
			if (status == STATUS_ARRIVAL_INPUT) {
				dismissArrivalInputView();
			}
			break;
		default:
			break;
		}
	};
	
	/**
	 * A tapped row indexes suggestStationList for typed searches and aroundStationList otherwise;
	 * in the nearby lists row 0 is the current place or the shop position, added ahead of the
	 * search results.
	 */
	private OnItemClickListener itemClickListener = (parent, view, position, id) -> {
		stationPopWindow.dismiss();
		if (status == STATUS_DEPARTURE_INPUT) {
			if (searchStationType == TYPE_INPUT_STATION) {
				departureStation = suggestStationList.get(position);
			} else {
				departureStation = aroundStationList.get(position);
			}
			if (departureStation != null) {
				btn_departure.setText(departureStation.getStationName());
			}
			dismissDepartureInputView();
		} else if (status == STATUS_ARRIVAL_INPUT) {
			if (searchStationType == TYPE_INPUT_STATION) {
				arrivalStation = suggestStationList.get(position);
			} else {
				arrivalStation = aroundStationList.get(position);
			}
			if (arrivalStation != null) {
				btn_arrival.setText(arrivalStation.getStationName());
			}
			dismissArrivalInputView();
		}
	};
	
	/**
	 * Switching the type rebuilds the second and third columns; notifyDataSetChanged redraws the
	 * type list so its checked row updates.
	 */
	private OnItemClickListener typeListClickListener = (parent, view, position, id) -> {
		curPresetStationType = position;
		showPresetStation();
		typeListAdapter.notifyDataSetChanged();
	};
	
	/**
	 * Looks up the tapped area by name in the list for the current type; the airport type has no
	 * area column, so it is ignored here.
	 */
	private OnItemClickListener areaClickListener = (parent, view, position, id) -> {
		if (curPresetStationType == SELECT_TYPE_AREA) {
			showAreaStation(areaAreaList.get(position));
			areaListAdapter.notifyDataSetChanged();
		} else if (curPresetStationType == SELECT_TYPE_LANDMARK) {
			showAreaStation(landmarkAreaList.get(position));
			areaListAdapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * Rows are mapped through curStationList, and the bounds check drops taps whose position falls
	 * outside it. Preset picks always set the arrival.
	 */
	private OnItemClickListener stationClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (curStationList != null && position < curStationList.size()) {
				arrivalStation = curStationList.get(position);
				if (arrivalStation != null) {
					btn_arrival.setText(arrivalStation.getStationName());
				}
				dismissArrivalInputView();
			}
		}
	};
	
	/**
	 * Message code 0 matches no case in handler, so the message only makes handler dismiss the
	 * loading view.
	 */
	@Override
	public void launchData(ResponseInfo info) {
		runOnUiThread(() -> {
			emptyView.holdAndShow(mainLayout);
		});
		
		Message m = handler.obtainMessage();
		m.what = 0;
		m.obj = info.getData();
		handler.sendMessage(m);
	}
	
	@Override
	public void launchNoData() {
		runOnUiThread(() -> {
			emptyView.showAndHold(mainLayout);
			emptyView.setType(Type.NoSearchResult);
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
		});
	}
	
	@Override
	public void launchDataError(ErrorInfo err) {
		runOnUiThread(() -> {
			emptyView.showAndHold(mainLayout);
			emptyView.setType(Type.NetworkError);
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
		});
		Message m = handler.obtainMessage();
		m.what = HANDLER_REQUEST_ERROR_NOTIFY;
		m.obj = err;
		handler.sendMessage(m);
	}
	
	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Removing the watcher lets showDepartureInputView add it again on the next opening without
	 * stacking two copies.
	 */
	public void dismissDepartureInputView() {
		if (txt_departure != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(txt_departure.getWindowToken(), 0);
			txt_departure.removeTextChangedListener(inputChangeWatcher);
		}
		if (stationPopWindow != null && stationPopWindow.isShowing()) {
			stationPopWindow.dismiss();
		}
		departure_input_layout.setVisibility(View.GONE);
		status = STATUS_INIT;
	}
	
	@SuppressLint("InflateParams")
	public void showDepartureInputView() {
		// Status is set before any view work so that listeners fired during setup already see the
		// departure state.
		status = STATUS_DEPARTURE_INPUT;
		if (departure_input_layout == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mainLayout == null) {
				mainLayout = (RelativeLayout) findViewById(R.id.layout_transit_content);
			}
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ABOVE, -1);
			departure_input_layout = (LinearLayout) inflater.inflate(R.layout.departure_layout, null);
			mainLayout.addView(departure_input_layout, params);
			// The overlay is already attached to mainLayout, so the activity-wide findViewById
			// reaches the views it contains.
			btn_departure_close = (Button) findViewById(R.id.btn_departure_close);
			btn_departure_close.setOnClickListener(clickListener);
			btn_around_station = (Button) findViewById(R.id.btn_around_station);
			if (!(RaltaVanLocationUtil.get(this).atJapan())) {
				btn_around_station.setEnabled(false);
			} else {
				btn_around_station.setOnClickListener(clickListener);
			}
			txt_departure = (EditText) findViewById(R.id.txt_departure);
		} else {
			departure_input_layout.setVisibility(View.VISIBLE);
		}
		// 每次打开出发地、目的地的选择框的时候，都重置一次
		if (departureStation != null) {
			txt_departure.setText("");
		}
		
		if (aroundStationList != null) {
			aroundStationList.clear();
		}
		// Fetches the GPS provider instance off the main thread; the around-station button reads
		// gps later.
		new Thread() {
			@Override
			public void run() {
				gps = GPSInfoProvider.getInstance(TransitActivity.this.getApplicationContext());
			}
		}.start();
		
		txt_departure.addTextChangedListener(inputChangeWatcher);
	}
	
	public void dismissArrivalInputView() {
		if (txt_arrival != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(txt_arrival.getWindowToken(), 0);
			txt_arrival.removeTextChangedListener(inputChangeWatcher);
		}
		if (stationPopWindow != null && stationPopWindow.isShowing()) {
			stationPopWindow.dismiss();
		}
		arrival_input_layout.setVisibility(View.GONE);
		status = STATUS_INIT;
	}
	
	/**
	 * Builds the arrival overlay on first use: a service-list launch gets the three-column preset
	 * picker with typed search, and any other launch gets the shop layout with a nearby-station
	 * button. Later calls only show the overlay again.
	 */
	public void showArrivalInputView() {
		status = STATUS_ARRIVAL_INPUT;
		if (arrival_input_layout == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mainLayout == null) {
				mainLayout = (RelativeLayout) findViewById(R.id.layout_transit_content);
			}
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ABOVE, -1);
			if (from_type.equals(FROM_SERVICELIST)) {
				if (arrival_input_layout == null) {
					arrival_input_layout = (LinearLayout) inflater.inflate(R.layout.arrival_layout, null);
					mainLayout.addView(arrival_input_layout, params);
					btn_arrival_close = (Button) findViewById(R.id.btn_arrival_close);
					txt_arrival = (EditText) findViewById(R.id.txt_arrival);
					lv_typeListView = (ListView) findViewById(R.id.lv_typelist);
					if (typeListAdapter == null) {
						typeListAdapter = new PresetStationDataListAdapter(context, lv_typeListView,
								context.getResources().getStringArray(R.array.typelist));
					}
					lv_typeListView.setAdapter(typeListAdapter);
					lv_typeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					lv_typeListView.setOnItemClickListener(typeListClickListener);
					// Row 0 is the area type, matching curPresetStationType set below, so the
					// first fill of the columns shows areas.
					lv_typeListView.setItemChecked(0, true);
					lv_Level2ListView = (ListView) findViewById(R.id.lv_viewlist2);
					lv_Level2ListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					lv_Level3ListView = (ListView) findViewById(R.id.lv_viewlist3);
					lv_Level3ListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					curPresetStationType = SELECT_TYPE_AREA;
				}
				// The preset lists are fetched only until one fetch succeeds; handler then fills
				// the columns through showPresetStation.
				if (!presetStationGetFlag) {
					getPresetStationInfo();
				}
			} else {
				if (arrival_input_layout == null) {
					arrival_input_layout = (LinearLayout) inflater.inflate(R.layout.arrival_shop_layout, null);
					mainLayout.addView(arrival_input_layout, params);
					btn_arrival_close = (Button) findViewById(R.id.btn_arrival_shop_close);
					btn_shop_around_station = (Button) findViewById(R.id.btn_shop_around_station);
					btn_shop_around_station.setOnClickListener(clickListener);
				}
			}
			btn_arrival_close.setOnClickListener(clickListener);
		} else {
			arrival_input_layout.setVisibility(View.VISIBLE);
		}
		// Only the service-list layout has a text field, so the shop layout gets no reset and no
		// watcher.
		if (from_type.equals(FROM_SERVICELIST)) {
			// 每次打开出发地、目的地的选择框的时候，都重置一次
			if (arrivalStation != null) {
				txt_arrival.setText("");
			}
			
			txt_arrival.addTextChangedListener(inputChangeWatcher);
		}
		
		// Emptying the nearby list here means showShopAroundStation runs a new search after each
		// reopening.
		if (aroundStationList != null) {
			aroundStationList.clear();
		}
		
	}
	
	/**
	 * For areas and landmarks, column two shows the group names with the first checked and column
	 * three shows that group's stations; for airports, column two shows the stations directly and
	 * column three is hidden. One stationListAdapter is shared by both columns.
	 */
	private void showPresetStation() {
		switch (curPresetStationType) {
		case SELECT_TYPE_AREA:
			if (areaAreaList != null && areaAreaList.size() > 0) {
				if (areaListAdapter == null) {
					areaListAdapter = new PresetStationDataListAdapter(context, lv_Level2ListView, areaAreaList);
				} else {
					areaListAdapter.setData(areaAreaList);
				}
				lv_Level2ListView.setAdapter(areaListAdapter);
				lv_Level2ListView.setItemChecked(0, true);
				lv_Level2ListView.setOnItemClickListener(areaClickListener);
				// The first group is shown by default, which matches the row checked just above.
				curStationList = areaStationMap.get(0).getStationList();
				if (stationListAdapter == null) {
					stationListAdapter = new StationListAdapter(context, (ArrayList<Station>) curStationList, 1);
				} else {
					stationListAdapter.setData((ArrayList<Station>) curStationList);
				}
				lv_Level3ListView.setAdapter(stationListAdapter);
				lv_Level3ListView.setVisibility(View.VISIBLE);
				lv_Level3ListView.setOnItemClickListener(stationClickListener);
			}
			break;
		case SELECT_TYPE_LANDMARK:
			if (landmarkAreaList != null && landmarkAreaList.size() > 0) {
				if (areaListAdapter == null) {
					areaListAdapter = new PresetStationDataListAdapter(context, lv_Level2ListView, landmarkAreaList);
				} else {
					areaListAdapter.setData(landmarkAreaList);
				}
				lv_Level2ListView.setAdapter(areaListAdapter);
				lv_Level2ListView.setItemChecked(0, true);
				lv_Level2ListView.setOnItemClickListener(areaClickListener);
				curStationList = landmarkStationMap.get(0).getStationList();
				if (stationListAdapter == null) {
					stationListAdapter = new StationListAdapter(context, (ArrayList<Station>) curStationList, 1);
				} else {
					stationListAdapter.setData((ArrayList<Station>) curStationList);
				}
				lv_Level3ListView.setAdapter(stationListAdapter);
				lv_Level3ListView.setVisibility(View.VISIBLE);
				lv_Level3ListView.setOnItemClickListener(stationClickListener);
			}
			break;
		case SELECT_TYPE_AIRPORT:
			if (airportStationList != null && airportStationList.size() > 0) {
				curStationList = airportStationList;
				if (stationListAdapter == null) {
					stationListAdapter = new StationListAdapter(context, (ArrayList<Station>) curStationList, 1);
				} else {
					stationListAdapter.setData((ArrayList<Station>) curStationList);
				}
				lv_Level2ListView.setAdapter(stationListAdapter);
				lv_Level2ListView.setOnItemClickListener(stationClickListener);
				lv_Level3ListView.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	/**
	 * Finds the group by linear scan; with duplicate names the last match wins, and with no match
	 * curStationList keeps its earlier list.
	 */
	private void showAreaStation(String area) {
		switch (curPresetStationType) {
		case SELECT_TYPE_AREA:
			for (int i = 0; i < areaStationMap.size(); i++) {
				if (areaStationMap.get(i).getAreaName().equals(area)) {
					curStationList = areaStationMap.get(i).getStationList();
				}
			}
			break;
		case SELECT_TYPE_LANDMARK:
			for (int i = 0; i < landmarkStationMap.size(); i++) {
				if (landmarkStationMap.get(i).getAreaName().equals(area)) {
					curStationList = landmarkStationMap.get(i).getStationList();
				}
			}
			break;
		}
		if (stationListAdapter == null) {
			stationListAdapter = new StationListAdapter(context, (ArrayList<Station>) curStationList, 1);
		} else {
			stationListAdapter.setData((ArrayList<Station>) curStationList);
		}
		lv_Level3ListView.setAdapter(stationListAdapter);
		lv_Level3ListView.setOnItemClickListener(stationClickListener);
	}
	
	/**
	 * Receives the GPS results of getGps: type 1 sets the default departure and type 2 starts the
	 * nearby-station search.
	 */
	@SuppressLint("HandlerLeak")
	private Handler defaultDepartureSetHandler = new Handler() {
		public void handleMessage(Message m) {
			switch (m.what) {
			case HANDLER_GPS_GET_FINISHED_TYPE_1:
				if (loading != null) {
					loading.dismiss();
				}
				setDefaultDeparture();
				break;
			case HANDLER_GPS_GET_FINISHED_TYPE_2:
				showAroundStation();
				break;
			}
		}
	};
	
	/**
	 * Shows a loading view and asks for one location fix; type 1 leads to setDefaultDeparture and
	 * type 2 to showAroundStation. A failed fix does nothing here.
	 */
	private void getGps(final int type) {
		loading = new LoadingView(TransitActivity.this.aty);
		loading.show();
		GoogleMapUtil.getLocationOnce(TransitActivity.this.aty, handler, new OnJPLocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (null == location) {
					Log.e(LocationFragment.class.getSimpleName(), "location is null");
					return;
				}
				
				strFromLat = String.valueOf(location.getLatitude());
				strFromLng = String.valueOf(location.getLongitude());
				// The message comes from handler's pool, but sendMessage on
				// defaultDepartureSetHandler retargets it, so defaultDepartureSetHandler receives
				// it.
				Message m = handler.obtainMessage();
				if (type == 1) {
					m.what = HANDLER_GPS_GET_FINISHED_TYPE_1;
				} else if (type == 2) {
					m.what = HANDLER_GPS_GET_FINISHED_TYPE_2;
				}
				defaultDepartureSetHandler.sendMessage(m);
			}
			
			@Override
			public void onLocationFailure() {
			}
		});
	}
	
	/**
	 * If the fix left no coordinates, it falls back to the provider's last known position map; the
	 * departure changes only when both values are present.
	 */
	private void setDefaultDeparture() {
		if (TextUtils.isEmpty(strFromLng) || TextUtils.isEmpty(strFromLat)) {
			Map<String, String> locMap = gps.myLocation();
			if (locMap != null) {
				strFromLng = locMap.get("longitude");
				strFromLat = locMap.get("latitude");
			}
		}
		if (!TextUtils.isEmpty(strFromLng) && !TextUtils.isEmpty(strFromLat)) {
			currentPlace.setLatitude(strFromLat);
			currentPlace.setLongitude(strFromLng);
			currentPlace.setStationName(getResources().getString(R.string.transit_current_place));
			departureStation = currentPlace;
			if (departureStation != null) {
				btn_departure.setText(departureStation.getStationName());
			}
		}
	}
	
	/**
	 * Sets the arrival to the shop coordinates from the intent, with no station code, so the route
	 * search sends coordinates.
	 */
	private void setDefaultArrival() {
		Station station = new Station();
		station.setLatitude(strShopLat);
		station.setLongitude(strShopLng);
		station.setStationName(getResources().getString(R.string.shop_position));
		arrivalStation = station;
		if (arrivalStation != null) {
			btn_arrival.setText(arrivalStation.getStationName());
		}
	}
	
	/**
	 * Puts the current place in row 0 of aroundStationList and lets getSuggestStation append
	 * nearby stations; without coordinates it only closes the loading view.
	 */
	private void showAroundStation() {
		searchStationType = TYPE_AROUND_STATION;
		if (TextUtils.isEmpty(strFromLng) || TextUtils.isEmpty(strFromLat)) {
			Map<String, String> locMap = gps.myLocation();
			if (locMap != null) {
				strFromLng = locMap.get("longitude");
				strFromLat = locMap.get("latitude");
			}
		}
		if (!TextUtils.isEmpty(strFromLng) && !TextUtils.isEmpty(strFromLat)) {
			currentPlace.setLatitude(strFromLat);
			currentPlace.setLongitude(strFromLng);
			currentPlace.setStationName(getResources().getString(R.string.transit_current_place));
			if (aroundStationList.size() != 0) {
				aroundStationList.clear();
			}
			aroundStationList.add(currentPlace);
			getSuggestStation();
		} else {
			loading.dismiss();
		}
		
	}
	
	/**
	 * A list holding more than the shop entry is shown again without a request; otherwise it is
	 * rebuilt with the shop position in row 0 and searched. Popup height is rows*25+14 dp, e.g. 4
	 * rows give 114dp.
	 */
	private void showShopAroundStation() {
		searchStationType = TYPE_SHOP_AROUND_STATION;
		if (aroundStationList.size() > 1) {
			stationListView.setAdapter(aroundStationListAdapter);
			stationPopWindow.setHeight(DensityUtil.dp2px(context, aroundStationList.size() * 25 + 14));
			stationPopWindow.setWidth(btn_shop_around_station.getWidth());
			stationPopWindow.showAsDropDown(btn_shop_around_station);
		} else {
			loading = new LoadingView(TransitActivity.this.aty);
			loading.show();
			aroundStationList.clear();
			if (aroundStationList.size() == 0) {
				Station station = new Station();
				station.setLatitude(strShopLat);
				station.setLongitude(strShopLng);
				station.setStationName(getResources().getString(R.string.shop_position));
				aroundStationList.add(station);
			}
			getSuggestStation();
		}
	}
	
	/**
	 * Builds the popup once around stationSelectionView; its starting size of 300 by 500 pixels is
	 * replaced by each caller before showing.
	 */
	private void initStationPopWindow() {
		if (stationPopWindow == null) {
			stationPopWindow = new PopupWindow(stationSelectionView, 300, 500, true);
			stationPopWindow.setFocusable(true);
			stationPopWindow.setBackgroundDrawable(new BitmapDrawable());
			stationListView = (ListView) stationSelectionView.findViewById(R.id.lv_station);
			stationListView.setOnItemClickListener(itemClickListener);
		}
	}
	
	/**
	 * Swaps both labels and both Station objects, so the button text keeps matching the station
	 * searched from each end.
	 */
	private void exchangeStation() {
		String change = (String) btn_departure.getText();
		btn_departure.setText(btn_arrival.getText());
		btn_arrival.setText(change);
		Station station = departureStation;
		departureStation = arrivalStation;
		arrivalStation = station;
	}
	
	/**
	 * Rejects an empty departure or arrival label, then the same station code at both ends, or,
	 * when the departure has no code, equal latitude and longitude strings. The strings are
	 * compared as text, so "35.0" and "35.00" count as different.
	 */
	private boolean searchRouteCheck() {
		if (btn_departure.getText() == null || btn_departure.getText().equals("")) {
			new ToastUtils(context).show(R.string.AL0020);
			return false;
		} else if (btn_arrival.getText() == null || btn_arrival.getText().equals("")) {
			new ToastUtils(context).show(R.string.AL0021);
			return false;
		} else {
			if (departureStation.getStationCode() != null) {
				if (departureStation.getStationCode().equals(arrivalStation.getStationCode())) {
					new ToastUtils(context).show(R.string.AL0022);
					return false;
				}
			} else {
				if (departureStation.getLatitude() != null && departureStation.getLongitude() != null) {
					if (departureStation.getLatitude().equals(arrivalStation.getLatitude())
							&& departureStation.getLongitude().equals(arrivalStation.getLongitude())) {
						new ToastUtils(context).show(R.string.AL0022);
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Fetches the preset lists on a background thread and builds the name lists parallel to the
	 * groups, so name i belongs to group i. Names are appended to the existing lists, not
	 * replacing them.
	 */
	private void getPresetStationInfo() {
		try {
			loading = new LoadingView(TransitActivity.this.aty);
			loading.show();
			new Thread() {
				public void run() {
					getPresetStationRequest = new GetPresetStationRequest();
					getPresetStationRequest.setToken(((App) TransitActivity.this.getApplication()).getToken());
					try {
						getPresetStationResponse = DefaultHttpApiClient.getDefaulRestApiClient()
								.execute(getPresetStationRequest);
						Message msg = handler.obtainMessage();
						if (getPresetStationResponse != null) {
							areaStationMap = getPresetStationResponse.getAreaStationMap();
							for (int j = 0; j < areaStationMap.size(); j++) {
								areaAreaList.add(areaStationMap.get(j).getAreaName());
							}
							landmarkStationMap = getPresetStationResponse.getLandmarkStationMap();
							for (int k = 0; k < landmarkStationMap.size(); k++) {
								landmarkAreaList.add(landmarkStationMap.get(k).getAreaName());
							}
							airportStationList = getPresetStationResponse.getAirportStationList();
							msg.what = HANDLER_PRESET_STATION_GET_NOTIFY;
							msg.sendToTarget();
							// The flag is set only on this success path, so a null response or an
							// exception leaves the next arrival opening free to retry.
							presetStationGetFlag = true;
						} else {
							msg.what = HANDLER_REQUEST_ERROR_NOTIFY;
							msg.sendToTarget();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						Message msg = handler.obtainMessage();
						msg.what = HANDLER_REQUEST_ERROR_NOTIFY;
						msg.sendToTarget();
					}
				}
			}.start();
		} catch (Exception ex) {
			ex.printStackTrace();
			msg.what = HANDLER_REQUEST_ERROR_NOTIFY;
			msg.sendToTarget();
		}
	}
	
	/**
	 * Sends one station search whose fields follow searchStationType: a name for typed input, the
	 * GPS position for nearby, or the shop position for near-shop. Nearby results are appended
	 * after the leading entry, and typed results replace suggestStationList.
	 */
	private void getSuggestStation() {
		try {
			initStationPopWindow();
			new Thread() {
				public void run() {
					searchStationRequest = new NorikaeSearchStationRequest();
					searchStationRequest.setToken(appData.getToken());
					// Stays 0 if searchStationType holds none of the three kinds; handler then
					// only dismisses the loading view.
					int resultWhat = 0;
					if (searchStationType == TYPE_INPUT_STATION) {
						// 入力検索
						searchStationRequest.setName(strStationName);
						searchStationRequest.setLat(null);
						searchStationRequest.setLng(null);
						resultWhat = HANDLER_INPUT_SUGGEST_STATION_GET_NOTIFY;
					} else if (searchStationType == TYPE_AROUND_STATION) {
						// 周辺検索
						searchStationRequest.setLat(strFromLat);
						searchStationRequest.setLng(strFromLng);
						searchStationRequest.setName(null);
						resultWhat = HANDLER_AROUND_STATION_GET_NOTIFY;
					} else if (searchStationType == TYPE_SHOP_AROUND_STATION) {
						// 店舗周辺検索
						searchStationRequest.setLat(strShopLat);
						searchStationRequest.setLng(strShopLng);
						searchStationRequest.setName(null);
						resultWhat = HANDLER_SHOP_AROUND_STATION_GET_NOTIFY;
					}
					try {
						searchStationResponse = DefaultHttpApiClient.getDefaulRestApiClient()
								.execute(searchStationRequest);
						Message msg = handler.obtainMessage();
						if (searchStationResponse != null) {
							switch (resultWhat) {
							case HANDLER_AROUND_STATION_GET_NOTIFY:
							case HANDLER_SHOP_AROUND_STATION_GET_NOTIFY:
								List<Station> _stationList = searchStationResponse.getStationList();
								for (int i = 0; i < _stationList.size(); i++) {
									aroundStationList.add(_stationList.get(i));
								}
								break;
							case HANDLER_INPUT_SUGGEST_STATION_GET_NOTIFY:
								suggestStationList = searchStationResponse.getStationList();
								break;
							}
							msg.what = resultWhat;
							msg.sendToTarget();
						} else {
							msg.what = HANDLER_REQUEST_ERROR_NOTIFY;
							msg.sendToTarget();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						Message msg = handler.obtainMessage();
						msg.what = HANDLER_REQUEST_ERROR_NOTIFY;
						msg.sendToTarget();
					}
				}
			}.start();
		} catch (Exception ex) {
			ex.printStackTrace();
			msg.what = HANDLER_REQUEST_ERROR_NOTIFY;
			msg.sendToTarget();
		}
	}
	
	/**
	 * Debounces typing: each edit cancels the pending search message and schedules a new one 500
	 * ms later, so typing three letters quickly sends one request after the pause. Clearing the
	 * field closes the popup at once.
	 */
	private TextWatcher inputChangeWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if (getSuggestHandler.hasMessages(HANDLER_INPUT_CHANGE)) {
				getSuggestHandler.removeMessages(HANDLER_INPUT_CHANGE);
			}
			if (status == STATUS_DEPARTURE_INPUT) {
				strStationName = txt_departure.getText().toString();
			} else {
				strStationName = txt_arrival.getText().toString();
			}
			if (TextUtils.isEmpty(strStationName)) {
				if (stationPopWindow != null && stationPopWindow.isShowing()) {
					stationPopWindow.dismiss();
				}
			} else {
				getSuggestHandler.sendEmptyMessageDelayed(HANDLER_INPUT_CHANGE, 500);
			}
		}
	};
	
	/**
	 * Runs 500 ms after the last edit and rereads the field, since the text may have been cleared
	 * since the message was queued.
	 */
	@SuppressLint("HandlerLeak")
	private Handler getSuggestHandler = new Handler() {
		public void handleMessage(Message m) {
			switch (m.what) {
			case HANDLER_INPUT_CHANGE:
				if (status == STATUS_DEPARTURE_INPUT) {
					strStationName = txt_departure.getText().toString();
				} else {
					strStationName = txt_arrival.getText().toString();
				}
				if (!TextUtils.isEmpty(strStationName)) {
					searchStationType = TYPE_INPUT_STATION;
					getSuggestStation();
				} else {
					if (stationPopWindow != null && stationPopWindow.isShowing()) {
						stationPopWindow.dismiss();
					}
				}
				break;
			}
		}
	};
	
	/**
	 * Builds the route request from the station code for each end, or from its coordinates when it
	 * has none, and sends it on a background thread. A non-null response with code 0 and routes
	 * opens the results; zero routes shows the no-data view; anything else shows the network-error
	 * view, which retries this method when tapped.
	 */
	private void searchRoute() {
		try {
			loading = new LoadingView(TransitActivity.this.aty);
			loading.show();
			new Thread() {
				public void run() {
					searchRouteRequest = new NorikaeRequest();
					searchRouteRequest.setToken(appData.getToken());
					// Only one form is set per end, so a station code takes priority over any
					// coordinates the same Station holds.
					if (departureStation.getStationCode() == null) {
						searchRouteRequest.setLatFrom(departureStation.getLatitude());
						searchRouteRequest.setLngFrom(departureStation.getLongitude());
					} else {
						searchRouteRequest.setFrom(departureStation.getStationCode());
					}
					if (arrivalStation.getStationCode() == null) {
						searchRouteRequest.setLatTo(arrivalStation.getLatitude());
						searchRouteRequest.setLngTo(arrivalStation.getLongitude());
					} else {
						searchRouteRequest.setTo(arrivalStation.getStationCode());
					}
					try {
						searchRouteResponse = DefaultHttpApiClient.getDefaulRestApiClient()
								.execute(searchRouteRequest);
						Message msg = handler.obtainMessage();
						if (searchRouteResponse != null && searchRouteResponse.getCode() == 0) {
							routeList = searchRouteResponse.getRouteList();
							if (routeList != null && routeList.size() > 0) {
								runOnUiThread(() -> {
									emptyView.holdAndShow(mainLayout);
									if (loading != null && loading.isShowing()) {
										loading.dismiss();
									}
								});
								transitResult.setLeastMoney(searchRouteResponse.getLeastMoney());
								transitResult.setLeastTime(searchRouteResponse.getLeastTime());
								transitResult.setLeastTransfer(searchRouteResponse.getLeastTransfer());
								msg.what = HANDLER_ROUTE_SEARCH_FINISHED_NOTIFY;
								msg.sendToTarget();
							} else {
								runOnUiThread(() -> {
									emptyView.showAndHold(mainLayout);
									emptyView.setType(Type.NoData);
									if (loading != null && loading.isShowing()) {
										loading.dismiss();
									}
								});
							}
						} else {
							// A null response or a nonzero code is sent to the catch block, so the
							// error view and the retry listener are set up in one place.
							throw new Exception();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						runOnUiThread(() -> {
							emptyView.showAndHold(mainLayout);
							emptyView.setType(Type.NetworkError);
							emptyView.setOnClickListener(v -> {
								searchRoute();
							});
							if (loading != null && loading.isShowing()) {
								loading.dismiss();
							}
						});
						Message msg = handler.obtainMessage();
						msg.what = HANDLER_REQUEST_ERROR_NOTIFY;
						msg.sendToTarget();
					}
				}
			}.start();
		} catch (Exception ex) {
			ex.printStackTrace();
			msg.what = HANDLER_REQUEST_ERROR_NOTIFY;
			msg.sendToTarget();
		}
	}

	/**
	 * Main-thread receiver for the request threads; every message first dismisses the loading
	 * view, whatever its code.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message m) {
			if (loading != null) {
				loading.dismiss();
			}
			switch (m.what) {
			case HANDLER_PRESET_STATION_GET_NOTIFY:
				showPresetStation();
                break;
			case HANDLER_INPUT_SUGGEST_STATION_GET_NOTIFY:
				// The text is reread because the field may have changed while the request was
				// running, and a result for a now-empty field is dropped.
				if (status == STATUS_DEPARTURE_INPUT) {
					strStationName = txt_departure.getText().toString();
				} else {
					strStationName = txt_arrival.getText().toString();
				}
				if (TextUtils.isEmpty(strStationName)) {
					if (stationPopWindow != null && stationPopWindow.isShowing()) {
						stationPopWindow.dismiss();
					}
				} else {
					// An empty result is shown as one placeholder row with no click listener, so
					// it cannot be picked as a station.
					if (suggestStationList == null || suggestStationList.size() == 0) {
						suggestStationList = new ArrayList<Station>();
						Station station = new Station();
						station.setStationName(getResources().getString(R.string.no_suggest));
						suggestStationList.add(station);
						stationListView.setOnItemClickListener(null);
					} else {
						stationListView.setOnItemClickListener(itemClickListener);
					}
					if (suggestStationListAdapter == null) {
						suggestStationListAdapter = new StationListAdapter(context, (ArrayList<Station>) suggestStationList);
					} else {
						suggestStationListAdapter.setData((ArrayList<Station>) suggestStationList);
					}
					// Shows at most five rows, e.g. 8 suggestions give 5 rows and a 125dp list,
					// and 3 suggestions give 75dp.
					int displayNum;
					if (suggestStationList.size() > SUGGEST_STATION_PAGE_MAX_NUM) {
						displayNum = SUGGEST_STATION_PAGE_MAX_NUM;
					} else {
						displayNum = suggestStationList.size();
					}
					// Places the popup just under the active text field in screen coordinates:
					// left edge at the field's x, top at the field's y plus its height.
					int[] viewInWindowLocation = new int[2];
					stationListView.setAdapter(suggestStationListAdapter);
					
					ViewGroup.LayoutParams listViewParams = stationListView.getLayoutParams();
					listViewParams.height = DensityUtil.dp2px(context, displayNum * 25);
					stationListView.setLayoutParams(listViewParams);
					stationPopWindow.setHeight(LayoutParams.WRAP_CONTENT);
					// A non-focusable popup keeps keyboard input going to the text field while
					// suggestions are shown.
					stationPopWindow.setFocusable(false);
					
					if (status == STATUS_DEPARTURE_INPUT) {
						stationPopWindow.setWidth(txt_departure.getWidth());
						txt_departure.getLocationOnScreen(viewInWindowLocation);
						stationPopWindow.showAtLocation(txt_departure, Gravity.NO_GRAVITY, viewInWindowLocation[0],
								viewInWindowLocation[1] + txt_departure.getHeight());
					} else if (status == STATUS_ARRIVAL_INPUT) {
						stationPopWindow.setWidth(txt_arrival.getWidth());
						txt_arrival.getLocationOnScreen(viewInWindowLocation);
						stationPopWindow.showAtLocation(txt_arrival, Gravity.NO_GRAVITY, viewInWindowLocation[0],
								viewInWindowLocation[1] + txt_arrival.getHeight());
					}
				}
				break;
			case HANDLER_AROUND_STATION_GET_NOTIFY:
				// More than one entry is needed because row 0 is the current place; with no
				// stations found, no popup appears.
				if (aroundStationList != null && aroundStationList.size() > 1) {
					if (aroundStationListAdapter == null) {
						aroundStationListAdapter = new StationListAdapter(context, (ArrayList<Station>) aroundStationList);
					}
					ViewGroup.LayoutParams aroundListViewParams = stationListView.getLayoutParams();
					aroundListViewParams.height = DensityUtil.dp2px(context, aroundStationList.size() * 25);
					stationListView.setLayoutParams(aroundListViewParams);
					stationPopWindow.setHeight(LayoutParams.WRAP_CONTENT);
					stationListView.setAdapter(aroundStationListAdapter);
					stationListView.setOnItemClickListener(itemClickListener);
					// Final popup height is rows*25+14 dp, e.g. the current place plus 3 stations
					// gives 114dp.
					stationPopWindow.setHeight(DensityUtil.dp2px(context, aroundStationList.size() * 25 + 14));
					stationPopWindow.setWidth(btn_around_station.getWidth());
					stationPopWindow.setFocusable(true);
					stationPopWindow.showAsDropDown(btn_around_station);
				}
				break;
			case HANDLER_SHOP_AROUND_STATION_GET_NOTIFY:
				// Same layout as the nearby case, anchored under the near-shop button, with the
				// shop position as row 0.
				if (aroundStationList != null && aroundStationList.size() > 1) {
					if (aroundStationListAdapter == null) {
						aroundStationListAdapter = new StationListAdapter(context, (ArrayList<Station>) aroundStationList);
					}
					ViewGroup.LayoutParams aroundListViewParams = stationListView.getLayoutParams();
					aroundListViewParams.height = DensityUtil.dp2px(context, aroundStationList.size() * 25);
					stationListView.setLayoutParams(aroundListViewParams);
					stationPopWindow.setHeight(LayoutParams.WRAP_CONTENT);
					stationListView.setAdapter(aroundStationListAdapter);
					stationListView.setOnItemClickListener(itemClickListener);
					stationPopWindow.setHeight(DensityUtil.dp2px(context, aroundStationList.size() * 25 + 14));
					stationPopWindow.setWidth(btn_shop_around_station.getWidth());
					stationPopWindow.setFocusable(true);
					stationPopWindow.showAsDropDown(btn_shop_around_station);
				}
				break;
			case HANDLER_REQUEST_ERROR_NOTIFY:
				
				break;
			// Adds both end names and the launch type to transitResult, then passes it and the
			// routes to RouteListActivity under the keys param_transit_result and param_routelist.
			case HANDLER_ROUTE_SEARCH_FINISHED_NOTIFY:
				if (routeList != null && routeList.size() > 0) {
					transitResult.setDepartureStationName(departureStation.getStationName());
					transitResult.setArrivalStationName(arrivalStation.getStationName());
					transitResult.setTransitType(from_type);
					Intent intent = new Intent(context, RouteListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("param_routelist", (Serializable) routeList);
					bundle.putSerializable("param_transit_result", transitResult);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else{
					new ToastUtils(getApplicationContext()).show(R.string.AL0023);
				}
				break;
			}
			return false;
		}
	});
	
	/**
	 * The back key closes an open overlay and consumes the event; from the main view it falls
	 * through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (status) {
			case STATUS_DEPARTURE_INPUT:
				if (stationPopWindow != null) {
					stationPopWindow.dismiss();
				}
				dismissDepartureInputView();
				return true;
			case STATUS_ARRIVAL_INPUT:
				if (stationPopWindow != null) {
					stationPopWindow.dismiss();
				}
				dismissArrivalInputView();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Shows the given coordinates in a dialog that only its close button can dismiss, since it is
	 * not cancelable.
	 */
	private void showDebugDialog(String latitude, String longitude) {
		AlertDialog.Builder builder = new AlertDialog.Builder(TransitActivity.this.aty);
		builder.setTitle("GPS数据");
		String str = "经纬度-->" + longitude + "(longitude) ; " + latitude + "(latitude)";
		builder.setMessage(str + "\n");
		builder.setNegativeButton("关闭对话框", (dialog, which) -> {
			if (debugDialog != null) {
				debugDialog.dismiss();
			}
		});
		builder.setCancelable(false);
		debugDialog = builder.create();
		debugDialog.show();
	}
}
