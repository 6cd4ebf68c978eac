package com.raltavan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.Shop;

/**
 * Shows one shop's name. The shop arrives only through the constructor, which is why the
 * ValidFragment lint is suppressed.
 */
@SuppressLint("ValidFragment")
public class AdvertisementFragment  extends  Fragment{
    private View rootView;
    private Activity activity;
    private Shop shop;
    private TextView textView;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public AdvertisementFragment(Shop shop){
        this.shop = shop;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout_ attributes on the layout's root are ignored.
        rootView = inflater.inflate(R.layout.fragment_advertisement,null);
        textView = (TextView) rootView.findViewById(R.id.textView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so textView is already set. The shop must be non-null here.
        textView.setText(shop.getShopName());
        Log.d(AdvancedSearchFragment.class.getSimpleName(),"[onActivityCreated]--> shop name is "+shop.getShopName());

    }

    public View getRootView() {
        return rootView;
    }

}
