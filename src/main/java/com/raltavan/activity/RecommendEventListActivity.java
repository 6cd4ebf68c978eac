/*
 * Shows a paged list of recommended events, optionally tied to an event passed in the intent.
 * onCreate reads the EventParamModel extra and loads page 0; pull-to-refresh resets to page 0 and
 * load-more requests the current pageNo. Each request runs on a background thread and hands
 * results to the UI thread, where page 0 replaces the adapter data, later pages append, and pageNo
 * then advances. Load-more stays enabled only while a full page of PAGE_LEN items comes back.
 */
package com.raltavan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.adapter.EventListAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.EventParamModel;
import com.raltavan.api.request.RecommendEventListRequest;
import com.raltavan.api.response.RecommendEventListResponse;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.MenuTitleView;
import com.raltavan.views.TitleBarView;

import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

public class RecommendEventListActivity extends RaltavanBaseActivity implements KJListView.KJListViewListener {
    @BindView(id = R.id.titleBarView)
    private TitleBarView titleBarView;

    @BindView(id = R.id.menuTitleView)
    private MenuTitleView menuTitleView;

    @BindView(id = R.id.eventListView)
    private KJListView eventListView;

    @BindView(id = R.id.emptyMessageView)
    private EmptyMessageView emptyMessageView;

    private LoadingView loadingView;
    private List<EventModel> eventModels;
    private EventListAdapter eventListAdapter;
    private final int PAGE_LEN = 10;
    private int pageNo;

    private EventParamModel eventParamModel;
    /**
     * -1 means no event id; the request then leaves the event id unset.
     */
    private int eventId = -1;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_event_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        menuTitleView.setVisibility(View.GONE);

        titleBarView.setTitle(getString(R.string.event_detail_label_recommend));
        titleBarView.setBackButton();

        loadingView = new LoadingView(this);
        loadingView.show();

        eventListView.setPullRefreshEnable(true);
        eventListView.setPullLoadEnable(true);
        eventListAdapter = new EventListAdapter(this, null);
        eventListView.setAdapter(eventListAdapter);
        eventListAdapter.setGaFromPage("/EventDetail/recommendEventList/");
        eventListView.setKJListViewListener(this);

        eventParamModel = (EventParamModel) getIntent().getSerializableExtra(EventParamModel.class.getSimpleName());
        if(eventParamModel != null) {
            eventId = eventParamModel.getEventId();
        }
        // Called even when no EventParamModel extra was passed, in which case null is handed to
        // the adapter.
        eventListAdapter.setGaFromPageEventModel(eventParamModel);

        pageNo = 0;
        updateEventListData(pageNo);
    }

    @Override
    public void onRefresh() {
        pageNo = 0;
        updateEventListData(pageNo);
    }



    @Override
    public void onLoadMore() {
        // pageNo already points at the next page, because each successful load increments it.
        updateEventListData(pageNo);
    }

    /**
     * The parameter shadows the field; the request uses the captured value, while the UI
     * callback's this.pageNo++ updates the field.
     */
    private void updateEventListData(final int pageNo) {
        new Thread(() -> {
            final RecommendEventListRequest request = new RecommendEventListRequest();
            if (eventId != -1) {
                request.setEventId(String.valueOf(eventId));
            }
            request.setPageNo(String.valueOf(pageNo));
            request.setPageLen(String.valueOf(PAGE_LEN));

            try {
                RecommendEventListResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

                // Code -1 with message "NoResult" is treated as an empty result rather than an
                // error; on page 0 it clears the list and shows the empty message.
                if (response == null || (response.getCode() == -1 && !"NoResult".equals(response.getMsg()))) {
                    throw new Exception();
                }

                final List<EventModel> events = response.getEvents();
                eventModels = events;

                runOnUiThread(() -> {
                    updateUI(events);

                    eventListView.stopRefreshData();
                    eventListView.stopLoadMore();
                    eventListView.setPullRefreshEnable(true);
                    // Example: 10 events returned means more may exist and load-more stays on; 7
                    // events or null turns it off.
                    eventListView.setPullLoadEnable(events != null && events.size() == PAGE_LEN);
                    // The increment happens only on success, so after an error the next load-more
                    // asks for the same page again.
                    this.pageNo++;
                });
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(this::requestErrorUpdateUI);
            } finally {
                // Runs on every path, so the loading dialog closes after the first load whether it
                // succeeded or failed.
                runOnUiThread(() -> {
                    if (loadingView != null && loadingView.isShowing()) {
                        loadingView.dismiss();
                    }
                });
            }
        }).start();
    }

    /**
     * 获取后台数据失败，更新UI
     */
    private void requestErrorUpdateUI() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
        eventListView.stopRefreshData();
        eventListView.stopLoadMore();
        Toast.makeText(RecommendEventListActivity.this, getResources().getString(R.string.AE0005),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 刷新活动列表
     *
     * @param eventModels 活动列表
     */
    private void updateUI(List<EventModel> eventModels) {
        // updateUI runs before the increment in the same callback, so a page 0 response drops the
        // old rows here before new ones are added.
        if (pageNo == 0) {
            eventListAdapter.getData().clear();
        }

        addData(eventModels);
    }

    private void addData(List<EventModel> eventModels) {
        List<Object> list = eventListAdapter.getData();

        if (eventModels != null && eventModels.size() > 0) {
            list.addAll(eventModels);
        }

        // Any rows at all show the list; an empty adapter shows the NoData message instead.
        if (list.size() > 0) {
            emptyMessageView.holdAndShow(eventListView);
            if (eventListAdapter != null) {
                eventListAdapter.update(list);
            }
        } else {
            emptyMessageView.showAndHold(eventListView);
            emptyMessageView.setType(EmptyMessageView.Type.NoData);
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
