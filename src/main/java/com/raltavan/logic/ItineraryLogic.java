package com.raltavan.logic;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Trip;
import com.raltavan.api.request.GetDayPlanRequest;
import com.raltavan.api.request.GetTripPlanRequest;
import com.raltavan.api.request.PublishTripRequest;
import com.raltavan.api.response.GetDayPlanResponse;
import com.raltavan.api.response.GetTripPlanResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;
import com.raltavan.utils.SharedPreferencesUtil;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's trips, kept on the device (list, keyed by local id) and linked to their published
 * copies (server trip id); reads published trips and day plans and publishes a trip.
 */
public class ItineraryLogic {

	private static final String FILE = "itinerary_file";
	private static final String KEY = "MY_TRIPS";

	/** The user's trips. */
	public static List<Trip> list = new ArrayList<Trip>();
	/** Server trip id to the published trip. */
	public static Map<String, Trip> subplanList = new HashMap<String, Trip>();
	/** Local id to server trip id, and back. */
	public static Map<String, String> localAndServiceTripIDMap = new HashMap<String, String>();
	public static Map<String, String> serviceAndLocalTripIDMap = new HashMap<String, String>();

	private static boolean loaded;
	private IDataLaunch delegate;

	public ItineraryLogic() {
	}

	public ItineraryLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	private static synchronized void load() {
		if (loaded) {
			return;
		}
		loaded = true;
		list.clear();
		list.addAll(SharedPreferencesUtil.getDataList(App.getInstance(), KEY, Trip.class, FILE));
		for (Trip t : list) {
			link(t);
		}
	}

	private static void link(Trip t) {
		if (t.getTripId() != 0) {
			localAndServiceTripIDMap.put(t.getLocalId() + "", t.getTripId() + "");
			serviceAndLocalTripIDMap.put(t.getTripId() + "", t.getLocalId() + "");
		}
	}

	private static void store() {
		SharedPreferencesUtil.setDataList(App.getInstance(), KEY, list, FILE);
	}

	/**
	 * The stored trip with the same local id, so every screen edits one object.
	 */
	public static synchronized Trip unifiedTrip(Trip trip) {
		load();
		if (trip == null) {
			return null;
		}
		for (Trip t : list) {
			if (t.getLocalId() == trip.getLocalId() && trip.getLocalId() > 0) {
				return t;
			}
		}
		return trip;
	}

	/**
	 * Stores the trip in place of the one with its local id (added when new); with changed the
	 * trip is marked as edited since publishing.
	 */
	public static synchronized void saveTripLocalDB(Trip trip, boolean changed) {
		load();
		if (changed) {
			trip.setChange(1);
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getLocalId() == trip.getLocalId()) {
				list.set(i, trip);
				store();
				return;
			}
		}
		addToMyTyrip(trip);
	}

	/**
	 * Adds the trip with a new local id (ids below 1 are replaced).
	 */
	public static synchronized void addToMyTyrip(Trip trip) {
		load();
		if (trip.getLocalId() <= 0) {
			int max = 0;
			for (Trip t : list) {
				max = Math.max(max, t.getLocalId());
			}
			trip.setLocalId(max + 1);
		}
		list.add(0, trip);
		link(trip);
		store();
	}

	/**
	 * A copy of a published trip to keep as the user's own, without the author's icon and name.
	 */
	public Trip serverTrip2MyTrip(Trip trip) {
		if (trip == null) {
			return null;
		}
		Gson gson = new Gson();
		Trip mine = gson.fromJson(gson.toJson(trip), Trip.class);
		mine.setIconUrl("");
		mine.setNickName("");
		return mine;
	}

	public void getItineraryTripPlan(String tripId) {
		GetTripPlanRequest req = new GetTripPlanRequest();
		req.GetParameters().put("tripId", tripId);
		try {
			GetTripPlanResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			if (response == null || response.getCode() != Constants.RESPONSE_CODE_SUCCESS) {
				throw new SocketException();
			}
			if (response.getTrip() == null) {
				if (delegate != null) {
					delegate.launchNoData();
				}
				return;
			}
			subplanList.put(tripId, response.getTrip());
			launch(response.getTrip());
		} catch (Exception e) {
			error(e);
		}
	}

	/**
	 * flag "0" for a day plan of the user's trip, "1" for one of a suggested trip.
	 */
	public void getItineraryDayplanList(String dayPlanId, String flag) {
		GetDayPlanRequest req = new GetDayPlanRequest();
		req.GetParameters().put("dayPlanId", dayPlanId);
		req.GetParameters().put("flag", flag);
		try {
			GetDayPlanResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			if (response == null || response.getCode() != Constants.RESPONSE_CODE_SUCCESS) {
				throw new SocketException();
			}
			if (response.getDayPlan() == null) {
				if (delegate != null) {
					delegate.launchNoData();
				}
				return;
			}
			launch(response.getDayPlan());
		} catch (Exception e) {
			error(e);
		}
	}

	/**
	 * Publishes the trip (trip id 0 creates a new one); the answer holds the server's trip.
	 */
	public void publishTrip(Trip trip) {
		PublishTripRequest req = new PublishTripRequest();
		String token = App.getInstance().getUserToken();
		req.GetParameters().put("token", TextUtils.isEmpty(token) ? App.getInstance().getToken() : token);
		req.GetParameters().put("trip", new Gson().toJson(trip));
		try {
			GetTripPlanResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			if (response == null || response.getCode() != Constants.RESPONSE_CODE_SUCCESS || response.getTrip() == null) {
				throw new SocketException();
			}
			launch(response.getTrip());
		} catch (Exception e) {
			error(e);
		}
	}

	private void launch(Object data) {
		if (delegate != null) {
			ResponseInfo info = new ResponseInfo();
			info.setCommandType(0);
			info.setData(data);
			delegate.launchData(info);
		}
	}

	private void error(Exception e) {
		e.printStackTrace();
		if (delegate != null) {
			ErrorInfo info = new ErrorInfo();
			info.setThrowable(e);
			delegate.launchDataError(info);
		}
	}
}
