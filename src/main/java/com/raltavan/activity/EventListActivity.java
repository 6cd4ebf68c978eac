/*
 * Shows a paged, pull-to-refresh list of events that can be narrowed by area, date range and
 * category, each filter picked in its own popup anchored under the menu bar. The three choices
 * live in selectedAreaIds, selectedDates and eventCategorySelectedIdRecord; popup callbacks write
 * them and call onRefresh, which resets pageNo and sends a new request. Each request is built and
 * executed on a new background thread, and the results are posted back with runOnUiThread to
 * refill the popups and the adapter. Filters can also be seeded from an EventParamModel in the
 * launching intent; values that fail to parse make the request carry the list flag instead of the
 * recommend flag.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.raltavan.R;
import com.raltavan.adapter.EventListAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.EventCategoryModel;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.EventParamModel;
import com.raltavan.api.model.EventPopularAreaModel;
import com.raltavan.api.request.EventListRequest;
import com.raltavan.api.response.EventListResponse;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.utils.DateUtil;
import com.raltavan.utils.DeviceUtils;
import com.raltavan.utils.GAUtils;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.EventCategoryPopupWindow;
import com.raltavan.views.EventListAreaPopupWindow;
import com.raltavan.views.EventListDatePopupWindow;
import com.raltavan.views.LoadingView;
import com.raltavan.views.MenuItemView;
import com.raltavan.views.MenuTitleView;
import com.raltavan.views.OnItemClickListener;
import com.raltavan.views.TitleBarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

public class EventListActivity extends RaltavanBaseActivity implements OnItemClickListener, KJListView.KJListViewListener,
        PopupWindow.OnDismissListener {
    /**
     * Turns the chosen dates into the request's timeFrom and timeTo strings and into the analytics
     * labels, with slashes between a four-digit year and two-digit month and day.
     */
    public final static @SuppressLint("SimpleDateFormat")
    SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd");                  //日期选择菜单列表展示 日期样式
    /**
     * Short unpadded month/day form for the date menu label, which joins start and end as "start ~
     * end" and leaves a side blank when that date is null.
     */
    public final static @SuppressLint("SimpleDateFormat")
    SimpleDateFormat DATE_FORMAT_MENU_SHOW = new SimpleDateFormat("M/d");               //日期选择 日期样式
    /**
     * Parses the start and end date strings from the intent; the same formatter formats the parsed
     * value back so the round trip can be compared with the input.
     */
    public final static @SuppressLint("SimpleDateFormat")
    SimpleDateFormat DATE_FORMAT_LINK = new SimpleDateFormat("yyyy-MM-dd");             //页跳链接 日期样式

    /**
     * Stored into an area level or the category when the intent value is not an integer; while any
     * of them holds it, requests carry the list flag and that menu shows the "please select" text.
     */
    public final int UNLAWFULNESS_VALUE = -100;                                         //传参的错误数据

    /**
     * Sent as the page length and also used to decide whether load-more stays on: a response with
     * exactly 20 events enables it, and 7 events disables it.
     */
    private final int PAGE_LEN = 20;

    @BindView(id = R.id.titleBarView)
    private TitleBarView titleBarView;

    @BindView(id = R.id.rootView)
    private View rootView;

    @BindView(id = R.id.menuTitleView)
    private MenuTitleView menuTitleView;//过滤选项

    @BindView(id = R.id.eventListView)
    private KJListView eventListView;//活动信息表

    @BindView(id = R.id.emptyMessageView)
    private EmptyMessageView emptyMessageView;//空页面

    @BindView(id = R.id.loadingGradationView)
    private View loadingGradationView;

    @BindView(id = R.id.menuBottomView)
    private View menuBottomView;

    @BindView(id = R.id.areaMenuView)
    private MenuItemView areaMenuView;//地域选择菜单

    @BindView(id = R.id.dateMenuView)
    private MenuItemView dateMenuView;//日期选择菜单

    @BindView(id = R.id.categoryMenuView)
    private MenuItemView categoryMenuView;//分类选择菜单

    /**
     * These response fields are assigned on the background thread and then read inside the
     * runOnUiThread block that follows, so each refresh replaces them wholesale.
     */
    private List<EventModel> eventRecommendModels;
    private List<EventModel> eventModels;
    private List<EventPopularAreaModel> popularAreaModels;
    private List<EventCategoryModel> eventCategoryModels;
    /**
     * Area and category the server returns for the current request; used only as fallback labels
     * when a popup cannot match the seeded id.
     */
    private EventPopularAreaModel menuPopularArea;
    private EventCategoryModel menuEventCategory;

    private EventListAreaPopupWindow eventListAreaPopupWindow;
    private EventListDatePopupWindow eventListDatePopupWindow;
    private EventCategoryPopupWindow eventCategoryPopupWindow;

    private EventListAdapter eventListAdapter;

    /**
     * Filled by sendGA with "TOP" or "AREA" before the adapter is created, so the adapter receives
     * the value; any other source leaves it empty.
     */
    private String gaFromPage = "";

    /**
     * A value of -1 means nothing is chosen at that level, -2 is set when a seeded area cannot be
     * matched, and -100 marks an unparsable intent value; the request uses the child id unless it
     * is -1.
     */
    private int[] selectedAreaIds = {-1, -1};//第一个是root 第二个子地域
    /**
     * Index 0 is the start date and index 1 the end date; null leaves that side of the range open
     * and omits it from the request.
     */
    private Date[] selectedDates = new Date[2];
    /**
     * -1 means all categories and drops the category from the request; otherwise the id is sent as
     * a string.
     */
    private int eventCategorySelectedIdRecord = -1;

    private LoadingView loadingView;
    /**
     * Next page to request: reset to 0 on refresh, reset and filter changes, and incremented after
     * each accepted response, so load-more asks for the following page.
     */
    private int pageNo;

    /**
     * 外部参数信息
     */
    private EventParamModel eventParamModel;
    /**
     * Set when the intent's start or end date fails to parse or round-trip; while either is true,
     * no dates are sent and the list flag is set, and onConfirm clears both.
     */
    private boolean startDataInitParamsError = false;
    private boolean endDataInitParamsError = false;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_event_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarView.setTitle(getString(R.string.attribute_string));
        titleBarView.setBackButton();
        // 重置功能
        titleBarView.setRightView(R.drawable.ic_event_list_reset_all, getString(R.string.event_list_menu_reset));
        // Only the save callback does work: it acts as the reset button set on the right of the
        // title bar.
        titleBarView.setListener(new TitleBarView.TitleBarListener() {
            @Override
            public void onClickBackButton() {

            }

            @Override
            public void onClickTextViewButton() {
            }

            @Override
            public void onClickSaveButton() {

                // 显示正在加载
                if (loadingView != null && !loadingView.isShowing()) {
                    loadingView.show();
                }

                // Clears both area levels and pushes them to the popup so reopening it shows no
                // selection; the menu label is emptied.
                selectedAreaIds[0] = -1;
                selectedAreaIds[1] = -1;
                eventListAreaPopupWindow.setInitAreaIdParams(selectedAreaIds);
                areaMenuView.setName("");

                // Open range on both sides, shown with the "all dates" text.
                selectedDates[0] = null;
                selectedDates[1] = null;
                dateMenuView.setName(getString(R.string.event_list_menu_all_date));

                // -1 drops the category from the request, and the popup is told so its highlight
                // is cleared too.
                eventCategorySelectedIdRecord = -1;
                eventCategoryPopupWindow.setInitCategoryParams(eventCategorySelectedIdRecord);
                categoryMenuView.setName("");

                // Starting again from page 0 with recommendations makes updateList clear the
                // adapter before adding the new rows.
                pageNo = 0;
                updateEventListData(true, pageNo);
            }

            @Override
            public void onClickShareButton() {

            }
        });

        // An empty listener makes the overlay clickable, so while it is visible during a request
        // it absorbs taps meant for the views beneath.
        loadingGradationView.setOnClickListener(v -> {
        });

        // Taps on the NoData state do nothing; any other state, such as a network error, retries
        // from page 0 behind the loading dialog.
        emptyMessageView.setOnClickListener(v -> {
            if (emptyMessageView.getType() == EmptyMessageView.Type.NoData) {
            } else {
                if (loadingView != null && !loadingView.isShowing()) {
                    loadingView.show();
                }
                pageNo = 0;
                updateEventListData(true, pageNo);
            }
        });

        // Tapping outside the menus closes whichever popup is open and unselects the menu tabs.
        rootView.setOnClickListener(view -> dismissAllMenu());

        //地域选择菜单
        eventListAreaPopupWindow = new EventListAreaPopupWindow(this, menuBottomView,
                new EventListAreaPopupWindow.OnAreaSelectListener() {
                    @Override
                    public void onInit(EventPopularAreaModel selectedArea) {
                        // A root area gets its root name in front of its own name so the label
                        // reads as the full area.
                        if (selectedArea != null) {
                            StringBuilder areaStr = new StringBuilder();
                            if (selectedArea.isRoot()) {
                                areaStr.append(selectedArea.getRootName());
                            }
                            areaStr.append(selectedArea.getAreaName());
                            areaMenuView.setName(areaStr.toString());
                        }
                    }

                    @Override
                    public void onInitNotFind() {
                        // -2 keeps the level-1 id off -1, so the next request still sends an area
                        // id of "-2" instead of dropping the area filter.
                        selectedAreaIds[0] = -2;
                        selectedAreaIds[1] = -1;
                        eventListAreaPopupWindow.setInitAreaIdParams(selectedAreaIds);

                        // Falls back to the area name the server returned, or to "please select"
                        // when neither is available.
                        if (menuPopularArea != null) {
                            areaMenuView.setName(TextUtils.isEmpty(menuPopularArea.getAreaName())
                                    ? getResources().getString(R.string.event_list_menu_please_select) : menuPopularArea.getAreaName());
                        } else {
                            areaMenuView.setName(getResources().getString(R.string.event_list_menu_please_select));
                        }
                    }

                    @Override
                    public void onAreaSelected(EventPopularAreaModel areaLevel1, EventPopularAreaModel areaLevel2) {
                        // 地域选择-》“すべて(所有)”不参与联动工作
                        if (areaLevel1 == null && areaLevel2 == null) {
                            // Both levels null is the "all" choice: the ids and label are left
                            // unchanged and only an empty analytics label is sent, though the list
                            // still refreshes below.
                            trackerEventByTap("eventList_area", "");
                        } else {
                            // With level 1 id 13 and no level 2, the ids become 13 and -1 and the
                            // request sends "13"; adding level 2 id 101 makes it send "101".
                            selectedAreaIds[0] = areaLevel1 == null ? -1 : areaLevel1.getAreaId();
                            selectedAreaIds[1] = areaLevel2 == null ? -1 : areaLevel2.getAreaId();

                            StringBuilder areaStr = new StringBuilder();
                            // The deepest chosen level names the label; the else branch guarantees
                            // at least one level is non-null.
                            EventPopularAreaModel areaModel = areaLevel2 == null ? areaLevel1 : areaLevel2;
                            if (areaModel.isRoot()) {
                                areaStr.append(areaModel.getRootName());
                            }
                            areaStr.append(areaModel.getAreaName());
                            areaMenuView.setName(areaStr.toString());
                            trackerEventByTap("eventList_area", areaStr.toString());
                        }
                        // The popup closes first, then the list reloads from page 0 with the new
                        // area.
                        onClose();
                        onRefresh();
                    }

                    @Override
                    public void onClose() {
                        dismissAllMenu();
                    }
                });
        eventListAreaPopupWindow.setOnDismissListener(this);

        //日期选择菜单
        eventListDatePopupWindow = new EventListDatePopupWindow(EventListActivity.this, menuBottomView,
                new EventListDatePopupWindow.OnClickListener() {
                    @Override
                    public void onConfirm(Date startDate, Date endDate) {
                        // A date picked here replaces any seeded one, so both error flags are
                        // cleared and the dates are sent again.
                        selectedDates[0] = startDate;
                        selectedDates[1] = endDate;

                        startDataInitParamsError = false;
                        endDataInitParamsError = false;

                        String menuShowText;
                        // 日期选择-》未选择日期时显示全部日期
                        if (startDate == null && endDate == null) {
                            menuShowText = getResources().getString(R.string.event_list_menu_all_date);
                        } else {
                            // With only a start date the label is "start ~ " with nothing after
                            // the tilde; only an end date gives " ~ end".
                            menuShowText = (selectedDates[0] == null ? ""
                                    : DATE_FORMAT_MENU_SHOW.format(selectedDates[0]))
                                    + " ~ "
                                    + (selectedDates[1] == null ? "" : DATE_FORMAT_MENU_SHOW.format(selectedDates[1]));
                        }
                        dateMenuView.setName(menuShowText);
                        // The analytics label always has four comma-separated fields, area,
                        // category, start and end, with empty fields kept so their positions stay
                        // fixed.
                        String area = (TextUtils.isEmpty(areaMenuView.getName()) ? ""
                                : areaMenuView.getName()) + ",";
                        String category = (TextUtils.isEmpty(categoryMenuView.getName()) ? ""
                                : categoryMenuView.getName()) + ",";
                        String startDateText = (startDate == null ? "" : DATE_FORMAT.format(startDate)) + ",";
                        String endDateText = endDate == null ? "" : DATE_FORMAT.format(endDate);
                        trackerEventByTap("eventList_search", area + category + startDateText + endDateText);
                        onClose();
                        onRefresh();
                    }

                    @Override
                    public void onClose() {
                        dismissAllMenu();
                    }
                });
        eventListDatePopupWindow.setOnDismissListener(this);

        //カテゴリ
        eventCategoryPopupWindow = new EventCategoryPopupWindow(EventListActivity.this, menuBottomView,
                new EventCategoryPopupWindow.OnCategorySelectListener() {
                    @Override
                    public void onInit(EventCategoryModel categoryModel) {
                        // Called when the popup matches a seeded category id; an unmatched id goes
                        // to onInitNotFind instead.
                        if (categoryModel != null) {
                            categoryMenuView.setName(categoryModel.getCategoryName());
                        }
                    }

                    @Override
                    public void onInitNotFind() {
                        // Prefers the server's category name, else the "please select" text.
                        if (menuEventCategory != null) {
                            categoryMenuView.setName(TextUtils.isEmpty(menuEventCategory.getCategoryName())
                                    ? getResources().getString(R.string.event_list_menu_please_select) : menuEventCategory.getCategoryName());
                        } else {
                            categoryMenuView.setName(getResources().getString(R.string.event_list_menu_please_select));
                        }
                    }

                    @Override
                    public void onCategorySelected(EventCategoryModel categoryModel) {
                        int categoryId;
                        String categoryShowName = "";

                        // 如果选择的是すべて(所有)项，则id设置为"-1"，菜单名称不变
                        if (categoryModel != null) {
                            categoryId = categoryModel.getCategoryId();
                            categoryShowName = categoryModel.getCategoryName();
                            categoryMenuView.setName(categoryShowName);
                        } else {
                            categoryId = -1;
                        }
                        eventCategorySelectedIdRecord = categoryId;

                        //GA记录
                        categoryShowName += "";
                        // The "all" choice is logged with an empty label.
                        trackerEventByTap("eventList_category", categoryShowName);
                        onClose();
                        onRefresh();
                    }

                    @Override
                    public void onClose() {
                        dismissAllMenu();
                    }
                });
        eventCategoryPopupWindow.setOnDismissListener(this);

        //ga
        sendGA();
        // Null when the screen was opened without filter parameters; it is kept until the first
        // response so updateMenu can apply it to the menus.
        eventParamModel = (EventParamModel) getIntent().getSerializableExtra(EventParamModel.class.getSimpleName());
        menuTitleView.setOnItemClickListener(this);
        // 下拉刷新
        eventListView.setPullRefreshEnable(true);
        // 上拉加载更多
        eventListView.setPullLoadEnable(true);
        //列表adapter
        eventListAdapter = new EventListAdapter(this, null);
        // The adapter starts with no data and is filled by addData after each response.
        eventListView.setAdapter(eventListAdapter);
        // sendGA has already run above, so gaFromPage holds its final value when passed here.
        eventListAdapter.setGaFromPage(gaFromPage);
        eventListAdapter.setGaFromPageEventModel(eventParamModel);
        eventListView.setKJListViewListener(this);
        // Each non-empty intent value overrides the default; a value that fails to parse becomes
        // the sentinel or an error flag instead of stopping the screen.
        if (eventParamModel != null) {
            if (!TextUtils.isEmpty(eventParamModel.getAreaIdByLevel1())) {
                try {
                    // Integer.valueOf throws on input such as "abc", which is caught and stored as
                    // -100.
                    selectedAreaIds[0] = Integer.valueOf(eventParamModel.getAreaIdByLevel1());
                } catch (Exception e) {
                    selectedAreaIds[0] = UNLAWFULNESS_VALUE;
                }
            }
            if (!TextUtils.isEmpty(eventParamModel.getAreaIdByLevel2())) {
                try {
                    selectedAreaIds[1] = Integer.valueOf(eventParamModel.getAreaIdByLevel2());
                } catch (Exception e) {
                    selectedAreaIds[1] = UNLAWFULNESS_VALUE;
                }
            }
            if (!TextUtils.isEmpty(eventParamModel.getStartDate())) {
                try {
                    // SimpleDateFormat is lenient by default, so a month of 13 rolls into the next
                    // year; formatting back and comparing with the input rejects that and unpadded
                    // forms.
                    Date date = DATE_FORMAT_LINK.parse(eventParamModel.getStartDate());
                    // 日期参数有效
                    if (DATE_FORMAT_LINK.format(date).equals(eventParamModel.getStartDate())) {
                        // A valid but too-early date becomes null, an open start with no error
                        // flag, so it only drops the start filter.
                        selectedDates[0] = checkStartDateScope(date) ? DATE_FORMAT_LINK.parse(eventParamModel.getStartDate()) : null;
                    } else {
                        startDataInitParamsError = true;
                    }
                } catch (Exception e) {
                    startDataInitParamsError = true;
                }
            }
            if (!TextUtils.isEmpty(eventParamModel.getEndDate())) {
                try {
                    Date date = DATE_FORMAT_LINK.parse(eventParamModel.getEndDate());
                    if (DATE_FORMAT_LINK.format(date).equals(eventParamModel.getEndDate())) {
                        // An end date more than 12 months ahead becomes null, leaving the range
                        // open at the end without an error flag.
                        selectedDates[1] = checkEndDateScope(date) ? DATE_FORMAT_LINK.parse(eventParamModel.getEndDate()) : null;
                    } else {
                        endDataInitParamsError = true;
                    }
                } catch (Exception e) {
                    endDataInitParamsError = true;
                }
            }
            // Same rule as the area ids: a non-integer id becomes the sentinel.
            if (!TextUtils.isEmpty(eventParamModel.getCategoryId())) {
                try {
                    eventCategorySelectedIdRecord = Integer.valueOf(eventParamModel.getCategoryId());
                } catch (Exception e) {
                    eventCategorySelectedIdRecord = UNLAWFULNESS_VALUE;
                }
            }
        }
        // The loading dialog is created only here, which is why the earlier listeners check it for
        // null before showing it.
        loadingView = new LoadingView(this);
        loadingView.show();
        pageNo = 0;
        updateEventListData(true, pageNo);
    }

    /**
     * リンクで飛んできた日付が今日以降かどうかのバリデーション
     *
     * @return : true 有効  false リンク指定日付は過去すぎている
     */
    private boolean checkStartDateScope(final Date date) {
        // Compares against a point one day before the current moment as returned by
        // DateUtil.getDateAdd; a date strictly before that point is rejected.
        Date today = new Date();

        Date yesterdayDate = DateUtil.getDateAdd(today, -1);
        if (date.before(yesterdayDate)) {
            return false;
        }

        return true;
    }

    /**
     * リンクで飛んできた日付は今日から12ヶ月先までの日付が有効
     *
     * @return : true 有効 false 指定する日付は先すぎている
     */
    private boolean checkEndDateScope(final Date date) {
        Date today = new Date();
        // Twelve months after now via DateUtil.getMonthAdd; a date strictly after it is rejected
        // and an equal one is accepted.
        Date updateMonthDate = DateUtil.getMonthAdd(today, 12);

        if (date.after(updateMonthDate)) {
            return false;
        }

        return true;
    }

    /**
     * 活动一览ga
     */
    private void sendGA() {
        // イベント一覧画面からのレポート
        trackerCustomDimension("/EventList/", null);
        // 遷移元が指定されている場合
        actionGA = getIntent().getStringExtra(GAUtils.GA_SCREEN_MIGRATE);
        // actionGA is also read in onResume, where the deep-link value is reported once; only the
        // TOP and area sources are reported here.
        if (actionGA != null) {
            if ("/EventList/TOP/".equals(actionGA)) {
                trackerCustomDimension(actionGA, null);
                gaFromPage = "TOP";
            } else if ("/EventList/area/".equals(actionGA)) {
                // The area name passed in the intent is appended to the screen path, so each area
                // is reported under its own path.
                String areaName = getIntent().getStringExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT);
                trackerCustomDimension(actionGA + areaName, null);
                gaFromPage = "AREA";
            }
        }
    }

    /**
     * 刷新活动列表
     */
    private void updateEventListData(boolean needRecommendData, int pageNo) {
        // The overlay stays visible until the request's finally block hides it, blocking taps on
        // the list meanwhile.
        loadingGradationView.setVisibility(View.VISIBLE);
        String areaId = null;
        // Both ids at -1 send no area; ids 13 and 101 send "101"; 13 and -1 send "13"; a sentinel
        // is sent as "-100".
        if (selectedAreaIds[0] != -1 || selectedAreaIds[1] != -1) {
            areaId = String.valueOf(selectedAreaIds[1] == -1 ? selectedAreaIds[0] : selectedAreaIds[1]);
        }
        String timeFrom = selectedDates[0] == null ? null : DATE_FORMAT.format(selectedDates[0]);
        String timeTo = selectedDates[1] == null ? null : DATE_FORMAT.format(selectedDates[1]);
        // All three values are null when unset, leaving those filters off the request.
        String category = eventCategorySelectedIdRecord == -1 ? null : String.valueOf(eventCategorySelectedIdRecord);

        updateEventListData(areaId,
                timeFrom,
                timeTo,
                category,
                needRecommendData, pageNo);
    }

    @Override
    public void onRefresh() {
        // Recommendations are requested again and the list is rebuilt from the first page.
        pageNo = 0;
        updateEventListData(true, pageNo);
    }

    @Override
    public void onLoadMore() {
        // Uses the current pageNo, which the last accepted response already advanced, and skips
        // the recommendations.
        updateEventListData(false, pageNo);
    }

    /**
     * @param areaId
     * @param startTimeFrom
     * @param startTimeTo
     * @param category
     * @param needRecommendData 是否加载推荐数据，如果加载更多就不需要重刷推荐数据
     */
    private void updateEventListData(String areaId, String startTimeFrom, String startTimeTo, String category,
                                     boolean needRecommendData, int pageNo) {
        // Each call starts its own thread, and results are applied on the UI thread in the order
        // the requests finish.
        new Thread(() -> {
            EventListRequest eventListRequest = new EventListRequest();
            eventListRequest.setAreaId(areaId);
            // Dates are sent only when neither intent date was rejected; otherwise the date filter
            // is left off entirely.
            if (!startDataInitParamsError && !endDataInitParamsError) {
                eventListRequest.setStartTimeFrom(startTimeFrom);
                eventListRequest.setStartTimeTo(startTimeTo);
            }
            eventListRequest.setCategory(category);
            // 选单显示方式:只有有一项非法即为列表只读效果
            if (selectedAreaIds[0] != UNLAWFULNESS_VALUE && selectedAreaIds[1] != UNLAWFULNESS_VALUE
                    && eventCategorySelectedIdRecord != UNLAWFULNESS_VALUE && !startDataInitParamsError && !endDataInitParamsError) {
                if (needRecommendData) {
                    //true-请求推荐数据 false-不请求推荐数据
                    eventListRequest.setRecommendFlag("1");
                }
            } else {
                //列表指定显示方式
                eventListRequest.setIsListFlag("1");
            }
            eventListRequest.setPageNo(String.valueOf(pageNo));
            eventListRequest.setPageLen(String.valueOf(PAGE_LEN));
            // The location is read on the background thread and its latitude and longitude go with
            // every request.
            RaltaVanLocationModel raltavanLocationModel = RaltaVanLocationUtil.get(EventListActivity.this);
            eventListRequest.setCurrentLat(raltavanLocationModel.getLatitude());
            eventListRequest.setCurrentLong(raltavanLocationModel.getLongitude());
            try {
                // 取得json数据
                EventListResponse eventListResponse = DefaultHttpApiClient.getDefaulRestApiClient().execute(eventListRequest);
                // 从json对象里取得各属性的值
                if (eventListResponse != null
                        && (eventListResponse.getCode() != -1 || "NoResult".equals(eventListResponse.getMsg()))) {
                    popularAreaModels = eventListResponse.getPopularAreas();
                    eventCategoryModels = eventListResponse.getEventCategorys();
                    eventRecommendModels = eventListResponse.getEventRecommends();
                    eventModels = eventListResponse.getEvents();

                    menuPopularArea = eventListResponse.getPopularArea();
                    menuEventCategory = eventListResponse.getEventCategory();
                    // Menus are refreshed from the response before the list, so seeded ids are
                    // applied on the first reply.
                    runOnUiThread(() -> {
                        updateMenu();
                        List<Object> datas = updateList(eventRecommendModels, eventModels);
                        if (datas == null || datas.size() == 0) {
                            // Inside this lambda pageNo is the method parameter, so NoData is
                            // shown only when the first page is empty; an empty later page keeps
                            // the rows already shown.
                            if (pageNo == 0) {
                                requestErrorUpdateUI(EmptyMessageView.Type.NoData);
                            }
                        }
                        // The qualified name targets the field, not the parameter, so the next
                        // load-more asks for the following page.
                        EventListActivity.this.pageNo++;
                    });
                } else {
                    runOnUiThread(() -> requestErrorUpdateUI(EmptyMessageView.Type.NetworkError));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception in the request or parsing is shown as a network error.
                runOnUiThread(() -> requestErrorUpdateUI(EmptyMessageView.Type.NetworkError));
            } finally {
                // Posted after the success or error block, so the list stops its spinners and the
                // dialog and overlay close once that UI update has run.
                runOnUiThread(() -> {
                    eventListView.stopRefreshData();
                    eventListView.stopLoadMore();
                    eventListView.setPullRefreshEnable(true);
                    // eventModels keeps the last accepted response after a failure, so a failed
                    // request keeps the previous load-more state.
                    eventListView.setPullLoadEnable(eventModels != null && eventModels.size() == PAGE_LEN);
                    if (loadingView != null && loadingView.isShowing()) {
                        loadingView.dismiss();
                    }
                    loadingGradationView.setVisibility(View.GONE);
                });
            }
        }).start();
    }

    /**
     * A network error also hides the filter bar, while NoData keeps it so the user can loosen the
     * filters.
     */
    private void requestErrorUpdateUI(EmptyMessageView.Type type) {
        if (type == EmptyMessageView.Type.NetworkError) {
            menuTitleView.setVisibility(View.GONE);
        }
        emptyMessageView.showAndHold(eventListView);
        emptyMessageView.setType(type);
    }

    /**
     * 初始化过滤菜单
     */
    public void updateMenu() {
        // Seeded values are applied to the menus only once, on the first response; clearing the
        // field keeps later refreshes from overriding the user's choices.
        if (eventParamModel != null) {
            initSetMenu();
            eventParamModel = null;
        }
        // initSetMenu above hands the seeded ids to the popups before they receive the response's
        // area and category data.
        eventListAreaPopupWindow.setData(popularAreaModels, false);
        eventListDatePopupWindow.setSelectedDates(selectedDates);
        eventCategoryPopupWindow.setData(eventCategoryModels);
    }

    /**
     * 更新活动列表
     */
    private List<Object> updateList(List<EventModel> recommendData, List<EventModel> data) {
        // Any earlier error or empty view is hidden and the filter bar shown again before new rows
        // are added.
        emptyMessageView.setVisibility(View.GONE);
        menuTitleView.setVisibility(View.VISIBLE);
        eventListView.setVisibility(View.VISIBLE);

        // This runs before pageNo is incremented, so page 0 replaces the adapter's rows and later
        // pages append to them.
        if (pageNo == 0) {
            eventListAdapter.getData().clear();
        }
        return addData(recommendData, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ディープリンクから遷移した場合にレポート
        if ("/EventList/deeplink/".equals(actionGA)) {
            String startDateText = (selectedDates[0] == null ? "" : DATE_FORMAT.format(selectedDates[0])) + ",";
            String endDateText = selectedDates[1] == null ? "" : DATE_FORMAT.format(selectedDates[1]);
            String filter = areaMenuView.getName() + "," + categoryMenuView.getName() + "," +
                    startDateText + endDateText;
            trackerCustomDimension(actionGA + filter, null);
            actionGA = null;
        }
    }

    /**
     * 初始化选项菜单
     */
    private void initSetMenu() {
        String menuName;
        menuName = getResources().getString(R.string.event_list_menu_please_select);
        // A sentinel in either level shows "please select"; otherwise the popup receives the ids
        // to match and reports through onInit or onInitNotFind.
        if (selectedAreaIds != null && (selectedAreaIds[0] == UNLAWFULNESS_VALUE || selectedAreaIds[1] == UNLAWFULNESS_VALUE)) {
            areaMenuView.setName(menuName);
        } else {
            eventListAreaPopupWindow.setInitAreaIdParams(selectedAreaIds);
        }
        // A rejected intent date shows "please select" even if the other date was accepted.
        if (startDataInitParamsError || endDataInitParamsError) {
            menuName = getResources().getString(R.string.event_list_menu_please_select);
        } else {
            if (selectedDates[0] == null && selectedDates[1] == null) {
                menuName = getResources().getString(R.string.event_list_menu_all_date);
            } else {
                menuName = (selectedDates[0] == null ? "" : DATE_FORMAT_MENU_SHOW.format(selectedDates[0]))
                        + " ~ "
                        + (selectedDates[1] == null ? "" : DATE_FORMAT_MENU_SHOW.format(selectedDates[1]));
            }
        }
        dateMenuView.setName(menuName);
        eventListDatePopupWindow.setSelectedDates(selectedDates);
        // A valid seeded id is passed to the category popup, which reports back through its onInit
        // or onInitNotFind callbacks.
        if (eventCategorySelectedIdRecord == UNLAWFULNESS_VALUE) {
            categoryMenuView.setName(getResources().getString(R.string.event_list_menu_please_select));
        } else {
            eventCategoryPopupWindow.setInitCategoryParams(eventCategorySelectedIdRecord);
        }
    }

    private List<Object> addData(List<EventModel> recommendData, List<EventModel> data) {
        // Works on the adapter's own list: recommendations are added as a single list element
        // ahead of the events, so rows hold mixed types.
        List<Object> datas = eventListAdapter.getData();
        if (recommendData != null && recommendData.size() > 0) {
            datas.add(recommendData);
        }
        if (data != null && data.size() > 0) {
            datas.addAll(data);
        }
        // With any rows the list is shown; with none the NoData message covers the list.
        if (datas.size() > 0) {
            emptyMessageView.holdAndShow(eventListView);
            if (eventListAdapter != null) {
                eventListAdapter.update(datas);
            }
        } else {
            emptyMessageView.showAndHold(eventListView);
            emptyMessageView.setType(EmptyMessageView.Type.NoData);
        }
        return datas;
    }

    @Override
    public void onClicked(int index, boolean show) {
        // Every tab click closes all popups first, so at most one is open, then reopens the tapped
        // one only when show is true.
        DeviceUtils.packupKeyboard(EventListActivity.this);
        // 重置其它
        dismissAllMenu();
        if (show) {
            showMenu(index);
        }
    }

    /**
     * 展开过滤菜单
     */
    private void showMenu(int menuId) {
        // 调整下横线颜色
        menuBottomView.setBackgroundResource(R.color.color_bg_map_menu_bar_selected);

        // Index 0 is area, 1 is date and 2 is category; each popup gets the current selection
        // before opening so it reflects the state.
        switch (menuId) {
            case 0:
                //地域选择
                eventListAreaPopupWindow.setSelectedAreaIds(selectedAreaIds);
                eventListAreaPopupWindow.show(menuBottomView);
                break;
            case 1:
                //日期
                eventListDatePopupWindow.setSelectedDates(selectedDates);
                eventListDatePopupWindow.show(menuBottomView);
                break;
            case 2:
                //categoryId
                eventCategoryPopupWindow.setEventCategorySelectedIdRecord(eventCategorySelectedIdRecord);
                eventCategoryPopupWindow.show(menuBottomView);
                break;
            // Any other index opens no popup; only the divider colour has changed.
            default:
                break;
        }
    }

    /**
     * 收起所有菜单
     */
    private void dismissAllMenu() {
        // 调整下横线颜色
        menuBottomView.setBackgroundResource(R.color.color_bg_map_menu_bottom_dividing_line);
        // dismiss() fires onDismiss, which calls back here; the isShowing checks stop that from
        // looping.
        if (eventListAreaPopupWindow.isShowing()) {
            eventListAreaPopupWindow.dismiss();
        }
        if (eventListDatePopupWindow.isShowing()) {
            eventListDatePopupWindow.dismiss();
        }
        if (eventCategoryPopupWindow.isShowing()) {
            eventCategoryPopupWindow.dismiss();
        }
        menuTitleView.setAllUnSelect();
    }

    @Override
    public void onDismiss() {
        // A popup closed by itself still resets the divider colour and unselects the menu tabs.
        dismissAllMenu();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

}
