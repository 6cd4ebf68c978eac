/*
 * Bottom navigation bar that fills its NavigationButton parent with a fixed list of nine items.
 * Each item pairs an icon, a label from string resources, an optional category name and an Intent
 * back to MainActivity. The constructor stores the context and calls setModels, which builds the
 * list and hands it to the superclass in one call. getToTopIntent builds every item's Intent, and
 * the Intents differ only in the page number extra.
 */
package com.raltavan.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.raltavan.R;
import com.raltavan.activity.MainActivity;
import com.raltavan.view.navigation.NavigationButton;
import com.raltavan.view.navigation.model.NavigationItemModel;

import java.util.ArrayList;
import java.util.List;

public class RaltavanNavigationButton extends NavigationButton {

    private List<NavigationItemModel> navigationItemModels;
    private Context context;

    /**
     * Page numbers that a receiver of the INTENT_EXTRA_PAGE extra can compare against; the top
     * item sends 0, which has no constant here.
     */
    public static final int NAVIGATION_PAGE_MAP = 1;
    public static final int NAVIGATION_PAGE_CHAT = 2;
    public static final int NAVIGATION_PAGE_DESTINE = 3;
    public static final int NAVIGATION_PAGE_FIND = 4;
    public static final int NAVIGATION_PAGE_ME = 5;

    public static final int NAVIGATION_PAGE_QR = 7;
    public static final int NAVIGATION_PAGE_CLOAK_BUSINESS = 8;
    public static final int NAVIGATION_PAGE_TRANSFER  = 9;//乗換案内
    public static final int NAVIGATION_PAGE_RATE  = 10;//換算


    public RaltavanNavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // context must be stored before setModels runs, because setModels reads resources and
        // builds Intents from it.
        this.context = context;

        setModels();
    }

    private void setModels() {
        // An existing list is cleared and reused, so building again does not append duplicate
        // items.
        if (navigationItemModels == null) {
            navigationItemModels = new ArrayList<>();
        } else {
            navigationItemModels.clear();
        }

        Resources resources = context.getResources();


        // The top item targets page 0, passed as a literal.
        NavigationItemModel topModel = new NavigationItemModel();
        topModel.setResId(R.drawable.ic_navigation_main);
        topModel.setName(resources.getString(R.string.tab_top));
        topModel.setCategoryName("movefooter_top");
        topModel.setIntent(getToTopIntent(0));
        navigationItemModels.add(topModel);



        NavigationItemModel mapModel = new NavigationItemModel();
        mapModel.setResId(R.drawable.ic_navigation_map);
        mapModel.setName(resources.getString(R.string.tab_map));
        mapModel.setCategoryName("movefooter_map");
        mapModel.setIntent(getToTopIntent(NAVIGATION_PAGE_MAP));
        navigationItemModels.add(mapModel);


        NavigationItemModel itineraryModel = new NavigationItemModel();
        itineraryModel.setResId(R.drawable.ic_navigation_trip);
        itineraryModel.setName(resources.getString(R.string.itinerary_text));
        itineraryModel.setCategoryName("movefooter_Itenerary");
        itineraryModel.setIntent(getToTopIntent(NAVIGATION_PAGE_DESTINE));
        navigationItemModels.add(itineraryModel);



        // The bus item and the conversion item below set no category name, unlike the other seven.
        NavigationItemModel busModel = new NavigationItemModel();
        busModel.setResId(R.drawable.ic_navigation_bus);
        busModel.setName(resources.getString(R.string.bus_string));
        busModel.setIntent(getToTopIntent(NAVIGATION_PAGE_TRANSFER));
        navigationItemModels.add(busModel);


        NavigationItemModel findModel = new NavigationItemModel();
        findModel.setResId(R.drawable.ic_navigation_product);
        findModel.setName(resources.getString(R.string.scan_title_qr));
        findModel.setIntent(getToTopIntent(NAVIGATION_PAGE_QR));
        findModel.setCategoryName("movefooter_scan");
        navigationItemModels.add(findModel);


        NavigationItemModel transModel = new NavigationItemModel();
        transModel.setResId(R.drawable.ic_navigation_trans);
        transModel.setName(resources.getString(R.string.trans_string));
        transModel.setIntent(getToTopIntent(NAVIGATION_PAGE_RATE));
        navigationItemModels.add(transModel);



        // This item reuses the map icon but sends page 8, NAVIGATION_PAGE_CLOAK_BUSINESS.
        NavigationItemModel guideModel = new NavigationItemModel();
        guideModel.setResId(R.drawable.ic_navigation_map);
        guideModel.setName(resources.getString(R.string.map_menu_reservation));
        guideModel.setCategoryName("movefooter_Reservation");
        guideModel.setIntent(getToTopIntent(NAVIGATION_PAGE_CLOAK_BUSINESS));
        navigationItemModels.add(guideModel);

        NavigationItemModel chatModel = new NavigationItemModel();
        chatModel.setResId(R.drawable.ic_navigation_favorite);
        chatModel.setName(resources.getString(R.string.cloak_footer_name));
        chatModel.setCategoryName("movefooter_chat");
        chatModel.setIntent(getToTopIntent(NAVIGATION_PAGE_CHAT));
        navigationItemModels.add(chatModel);




        NavigationItemModel meModel = new NavigationItemModel();
        meModel.setResId(R.drawable.ic_navigation_me);
        meModel.setName(resources.getString(R.string.tab_info));
        meModel.setCategoryName("movefooter_mypage");
        meModel.setIntent(getToTopIntent(NAVIGATION_PAGE_ME));
        navigationItemModels.add(meModel);


        // The superclass receives the list in the order of the add calls above: top, map,
        // itinerary, bus, QR, conversion, reservation, chat, me.
        super.setNavigationItemModels(navigationItemModels);
    }

    /**
     * Every item's Intent opens MainActivity with the boolean INTENT_EXTRA_KEY_FROM set to true
     * and the target page in INTENT_EXTRA_PAGE; the QR item, for example, gets 7.
     */
    private Intent getToTopIntent(int to) {

        Intent intent = new Intent(context, MainActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an instance of MainActivity already in the task is brought
        // back and the activities above it are finished, instead of another copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("INTENT_EXTRA_KEY_FROM",true);
        intent.putExtra("INTENT_EXTRA_PAGE",to);
        return intent;
    }
}
