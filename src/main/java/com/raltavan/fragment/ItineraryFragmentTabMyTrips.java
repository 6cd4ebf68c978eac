package com.raltavan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.activity.ItineraryTripPlanActivity;
import com.raltavan.logic.ItineraryLogic;

/**
 * The itinerary tab's "My Trips" page: the user's own trips; a tap opens the trip.
 */
public class ItineraryFragmentTabMyTrips extends Fragment {

    /**
     * Set when a trip was just added; the next resume redraws the list.
     */
    public boolean addTripFlag = false;
    private ItineraryFragmentTabSuggest.TripListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.itinerary_trip_list, container, false);
        adapter = new ItineraryFragmentTabSuggest.TripListAdapter(ItineraryLogic.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), ItineraryTripPlanActivity.class);
            intent.putExtra("TRIP", adapter.getItem(position));
            startActivity(intent);
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        addTripFlag = false;
        adapter.setTrips(ItineraryLogic.list);
    }
}
