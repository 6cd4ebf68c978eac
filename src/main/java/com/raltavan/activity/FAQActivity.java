/*
 * Loads the FAQ entries on a background thread and shows them in a list whose pull-to-refresh and
 * pull-to-load are switched off. initData binds an empty list to the adapter first. The thread
 * then replaces listFAQ with the result of logic.searchFaqList and sends message 0. The handler
 * passes the new list to the adapter and refreshes it.
 */
package com.raltavan.activity;

import android.os.Handler;
import android.os.Message;

import com.raltavan.R;
import com.raltavan.adapter.FAQMenuAdapter;
import com.raltavan.data.FAQInfoEntity;
import com.raltavan.logic.FaqLogic;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

public class FAQActivity extends RaltavanBaseActivity {
    @BindView(id = R.id.bv_faq_title)
    private TitleBarView faqTitle;
    @BindView(id = R.id.lv_faq_menu)
    private KJListView lvFAQ;
    private List<FAQInfoEntity> listFAQ;
    private FAQMenuAdapter daFAQMenu;
    private FaqLogic logic;

    @Override
    protected void setContent() {
        setContentView(R.layout.faq_layout);
    }

    @Override
    protected void initWidget() {
        // The loader thread started in initData calls this logic object.
        logic = new FaqLogic(this);
    }

    @Override
    protected void initData() {
        super.initData();
        faqTitle.setBackButton();
        faqTitle.setTitle(getResources().getString(R.string.faq_title));
        lvFAQ.setPullLoadEnable(false);
        lvFAQ.setPullRefreshEnable(false);
        // The list is bound empty so the adapter has data before the background load finishes.
        listFAQ = new ArrayList<>();
        daFAQMenu = new FAQMenuAdapter(this, listFAQ);
        lvFAQ.setAdapter(daFAQMenu);

        new Thread() {
            @Override
            public void run() {
                // This assigns a new list rather than filling the bound one, so the handler must
                // pass it to the adapter with setData.
                listFAQ = logic.searchFaqList(getApplicationContext());
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Every message, whatever its what value, rebinds the current listFAQ.
            daFAQMenu.setData(listFAQ);
            daFAQMenu.notifyDataSetChanged();
        }

    };

    @Override
    public void onStart() {
        super.onStart();
    }
}
