/*
 * Shows the suggested trips. onCreateView sets an empty adapter on the list, then a worker thread
 * requests suggested itineraries with the app id and token and posts the returned trips back to
 * the UI thread. A tap starts the view activity with the tapped Trip under the "TRIP" extra.
 * TripListAdapter keeps its own copy of whatever list it is given.
 */
package com.raltavan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.ItineraryTripPlanViewActivity;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Trip;
import com.raltavan.api.request.TopSuggestItineraryRequest;
import com.raltavan.api.response.TopSuggestItineraryResponse;
import com.raltavan.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The itinerary tab's "Suggested" page: the suggested trips from the server; a tap views one.
 */
public class ItineraryFragmentTabSuggest extends Fragment {

    private TripListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.itinerary_trip_list, container, false);
        // Null starts the list empty, because setTrips turns null into a new list.
        adapter = new TripListAdapter(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), ItineraryTripPlanViewActivity.class);
            intent.putExtra("TRIP", adapter.getItem(position));
            startActivity(intent);
        });
        // The request runs off the UI thread, and the list is filled only once the response
        // arrives.
        new Thread(() -> {
            try {
                TopSuggestItineraryRequest request = new TopSuggestItineraryRequest();
                request.setAppId(App.getInstance().getAppId());
                request.setToken(App.getInstance().getToken());
                TopSuggestItineraryResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                // getActivity() is null once the fragment is detached, and then the result is
                // dropped.
                if (response != null && getActivity() != null) {
                    // The adapter is changed only on the UI thread, where notifyDataSetChanged
                    // must run.
                    getActivity().runOnUiThread(() -> adapter.setTrips(response.getTrips()));
                }
            } catch (Exception e) {
                // A failure is only logged, and the list stays as it was.
                e.printStackTrace();
            }
        }).start();
        return listView;
    }

    /**
     * Rows of trip name and area, shared by both itinerary pages.
     */
    static class TripListAdapter extends BaseAdapter {
        private List<Trip> trips = new ArrayList<>();

        TripListAdapter(List<Trip> trips) {
            setTrips(trips);
        }

        void setTrips(List<Trip> trips) {
            // Copies the given list, so changes the caller makes later are not shown until
            // setTrips is called again.
            this.trips = trips == null ? new ArrayList<>() : new ArrayList<>(trips);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return trips.size();
        }

        @Override
        public Trip getItem(int position) {
            return trips.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they are not stable across setTrips calls.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; only a missing row is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.itinerary_trip_item, parent, false);
            }
            Trip trip = trips.get(position);
            ((TextView) convertView.findViewById(R.id.tv_trip_name)).setText(trip.getTripName());
            ((TextView) convertView.findViewById(R.id.tv_trip_area)).setText(trip.getAreaName());
            return convertView;
        }
    }
}
