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
 * Shows one shop's name. The shop arrives through the constructor, which is why the ValidFragment
 * lint is suppressed; a fragment the system restores has no shop and shows the name saved in its
 * state.
 */
@SuppressLint("ValidFragment")
public class AdvertisementFragment  extends  Fragment{
    private View rootView;
    private Activity activity;
    private Shop shop;
    private TextView textView;
    private CharSequence shopName;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public AdvertisementFragment(){
    }

    public AdvertisementFragment(Shop shop){
        this.shop = shop;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            shopName = savedInstanceState.getCharSequence("shopName");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence("shopName", shop != null ? shop.getShopName() : shopName);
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
        // Runs after onCreateView, so textView is already set. After a restore the shop is null and the saved name is used.
        CharSequence name = shop != null ? shop.getShopName() : shopName;
        textView.setText(name);
        Log.d(AdvancedSearchFragment.class.getSimpleName(),"[onActivityCreated]--> shop name is "+name);

    }

    public View getRootView() {
        return rootView;
    }

}
