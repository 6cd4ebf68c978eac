/*
 * Shows the detail screen for one shop: it reads the shop id from the launching intent, fetches
 * the shop on a worker thread, and then fills in the details, coupons, popular products, map,
 * nearby shops and the first comments. Logic objects report back on worker threads through
 * IDataLaunch callbacks. Three Handlers move those results onto the UI thread: handler takes
 * nearby shops and cloak registration, getResultHandler takes shop, coupon and comment outcomes,
 * and mCommentHandler takes the inline comment list. onResume drives loading: isToLogin starts
 * true, so the first resume and every resume after onRestart run loadShopInfo, and every resume
 * reloads the first comment page. The want-to-go, went, like and coupon actions update the screen
 * at once and send their request on a separate thread.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.raltavan.R;
import com.raltavan.adapter.CommentListAdapter;
import com.raltavan.adapter.utils.AsyncImageLoader;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.HttpApiException;
import com.raltavan.api.model.AlbumItem;
import com.raltavan.api.model.CloakShop;
import com.raltavan.api.model.Comment;
import com.raltavan.api.model.CommentItem;
import com.raltavan.api.model.Coupon;
import com.raltavan.api.model.GA;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.LocalPush;
import com.raltavan.api.model.Product;
import com.raltavan.api.model.PushMessage;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.api.model.Spot;
import com.raltavan.api.model.Trip;
import com.raltavan.api.model.User;
import com.raltavan.api.request.SaveLocalPushTransitionLogRequest;
import com.raltavan.api.request.ShopByLocationRequest;
import com.raltavan.api.response.RegisteCloakUserResponse;
import com.raltavan.api.response.ShopByLocationResponse;
import com.raltavan.apithread.API_ClickPraiseThread;
import com.raltavan.app.App;
import com.raltavan.callback.ComputeGoogleNetworkCallBack;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.data.CouponsInfoEntity;
import com.raltavan.fragment.TopFragment;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.logic.CommentListLogic;
import com.raltavan.logic.CouponsLogic;
import com.raltavan.logic.FavoriteCountLogic;
import com.raltavan.logic.FavoriteShopLogic;
import com.raltavan.logic.GetCloakShopLogic;
import com.raltavan.logic.GetProductLogic;
import com.raltavan.logic.GetShopInfoLogic;
import com.raltavan.logic.RaltavanBaseLogic;
import com.raltavan.logic.RegisteCloakUserLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.CustomImageView;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.utils.Logger;
import com.raltavan.utils.MicroAdUtils;
import com.raltavan.utils.MyNaviGAUtils;
import com.raltavan.utils.MyNaviOnekeyShare;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.utils.NetworkUtils;
import com.raltavan.utils.PhoneAction;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ShareTextUtils;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.utils.ToastUtil;
import com.raltavan.utils.ToastUtils;
import com.raltavan.view.navigation.NavigationItemView;
import com.raltavan.view.scrollview.MyNaviScrollview;
import com.raltavan.view.scrollview.ScrollViewListener;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.GMapView;
import com.raltavan.views.JPIRecommendViewPager;
import com.raltavan.views.RaltavanNavigationButton;
import com.raltavan.views.RaltavanViewPager;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.io.Serializable;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.core.Arrays;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.KJActivityManager;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.StringUtils;
import org.kymjs.aframe.utils.SystemTool;

/**
 * The activity is itself the IDataLaunch delegate for couponsLogic and for the praise thread, so
 * launchData and launchDataError branch on the command type to tell shop, coupon, nearby and like
 * results apart.
 */
@SuppressLint("UseSparseArrays")
public class ShopInfoActivity extends RaltavanBaseActivity implements IDataLaunch, CommentListAdapter.CommentListListener {
	
	/**
	 * One page per coupon, built by setCoupon; selectedCouponIndex follows its current page
	 * through the page listener that setViewPager installs.
	 */
	@BindView(id = R.id.vf_shop_info_coupon_viewpager)
	private RaltavanViewPager couponViewPager;
	
	@BindView(id=R.id.tbv_shop_info_title)
	private TitleBarView title;
	@BindView(id=R.id.emptyView)
	private EmptyMessageView emptyView;
	@BindView(id=R.id.jnb)
	private RaltavanNavigationButton jnb;
	
	/** 图集按钮 */
	@BindView(id=R.id.iv_shop_info_album)
	private ImageView albumBtn;
	/** 店铺电话按钮 */
	@BindView(id=R.id.tr_btn_shop_detail_phone)
	private ImageView shopTelBtn;
	/** 店铺电话文本 */
	@BindView(id=R.id.tr_tv_shop_detail_phone)
	private TextView shopTelTxt;
	/** 店铺网址按钮 */
	@BindView(id=R.id.tr_btn_shop_detail_url_next)
	private ImageButton shopUrlBtn;
	/** 店铺网址文本 */
	@BindView(id=R.id.tr_tv_shop_detail_url)
	private TextView shopUrlTxt;
	/** 想去的按钮 */
	@BindView(id=R.id.btn_shop_want)
	private Button shopWantGoBtn;
	/** 去过的按钮 */
	@BindView(id=R.id.btn_shop_gone)
	private Button shopGoneBtn;
	/** 路线按钮( 导航 按钮) */
	@BindView(id=R.id.btn_shop_route)
	private Button routeBtn;

	/** 店铺导航文本( 右侧的 导航 视图 ) */
	@BindView(id=R.id.tv_shop_map_navi)
	private TextView navi; 

	/** 地图视图 */
	@BindView(id=R.id.wv_shop_map)
	GMapView map;
	
	/** 地图标题视图 */
	@BindView(id=R.id.ll_map_title)
	View mapTitleView;
	
	/** 地图标题上面的视图 */
	@BindView(id=R.id.mapTitleTopView)
	View mapTitleTopView;

	/** 地图布局 */
	@BindView(id=R.id.mapViewLayout)
	View mapViewLayout;

	@BindView(id=R.id.ll_shop_nearly_container)					// 周围相邻的店铺信息容器布局
	private LinearLayout mNearlyContainer;
	
	/** 周围的店铺 */
	@BindView(id=R.id.rvp_shop_nearby)				// 周围店铺的轮播控件
	private JPIRecommendViewPager nearlyVP;
	
	/**
	 * Nearby shops with the current shop filtered out; handler fills it on WHAT_GET_SHOPS_SUCCESS,
	 * the pager click listener reads it by position, and the more button passes it on.
	 */
	private List<Shop> nearbyShops;
	
	/** 评论容器 */
	@BindView(id=R.id.shop_comment)
	private LinearLayout shopComment;
	
	/**
	 * Visible only when more than three nearby shops remain after filtering.
	 */
	@BindView(id=R.id.btn_shop_more_nearly)
	private Button moreNearlyShopsBtn;
	private final String BUTTON_SELECTED = "1";
	private final String BUTTON_UN_SELECTED = "0";
	/**
	 * Logged-in user read through PropertyUtils; loadUserInfo sets it to null when login data is
	 * incomplete, and click handlers test only this field before sending requests.
	 */
	private User mUser;
	/**
	 * Null until the fetch returns, or until the offline favorite path in loadShopInfo supplies
	 * it; most onClick branches dereference it directly.
	 */
	private ShopInfo shopInfo;
	@BindView(id=R.id.sv_shop_info_content)
	private MyNaviScrollview scrollView;
	/**
	 * Alias of this, used as the Context inside anonymous classes and lambdas and handed to the
	 * logic constructors.
	 */
	private ShopInfoActivity self;
	private CouponsLogic couponsLogic;
	/**
	 * Resolved by initParams; while online, loadShopInfo finishes the activity when it is null or
	 * not numeric.
	 */
	private String shopId;
	private GetShopInfoLogic getShopInfoLogic;
	@BindView(id=R.id.iv_shop_info_favorite)
	private ImageView ivFavoriteState;

	@BindView(id=R.id.iv_shop_info_left_arrow)
	private ImageView leftArrow;
	@BindView(id=R.id.iv_shop_info_right_arrow)
	private ImageView rightArrow;

	/** 收藏店铺 */
	private FavoriteShopLogic favoriteLogic;
	
	/**
	 * 行程日程的索引
	 */
	private int index;

	/**
	 * Visible only when a Trip extra was passed; its click adds this shop as a spot to the chosen
	 * day plan and returns the trip.
	 */
	@BindView(id=R.id.addFacilityButton)
	private Button addFacilityButton;
	@BindView(id=R.id.iv_reserve)
	private ImageView ivReserve;
	/**
	 * Until setShopDetail runs it keeps the int default 0, which equals View.VISIBLE, so early
	 * scrolls also fade the reserve icons.
	 */
	private int displayResArea;
	/**
	 * Visibility value for the deposit icon, derived from the shop's ecbo space id in
	 * setShopDetail.
	 */
	private int displayResAreaCloak;
	@BindView(id=R.id.iv_deposit)
	private ImageView iv_deposit;
	@BindView(id=R.id.shopTrafficRow)
	private TableRow trafficRow;
	@BindView(id=R.id.popularProductLayout)
	private LinearLayout popularProductLayout;
	@BindView(id=R.id.productImageViewPager)
	private ViewPager productImageViewPager;

	private App app;
	/**
	 * These four are static, so the repeat-throttling state used by showToast is shared by every
	 * instance of this activity.
	 */
	private static long oneTime;
	private static long twoTime;
	private static String oldMsg;
	protected static Toast toast;
	/**
	 * Created in loadShopInfo; setShopDetail and setPopularityProducts display images through it,
	 * so they depend on loadShopInfo having run first.
	 */
	private KJBitmap kjb;
	/**
	 * Placeholder for product and shop images; its pixel size also sets each popular product
	 * image's layout size.
	 */
	private Bitmap loadingBitmap;
	private GPSInfoProvider gps;
	@BindView(id=R.id.rl_shop_info_coupon)
	private RelativeLayout couponLayout;
	/**
	 * Shown by initData, initCommentListView and onRestart, and dismissed by whichever handler
	 * message or error callback comes first.
	 */
	private LoadingView loading;
	/**
	 * Shown while a coupon check or download runs; getResultHandler cancels it on close, fail or
	 * deleted messages.
	 */
	private Dialog progressDialog;
	private LocalPush localPush;
	@BindView(id=R.id.ll_list)
	private LinearLayout mLlComent;
	/**
	 * Item passed to clickPraise; the COMMAND_LIKE branch of launchData adjusts its like count
	 * when the server answers.
	 */
	private CommentItem commentPraise;
	/**
	 * Last item whose inline like button was tapped; its flag and count are changed before the
	 * request is sent.
	 */
	private CommentItem mCommentItem;
	private String mLoginToken;
	/**
	 * The comments shown inline, at most three; initCommentListView replaces the list and the load
	 * callback refills it on the UI thread.
	 */
	private List<CommentItem> mCommentData = new ArrayList<>();
	@BindView(id=R.id.tv_no_comment)
	private TextView tvNoComment;
	@BindView(id=R.id.rl_see_more)
	private RelativeLayout rlSeemore;
	/**
	 * Size of the last comment page as received, before trimming; a value of four or more shows
	 * the "see more" row.
	 */
	private int mCommentCount = 0;
	@BindView(id=R.id.btn_publish_comment)
	private Button writeCommentBtn;
	
	private CommentListAdapter mCommentAdapter;
	
	/**
	 * Want-to-go and went counts parsed from the shop in SetShopInfo, then changed by one on each
	 * tap.
	 */
	private int mWantGo = 0;
	private int mWent = 0;
	private String shopNameJP;
	
	private static final String FAVORITE_TYPE_SHOP = "1";// 收藏类型为 "1" 代表 商铺

	/**
	 * Product page views for productImageViewPager; kept as a field and cleared at the start of
	 * setPopularityProducts.
	 */
	private List<View> list = new ArrayList<View>();
	/**
	 * Current coupon page; it survives the rebuild that setCoupon does on each resume, so the same
	 * coupon stays selected.
	 */
	private int selectedCouponIndex = 0;

	/**
	 * When it is "1", the product detail intent gets favoriteFlag "2".
	 */
	private String favoriteFlag = "";
	private CommentListLogic mCommentLogic;

	/**
	 * Checked against the comma-separated category step1 ids; a match hides the product "more"
	 * button and leaves its height out of the pager height.
	 */
	private static String CATEGORY_FOOD_FLAG = "1"; // 餐饮类型
	
	/**
	 * Compared with getFreeTax() to decide whether the tax-free row and its line are shown.
	 */
	private static String  FREE_TAX_FLAG="1";//免外国人消费税标志

	/** 已下载的优惠券ID */
	private Set<String> downloadedCouponSet = new HashSet<>();

	final void showErrMsg() {
	}

	private void hideEmptyView() {
	}

	private void showEmptyView(boolean show) {
	}

	/**
	 * Adapter built by the most recent setViewPager call; each call replaces it.
	 */
	private PagerAdapter pagerAdapter;
	/**
	 * Index of the dot currently highlighted; changePointView reads it as the previous position.
	 */
	private int positon;
	/**
	 * Location map that GetShopInfoThread reads from GPSInfoProvider to attach position info to
	 * the shop request.
	 */
	private Map<String, String> gpsInfo;

	/**
	 * UI-thread side of nearby-shop results (WHAT_GET_SHOPS_SUCCESS and WHAT_GET_SHOPS_FAILURE)
	 * and of cloak registration (100 for success, 999 for error); goDataLaunch also forwards the
	 * want and went results here.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message dismisses loading first, so a nearby-shop result that arrives after
			// the shop detail also clears it.
			if (loading != null) {
				loading.dismiss();
			}
			switch (msg.what) {
				case WHAT_GET_SHOPS_SUCCESS:
					List<Shop> shops = (List<Shop>) msg.obj;
					// The existing list object is reused, so the click listener set below always
					// reads the latest contents.
					if (nearbyShops == null) {
						nearbyShops = new ArrayList<>();
					} else {
						nearbyShops.clear();
					}
					if (shops != null && shops.size() > 0) {
						// The shop matching shopId is skipped; a response of five shops that
						// includes this one leaves four, which is enough to show the more button.
						for (Shop shop : shops) {
							//过滤当前的店铺,不显示
							if(shop!=null&&shopId.equals(shop.getShopId()) ) continue;
							nearbyShops.add(shop);
						}
					}
					if(nearbyShops!=null&&nearbyShops.size()>0) {
						nearlyVP.setVisibility(View.VISIBLE);
						// For example, four remaining shops show the more button, and three hide
						// it.
						if (nearbyShops.size() > 3 ) {
							moreNearlyShopsBtn.setVisibility(View.VISIBLE);
						} else {
							moreNearlyShopsBtn.setVisibility(View.GONE);
						}

						// 设置店铺数据,并且设置 item 点击时间监听器对象
						nearlyVP.setInfos(nearbyShops);
						// The listener looks up the shop by the clicked position at click time and
						// opens another ShopInfoActivity with only its shopId.
						nearlyVP.setOnRecommendViewPagerListener((view, position) -> {

							//跳转到下一个 ShopInfoActivity 空间 只传递用户选择的 店铺 id
							try {
								Intent intent = new Intent(aty, ShopInfoActivity.class);
								String shopId = nearbyShops.get(position).getShopId();
								intent.putExtra("shopId", shopId); // 用户选择的店铺的 id
								ActivityUtils.skipActivity(aty, intent);

							} catch (NullPointerException e) {
								// A missing shop entry or id raises NullPointerException, which
								// shows this toast instead of opening the next screen.
								Toast.makeText(ShopInfoActivity.this, "您选择的店铺无法指定.", Toast.LENGTH_SHORT).show();
							}
						});
					} else {
						nearlyVP.setVisibility(View.GONE);
						moreNearlyShopsBtn.setVisibility(View.GONE);
						mNearlyContainer.setVisibility(View.GONE);
					}
				break;
			// Posted by the registration delegate in exeOnclickEcboSpace after the JWT has been
			// stored; CloakUserLaunchListener takes over on the UI thread.
			case 100: // 寄存用户注册完成
				new CloakUserLaunchListener(ShopInfoActivity.this).launchData((ResponseInfo) msg.obj);
				break;
			case 999:
				new CloakUserLaunchListener(ShopInfoActivity.this).launchDataError((ErrorInfo) msg.obj);
				break;
			// Failure hides the whole nearby section, container included, the same as a success
			// that leaves no shops.
			case WHAT_GET_SHOPS_FAILURE:		// 附近店铺查询失败的时候
				nearlyVP.setVisibility(View.GONE);
				moreNearlyShopsBtn.setVisibility(View.GONE);
				mNearlyContainer.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * UI-thread side of the shop, coupon and comment outcomes, posted by launchData,
	 * launchDataError and sendMessage.
	 */
	@SuppressLint("HandlerLeak")
	private Handler getResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLE_GET_INFO_SUCCESS:
				hideEmptyView();
				map.closedDialog();
				// SetShopInfo reads the shopInfo field when the message is handled, not a value
				// captured when it was posted.
				SetShopInfo(shopInfo);
				break;
			case HANDLE_GET_INFO_FAIL:
			{
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				// The cast and the command check sit inside the try, so a message without an
				// ErrorInfo only closes the dialog; a DOWNLOAD_COUPON failure also lands here and
				// does not show the empty view.
				ErrorInfo errorInfo = null;
				try {
					errorInfo = (ErrorInfo)msg.obj;
					if (errorInfo.getCommandType() == RaltavanBaseLogic.ACTION.GET_SHOP_SINGLE) {
						showEmptyView(true);
						map.closedDialog();
					}
				} catch (Exception e) {
				}
				break;
			}
			case HANDLE_CLOSE_LOADING: // 删除loading框
				if (progressDialog != null && progressDialog.isShowing()){
					progressDialog.cancel();
				}
				break;
			// Posted when a coupon was reported deleted or has no local copy: closes both dialogs
			// and shows the AE0009 message.
			case HANDLE_CHECK_COUPON_DELETE:
				map.closedDialog();
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.cancel();
				new ToastUtils(aty).show(R.string.AE0009);
				break;
			// Rebinds the adapter to mCommentData after a GET_COMMENT error has cleared it.
			case HANDLE_GET_COMMENT_FINISH:
				mCommentAdapter.setList(mCommentData);
				mCommentAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	//想去/去过按钮使用到
	private IDataLaunch goDataLaunch = new IDataLaunch() {
		// The command type becomes msg.what, so handler acts only when it equals one of its case
		// values; other types end at default.
		@Override
		public void launchData(ResponseInfo responseInfo) {
			Log.d(ShopInfoActivity.class.getSimpleName(), "launchData --> =============================");
			Message msg = handler.obtainMessage();
			msg.what = (Integer) responseInfo.getCommandType();
			msg.obj = responseInfo.getData();
			handler.sendMessage(msg);
		}

		@Override
		public void launchNoData() {
		}

		@Override
		public void launchDataError(ErrorInfo error) { // 出现异常中断进度框
			// On error, closes the loading view and removes the share button on the UI thread.
			aty.runOnUiThread(() -> {
				closeLoadingDialog();
				title.delShareButton();
			});
		}
	};

	/**
	 * The bound views are used right after super.onCreate, which therefore has to set the content
	 * and bind them first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// get params
		@SuppressWarnings("unchecked")
		ArrayList<GAModel> gaModelList = getIntent().getParcelableArrayListExtra(GAModel.class.getSimpleName());
		// Each GAModel is tracked on its own thread as the screen name followed by "/"-joined
		// params; for example, screen "S" with params ["12","Cafe"] gives "S/12/Cafe".
		if (gaModelList != null && !gaModelList.isEmpty()) {
			for (GAModel model : gaModelList) {
				new Thread(() -> {
						StringBuilder screenName = new StringBuilder(model.getScreenName());

						List<String> params = model.getParams();
						if (params != null && !params.isEmpty()) {
							for (String s : params) {
								screenName.append("/");
								screenName.append(s);
							}
						}
						tracker(screenName.toString());
				}).start();
			}
		}
		// TRIP, DAY_PLAN_POS and the select index come from the itinerary editor; without a trip
		// the add button stays hidden.
		trip = (Trip) getIntent().getSerializableExtra("TRIP");
		index = getIntent().getIntExtra("DAY_PLAN_POS", 0);
		selectIndex = getIntent().getIntExtra("itinerary_key_select_index", -1);
		addFacilityButton.setVisibility(trip == null ? View.GONE : View.VISIBLE);
		addFacilityButton.setOnClickListener((v) -> {
			// Appends shopInfo.toSpot() to the day plan's spots, creating the list when null,
			// returns the trip and finishes; any exception, such as shopInfo still being null, is
			// swallowed and the screen stays open.
			try {
				List<Spot> spots = trip.getDayPlans().get(index).getSpots();
				if(spots == null){
					spots = new ArrayList<Spot>();
					trip.getDayPlans().get(index).setSpots(spots);
				}
				spots.add(shopInfo.toSpot());
				Intent intent = new Intent();
				intent.putExtra("TRIP", trip);
				intent.putExtra("itinerary_key_select_index", selectIndex);
				setResult(ItineraryDayPlanEditActivity.KEY_REQUEST_CODE_ADD_SPOT, intent);
				finish();
			} catch (Exception e) {}
		});
	}

	@Override
	protected void setContent() {
		setContentView(R.layout.shop_info_layout);
	}

	/**
	 * Must run before initData and loadShopInfo, which use these logic objects; want and went
	 * results go to goDataLaunch, and coupon results come back to this activity.
	 */
	@Override
	protected void initWidget() {
		super.initWidget();
		self = this;
		getShopInfoLogic = new GetShopInfoLogic(self);
		favoriteLogic = new FavoriteShopLogic(self);
		couponsLogic = new CouponsLogic(self);
		mGoLogic = new GetProductLogic(self);
		mGoLogic.setDelegate(goDataLaunch);
		couponsLogic.setDelegate(self);
		app = (App) self.getApplication();

		initText();
	}

	/**
	 * 初始化文字样式
	 */
	private void initText() {
		// 设置人气商品标题字体加粗
		TextView tv_popular_title = (TextView)findViewById(R.id.tv_popularity_product_title);
		// Fake bold is drawn by the paint, so the title's typeface resource is left unchanged.
		TextPaint tp = tv_popular_title.getPaint();
		tp.setFakeBoldText(true);

	}

	/**
	 * 初始化参数
	 */
	private void initParams() {
		// Later sources override earlier ones: the LocalPush extra, then the PUSH message id, then
		// the "shopId" extra; an intent with PUSH id 5 and shopId "9" ends with "9".
		localPush = (LocalPush) getIntent().getSerializableExtra(LocalPush.class.getSimpleName());
		if (localPush != null) {
			shopId = localPush.getShopId();
		}

		// Opening from a push clears the unread count on the app icon.
		if (getIntent().hasExtra("PUSH")) {// 如果是从推送进来的,取消通知栏上的未读消息提醒
			App.clearAppIconUnReadCount();
			PushMessage msg=(PushMessage) getIntent().getSerializableExtra("PUSH");
			if (msg!=null) {
				shopId =String.valueOf(msg.getId());
			}
		}

		if (getIntent().hasExtra("shopId")) {
			shopId = getIntent().getStringExtra("shopId");
		}
		if (getIntent().hasExtra("INTENT_EXTRA_NAME_SHOP_NAME_JP")) {
			shopNameJP = getIntent().getStringExtra(
					"INTENT_EXTRA_NAME_SHOP_NAME_JP");
		}
		if (getIntent().hasExtra("favoriteFlag")) {
			favoriteFlag = getIntent().getStringExtra("favoriteFlag");
		}
		String localPushId = getIntent().getStringExtra("transition_from");
		// This local shadows the localPush field; the transition log is sent on a separate thread
		// only when transition_from, this LocalPush and shopId are all present, and failures are
		// only printed.
		LocalPush localPush = (LocalPush) getIntent().getSerializableExtra("transition_from_local_push");
		if (!TextUtils.isEmpty(localPushId) && localPush != null && !TextUtils.isEmpty(shopId)) {
			Runnable runnable = () -> {
				SaveLocalPushTransitionLogRequest request = new SaveLocalPushTransitionLogRequest();
				request.setLocalPushId(localPush.getLocalPushId());
				request.setTransitionId(shopId);
				request.setTransitionFrom(localPushId);

				try {
					DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
				} catch (HttpApiException e) {
					e.printStackTrace();
				}
			};
			new Thread(runnable).start();
		}

		//发送店铺浏览事件
		if(!TextUtils.isEmpty(shopId)){
			// Sent on every initParams call, which runs from loadShopInfo and from onNewIntent, so
			// a reused activity reports another view.
			MicroAdUtils.sendEvent(handler,"view","view","shop",shopId);
		}

	}

	/**
	 * When set, the add-facility click changes this trip's day plan and returns it as the result.
	 */
	private Trip trip;
	private int selectIndex;

	/**
	 * Tracking, the loading view, footer listeners, the want and went buttons, the comment list
	 * logic and the scroll fading are set up here; the shop itself loads later from onResume.
	 */
	@Override
	protected void initData() {
		super.initData();


		try { // 页面跳转事件的统计
			if (getIntent().hasExtra(GAUtils.GA_TRACKER_EVENT_MIGRATE)
					&& getIntent().hasExtra(GAUtils.GA_TRACKER_EVENT_MIGRATE_OBJECT)) {
				trackerEventActionGA = getIntent().getStringExtra(GAUtils.GA_TRACKER_EVENT_MIGRATE);

				Shop shop = (Shop) getIntent().getSerializableExtra(GAUtils.GA_TRACKER_EVENT_MIGRATE_OBJECT);

				// The tap label is "id,name", for example "12,Cafe", and is sent only for the
				// map_MynaviShop action.
				if("map_MynaviShop".equals(trackerEventActionGA)) { // ShopAllListActivity-->MapActivity-->ShopInfoActivity
					String eventLabel = shop.getShopId() + "," + shop.getShopName();

					trackerEventByTap(trackerEventActionGA, eventLabel);
				}
			}

			// 用户属性获取
			Map<Integer, String> userTag = MyNaviGAUtils.getGAUserParams(this);
			Shop shop = (Shop) getIntent().getSerializableExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT);
			actionGA = getIntent().getStringExtra(GAUtils.GA_SCREEN_MIGRATE);

			// For example "/Shop/event/" with shop 12 "Cafe" becomes "/Shop/event/12,Cafe"; a null
			// shop leaves it as "/Shop/event/".
			if("/Shop/event/".equals(actionGA)) {
				if(shop != null) {
					actionGA += shop.getShopId() + "," + shop.getShopName();
				}

				trackerCustomDimension(actionGA, userTag);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		// Tracked outside the try, so the "/Shop/" screen is recorded even when the migrate
		// tracking throws.
		trackerCustomDimension("/Shop/", MyNaviGAUtils.getGAUserParams(this));

		// The loading view shown here stays until a handler message or error callback dismisses
		// it.
		if (loading == null) {
			loading = new LoadingView(aty);
		}
		if (!loading.isShowing()){
			loading.show();
		}

		// The label is empty when the footer opens before shopInfo has loaded.
		jnb.setOnOpenNavigationListener(() -> trackerEvent("detailShop_movefooter", "tap",
				(shopInfo != null? (shopInfo.getShopId() + "," + shopInfo.getShopName()) : "")));
		//设置底部按钮点击事件
		jnb.setOnSpecialItemClickListener(new NavigationItemView.OnSpecialItemClickListener() {
			@Override
			public void toQRClicked() {
				trackerEventByTap("movefooter_scan", null);
			}
			@Override
			public void toCloakClicked() {
				trackerEvent("detailShop_movereserve", "tap", shopInfo.getShopId() + "," + shopInfo.getShopName() + ",1");
			}
			@Override
			public void toChatClicked() {
			}
		});

		// Both read shopInfo only when mUser has a user id, so they can run before the shop loads
		// as long as no user has been read yet.
		initBtnWantGo();
		initBtnWent();
		initCommentListView();
		// Starts with "no comment" shown and "see more" hidden until the first comment page
		// arrives.
		initSeeMoreAndNoComment(false, true);
		initScrollView();
	}

	/**
	 * Called from loadShopInfo; the share button is removed again by delTitle calls in the error
	 * callbacks.
	 */
	private void initTitle(boolean needShare) {
		title.setTitle(getString(R.string.shop_info_title));
		title.setBackButton();
		if (needShare) {
			title.setShareButton();
		}
		title.setListener(new TitleBarView.TitleBarListener() {

			@Override
			public void onClickShareButton() {// 点击了分享按钮
				if(shopInfo != null) {
					// The coupon pager's current page index is what the share text builders
					// receive as couponCount.
					int couponCount = couponViewPager.getCurrentItem();
					MyNaviOnekeyShare mynavishopOnekeyShare = new MyNaviOnekeyShare();
					mynavishopOnekeyShare.setmShareMailTitle(ShareTextUtils.getShopMailTitle(ShopInfoActivity.this));
					mynavishopOnekeyShare.setmShareMailText(ShareTextUtils.getShopMailContent(ShopInfoActivity.this, shopInfo, couponCount));
					mynavishopOnekeyShare.setmShareSnsTitle(ShareTextUtils.getShopSnsTitle(ShopInfoActivity.this, shopInfo));
					mynavishopOnekeyShare.setmShareSnsText(ShareTextUtils.getShopSnsContent(ShopInfoActivity.this, shopInfo, couponCount));
					mynavishopOnekeyShare.setTargetID(String.valueOf(shopInfo.getShopId()));

					mynavishopOnekeyShare.showShare(ShopInfoActivity.this);
				}
			}

			@Override
			public void onClickBackButton() {

			}

			@Override
			public void onClickSaveButton() {

			}

			@Override
			public void onClickTextViewButton() {

			}
		});
	}

	private void initScrollView() {
		scrollView.setScrollViewListener(scrollViewListener);
	}

	/**
	 * While scrolling, the footer, the add button and, when the reserve area is visible, the
	 * reserve and deposit icons drop to alpha 20 of 255; onScrollStop restores 255.
	 */
	private ScrollViewListener scrollViewListener = new ScrollViewListener() {
		@Override
		public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
			if (displayResArea == View.VISIBLE) {
				ivReserve.setImageAlpha(20);
				iv_deposit.setImageAlpha(20);
			}
			jnb.getBackground().setAlpha(20);
			addFacilityButton.getBackground().setAlpha(20);
		}

		@SuppressLint("Range")
		@Override
		public void onScrollStop(ScrollView scrollView) {
			if (displayResArea == View.VISIBLE) {
				ivReserve.setImageAlpha(255);
				iv_deposit.setImageAlpha(255);
			}
			jnb.getBackground().setAlpha(255);
			addFacilityButton.getBackground().setAlpha(255);
		}
	};

	/**
	 * Runs from onResume whenever isToLogin is set, and from the empty view's retry click; after a
	 * restart shopInfo is already set, so the screen is re-rendered from memory through launchData
	 * instead of being fetched again.
	 */
	private void loadShopInfo() {
		initParams();

		// 加载店铺信息
		// 离线模式情况下
		if (!NetworkUtils.isNetworkAvailable(this) && getIntent().getBooleanExtra(ACTIVITY_FROM_FAVORITE, false)) {
			// The offline path re-reads shopId from the "shopId" extra only, replacing any
			// push-derived id.
			shopId = getIntent().getStringExtra("shopId");
			if (!TextUtils.isEmpty(shopId)) {
				FavoriteShopLogic logic = new FavoriteShopLogic(this);
				shopInfo = logic.getFavoriteShop(Integer.valueOf(shopId));
				if (shopInfo == null) {
					// An empty ShopInfo lets rendering go on with blank fields instead of starting
					// the fetch thread.
					shopInfo = new ShopInfo();
				}
			}
			mapTitleTopView.setVisibility(View.GONE);
			shopComment.setVisibility(View.GONE);

			mapTitleView.setVisibility(View.GONE);
			mapViewLayout.setVisibility(View.GONE);
		} else {
			// While online, a missing or non-numeric id ends the screen before any view work.
			if (shopId == null || !StringUtils.isNumber(shopId)) {
				Logger.e(ShopInfoActivity.class.getName(), "shopId is null");
				self.finish();
				return;
			}
		}
		// Created here because setShopDetail and setPopularityProducts, reached through launchData
		// below, display through kjb.
		kjb = CommonUtil.makeKJBitmap(self);
		loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.load_image);

		initTitle( true );

		// 判断添加收藏标志
		if (favoriteLogic.getFavoriteCountById(shopId) > 0) {
			// A shop already stored as a favorite shows the saved icon and disables the button.
			setAddFavoriteStatus();
		}

		// Every listener set here routes to onClick, which switches on the view id.
		albumBtn.setOnClickListener(this);
		/** 电话 */
		shopTelBtn.setOnClickListener(this);
		/** 网址前面的箭头按钮 */
		shopUrlBtn.setOnClickListener(this);
		// 切换卡片按钮
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		ivFavoriteState.setOnClickListener(this);
		shopTelTxt.setOnClickListener(this);
		shopUrlTxt.setOnClickListener(this);
		navi.setOnClickListener(this);
		routeBtn.setOnClickListener(this);
		moreNearlyShopsBtn.setOnClickListener(this);
		writeCommentBtn.setOnClickListener(this);
		shopWantGoBtn.setOnClickListener(this);
		shopGoneBtn.setOnClickListener(this);
		// Cached data goes through launchData directly with GET_SHOP_SINGLE, the same path a
		// network result takes.
		if (shopInfo == null) {
			new GetShopInfoThread().start();
		} else {
			ResponseInfo responseInfo = new ResponseInfo();
			responseInfo.setData(shopInfo);
			responseInfo.setCommandType(RaltavanBaseLogic.ACTION.GET_SHOP_SINGLE);
			launchData(responseInfo);
		}
	}

	/**
	 * Builds mCommentLogic with a delegate that trims and copies loaded comments, ignores like
	 * results, and reposts other commands as 999 to mCommentHandler, which only dismisses loading
	 * for them.
	 */
	private void initCommentListView() {
		if (loading == null) {
			loading = new LoadingView(this);
			loading.setMessage(getResources().getString(R.string.loading));
		}
		if (!loading.isShowing()){
			loading.show();
		}
		
        // Replaces the list object, so the delegate below copies into a fresh list.
        mCommentData = new ArrayList<>();
        mCommentLogic = new CommentListLogic(new IDataLaunch() {
			
			@Override
			public void launchNoData() {
			}

			@Override
			public void launchDataError(ErrorInfo errorInfo) {
				aty.runOnUiThread(() -> {
					closeLoadingDialog();
					title.delShareButton();
				});
			}

			@Override
			public void launchData(ResponseInfo responseInfo) {
				Message msg = mCommentHandler.obtainMessage();
				msg.what = (Integer) responseInfo.getCommandType();
				// COMMAND_LOAD carries the comment page; the copy below is posted to the UI thread
				// before this message, so mCommentHandler sees the new data.
				if (msg.what == CommentListLogic.COMMAND_LOAD) {// loadData success
					List<CommentItem> data = (List<CommentItem>) responseInfo.getData();
					if (mCommentData == null) {
						mCommentData = new ArrayList<CommentItem>();
					}
					if (data == null){
						mCommentCount = 0;
					} else {
						mCommentCount = data.size();
						// Four items are requested; a full page of four is cut to three, while
						// mCommentCount stays 4 so "see more" appears. A page of three is shown
						// whole with no "see more".
						if (mCommentCount == 4) {
							data.remove(3);
						}
						runOnUiThread(() -> {
							mCommentData.clear();
							mCommentData.addAll(data);
						});
					}
					msg.sendToTarget();
				} else if (msg.what != CommentListLogic.COMMAND_LIKE) {// 8 为点赞结果,不处理
					msg.what = 999;
					msg.sendToTarget();
				}
			}
		});
	}


	/**
	 * Rebuilds the inline comment rows from mCommentData on each COMMAND_LOAD: removes the old
	 * rows, inflates one comment_item per comment and binds nickname, score, icon, date, text and
	 * like button.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mCommentHandler = new Handler() {
		AsyncImageLoader asyncImageLoader;
		@Override
		@SuppressLint("InflateParams")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (loading != null && loading.isShowing()){
				loading.dismiss();
			}
			if (msg.what == CommentListLogic.COMMAND_LOAD) {// loadData success
				if (asyncImageLoader == null) {
					asyncImageLoader = new AsyncImageLoader();
				}


				// Old rows are removed first, so each reload replaces the list instead of
				// appending to it.
				if (mLlComent != null && mLlComent.getChildCount() > 0) {
					mLlComent.removeAllViews();
				}

				if (mCommentData != null) {
					for (int i = 0; i < mCommentData.size(); i++) {
						final CommentItem commentItem = mCommentData.get(i);
						View convertView = LayoutInflater.from(self).inflate(R.layout.comment_item, null);

						TextView nickName = (TextView) convertView.findViewById(R.id.tv_nickname);
						nickName.setText(commentItem.getLoginId());


						RatingBar ratingBar = (RatingBar) convertView.findViewById(R.id.rb_score);
						ratingBar.setRating(commentItem.getScore());

						CustomImageView img = (CustomImageView) convertView.findViewById(R.id.icon);
						img.setTag(commentItem.getIconUrl());
						// Returns the cached drawable, or null and sets the image later through
						// the callback; on null the timg placeholder is shown meanwhile.
						final Drawable cachedImage = asyncImageLoader.loadDrawable(commentItem.getIconUrl(),
								(imageDrawable, imageUrl) -> img.setSrc(imageDrawable));
						if (cachedImage == null) {
							img.setSrc(self.getResources().getDrawable(R.drawable.timg));
						} else {
							img.setSrc(cachedImage);
						}

						TextView date = (TextView) convertView.findViewById(R.id.tv_date);
						date.setText(commentItem.getCommentDate());

						TextView content = (TextView) convertView.findViewById(R.id.tv_content);
						content.setText(commentItem.getComment());


						Button like = (Button) convertView.findViewById(R.id.btn_like);
						like.setTag(commentItem);
						// The like text goes through renCount, so counts above 9999 use the
						// wan_ren unit.
						like.setText(renCount(Integer.valueOf(commentItem.getCountLike()), self));
						if(!TextUtils.isEmpty(commentItem.getLikeFlg()) && !"0".equals(commentItem.getLikeFlg())){
							like.setSelected(true);
						} else {
							like.setSelected(false);
						}

						// The row's CommentItem is stored in the button tag so the listener edits
						// that exact item.
						like.setOnClickListener((v) -> {

							CommentItem tappedItem = (CommentItem)like.getTag();
							mCommentItem = tappedItem;
							String likeFlg = tappedItem.getLikeFlg();
							String commentId = String.valueOf(tappedItem.getCommentId());
							String token = ((App)getApplication()).getToken();

							// loadUserInfo opens the login screen and clears mUser when login data
							// is incomplete, which stops the tap here.
							loadUserInfo();
							if (mUser == null) {
								return;
							}
							// Flips the flag and moves the count by one before sending: flag "0"
							// with count "7" becomes "1" with 8, and the text shows renCount(8).
							int countLike = Integer.valueOf(tappedItem.getCountLike());
							if(TextUtils.isEmpty(likeFlg) || "0".equals(likeFlg)){ // add
								likeFlg = "1";
								countLike++;
							} else { // cancel
								likeFlg = "0";
								countLike--;
							}
							mCommentItem.setCountLike(String.valueOf(countLike));
							mCommentItem.setLikeFlg(likeFlg);
							String count = ShopInfoActivity.this.renCount(countLike, self);
							like.setSelected(likeFlg.equals("1"));
							like.setText(count);
							new SetZanThread(token, commentId, mUser.getUserID(), likeFlg).start();
						});
						mLlComent.addView(convertView);

					}
				}

				// Rows exist: "see more" only when the page was full (four or more); no rows shows
				// "no comment".
				if (mCommentData.size() > 0){
					if(mCommentCount >=4) {
						initSeeMoreAndNoComment(true,false);
					}else {
						initSeeMoreAndNoComment(false,false);
					}
				} else {
					initSeeMoreAndNoComment(false,true);
				}

			}

		}
	};

	/**
	 * The "see more" row opens CommentListActivity for this shop, with targetType "1".
	 */
	private void initSeeMoreAndNoComment(boolean showSeeMore, boolean showNoComment) {
		rlSeemore.setVisibility(showSeeMore ? View.VISIBLE : View.GONE);
		tvNoComment.setVisibility(showNoComment ? View.VISIBLE : View.GONE);
		rlSeemore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(self, CommentListActivity.class);
				intent.putExtra("targetId", shopId);
				intent.putExtra("targetType", "1");
				startActivity(intent);

			}
		});
	}
	/**
	 * Sends the like toggle off the UI thread; the answer comes back through mCommentLogic's
	 * delegate as COMMAND_LIKE, which it ignores.
	 */
	private class SetZanThread extends Thread {
		private String token;
		private String commentId;
		private String userId;
		private String likeFlg;

		public SetZanThread(String token, String commentId, String userId, String likeFlg) {
			this.token = token;
			this.commentId = commentId;
			this.userId = userId;
			this.likeFlg = likeFlg;
		}

		@Override
		public void run() {
			mCommentLogic.exeSetZan(token, commentId, userId, String.valueOf(likeFlg));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.i("onNewIntent");
		// Only the intent and initParams are refreshed here, so shopId changes but nothing is
		// fetched by this method.
		this.setIntent(intent);

		// 重载组件
		initParams();
	}

	/**
	 * Coupons are rebuilt on each resume so download state matches local storage; loadShopInfo
	 * runs before loadCommentData so the first comment load already has a shopId.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// 处理优惠券信息
		if(getIntent().hasExtra("favoriteFlag")){
			favoriteFlag = getIntent().getStringExtra("favoriteFlag");
		}

		// Before the first load shopInfo is null, and SetShopInfo builds the coupons instead.
		if (shopInfo!=null) {
            setCoupon(shopInfo); 
		}
		// The flag is cleared first, so later resumes skip loadShopInfo unless onRestart sets it
		// again, for example after coming back from LoginActivity.
		if (isToLogin) {
			isToLogin = false;
			mUser = PropertyUtils.getUserInfo(this);
			loadShopInfo();
		}
		
			// Comments reload on every resume, which also picks up likes or posts made on other
			// screens.
			loadCommentData(shopId, "1", 0);

	}

	/**
	 * Setting isToLogin makes the next onResume re-read the user and re-run loadShopInfo.
	 */
	@Override
	protected void onRestart() {
		isToLogin = true;
		if (loading == null) {
			loading = new LoadingView(aty);
		}
		loading.show();
		super.onRestart();
	}

	/**
	 * Most branches read shopInfo directly, so they assume the shop has loaded.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_shop_info_album: // 图集
			// More than one album item opens the album grid, and one item goes straight to the
			// large view; setShopDetail hides the button when there are none.
			List<AlbumItem> list = shopInfo.getAlbumItems();
			//如果图集数量小于或等于一个,直接进入大图
			if (shopInfo.getAlbumItems().size() > 1){
				intent = new Intent(this, AlbumActivity.class);
				intent.putExtra("INTENT_EXTRA_NAME_ALBUM_LIST", (Serializable)list);
				intent.putExtra("ShopInfo", shopInfo);
				startActivity(intent);
			} else {
                intent = new Intent(this, AlbumDetailNewActivity.class);
                intent.putExtra("INTENT_EXTRA_NAME_ALBUM_LIST", (Serializable)list);
                intent.putExtra("ShopInfo", shopInfo);
                startActivity(intent);
			}
			break;
		case R.id.tr_btn_shop_detail_phone: // 电话
		case R.id.tr_tv_shop_detail_phone: // 电话
			// The number comes from the phone text view; dial failures are ignored, and tracking
			// still records a detailShop_sns share event.
			String number = this.shopTelTxt.getText().toString();
			PhoneAction phoneAction = new PhoneAction(this);
			try {
				phoneAction.dial(number);
			} catch (Exception e) {
			}

			// 给出详细 Label 和 action
			String eventCategory = "detailShop_sns";
			trackerEvent(eventCategory, "share", shopInfo.getShopId() + "," + shopInfo.getShopName());
			break;
		case R.id.tr_btn_shop_detail_url_next: // 网址
		case R.id.tr_tv_shop_detail_url: // 网址
			// The URL is taken from the text view; the GAModel list uses the same extra key this
			// activity's onCreate reads, with the params id, name and URL.
			String url = shopUrlTxt.getText().toString();
			intent = new Intent(this, CommonWebViewActivity.class);
			intent.putExtra("WebURL", url);
			intent.putExtra("WebURLName", getString(R.string.shop_info_title));

			GAModel shopWebModel = new GAModel(); // 跳转到CommonWebViewActivity的GAModel模型
			shopWebModel.setScreenName("/Webview/Shop/");
			// 组织需要发送给GA统计的属性
			List<String> shopIdNameUrlParams = new ArrayList<String>();
			shopIdNameUrlParams.add(String.valueOf(shopInfo.getShopId()));
			shopIdNameUrlParams.add((shopInfo.getShopName() == null) ? "" : shopInfo.getShopName());
			shopIdNameUrlParams.add((TextUtils.isEmpty(url)) ? "" : url);

			shopWebModel.setParams(shopIdNameUrlParams);

			// 目标页面的GAModel模型
			ArrayList<GAModel> gaModelList = new ArrayList<GAModel>();
			gaModelList.add(shopWebModel);

			intent.putParcelableArrayListExtra(GAModel.class.getSimpleName(), gaModelList);

			startActivity(intent);
			break;
		case R.id.iv_shop_info_favorite://加入收藏
			// Only a successful local save refreshes the favorite count, disables the button,
			// shows the toast and sets has_new_favorite.
			if (this.favoriteLogic.saveShopFavorite(shopInfo)) {
				favoriteCountShops();
				setAddFavoriteStatus();
				new ToastUtils(aty).show(R.string.AC0007);
				// 设置flag
				SharedPreferencesUtil.saveToFile(self,
						"has_new_favorite", "yes");


				// 给出详细 Label 和 action
				eventCategory = "detailShop_favorite";
				trackerEvent(eventCategory, "add", shopInfo.getShopId() + "," + shopInfo.getShopNameJP());
			}
			break;
		case R.id.iv_shop_info_left_arrow:
			// Moves within 0 to count minus 1; with three coupons, index 0 ignores left and index
			// 2 ignores right.
			if (selectedCouponIndex > 0){
				selectedCouponIndex -- ;
				couponViewPager.setCurrentItem(selectedCouponIndex);
				setLeftRightBtnStatus();
			}
			break;
		case R.id.iv_shop_info_right_arrow:
			if (selectedCouponIndex < couponViewPager.getAdapter().getCount() - 1){
				selectedCouponIndex ++ ;
				couponViewPager.setCurrentItem(selectedCouponIndex);
				setLeftRightBtnStatus();
			}
			break;
		// 导航按钮
		case R.id.tv_shop_map_navi:
			// Either the gps or the network provider has to be enabled; otherwise AE0002 is shown
			// and nothing opens.
			if (!GPSInfoProvider.manager.isProviderEnabled("gps") && !GPSInfoProvider.manager.isProviderEnabled("network")) {
				new ToastUtils(getApplicationContext()).show(R.string.AE0002);
				break;
			}
			intent = new Intent(self, NavigationAvtivity.class);
			// The destination is passed as a map with latitude and longitude keys.
			intent.putExtra("endGPS", new HashMap<String, String>() {
				private static final long serialVersionUID = 1L;
				{
					put("latitude", shopInfo.getGpsLatitude());
					put("longitude", shopInfo.getGpsLongitude());
				}
			});
			self.startActivity(intent);
			
			break;
		case R.id.btn_shop_route://路线
			// transitTypeKey "2" with the shop coordinates opens the transit screen; GA gets
			// "/Transfer/ShopAround/" with shop id and name.
			intent = new Intent(this, TransitActivity.class); 																
			intent.putExtra("transitTypeKey", "2");
			intent.putExtra("transShopLat", shopInfo.getGpsLatitude());
			intent.putExtra("transShopLng", shopInfo.getGpsLongitude());


			GAModel mapRoutePath = new GAModel(); // 展示店铺详情"路线规划"按鈕的模型
			mapRoutePath.setScreenName("/Transfer/ShopAround/");

			// 组织需要发送给GA统计的属性
			List<String> shopIdNameParams = new ArrayList<String>();
			shopIdNameParams.add(String.valueOf(shopInfo.getShopId()));
			shopIdNameParams.add((shopInfo.getShopName() != null) ? shopInfo.getShopName() : "");

			mapRoutePath.setParams(shopIdNameParams);

			// 目标页面的GAModel模型
			ArrayList<GAModel> shopTransitList = new ArrayList<GAModel>();
			shopTransitList.add(mapRoutePath);

			intent.putParcelableArrayListExtra(GAModel.class.getSimpleName(), shopTransitList);

			startActivity(intent);


			// 给出详细 Label 和 action
			eventCategory = "detailShop_transfer";
			trackerEvent(eventCategory, "tap", shopInfo.getShopId() + "," + shopInfo.getShopName());

			break;
		case R.id.btn_publish_comment:
			// Without a user id, login opens with from_page comment_page; otherwise
			// CommentActivity opens for result, and onActivityResult reloads the comments.
			if(mUser == null || TextUtils.isEmpty(mUser.getUserID())) {
				intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				intent.putExtra("targetId", shopId);
				intent.putExtra("targetType", "1");
				if (shopInfo != null) {
					intent.putExtra("INTENT_EXTRA_NAME_TARGET_NAME_JP", shopInfo.getShopNameJP());
				}
				intent.putExtra("from_page", "comment_page");
				startActivity(intent);
				tracker("/Shop/Login/");

			} else {
				intent = new Intent(this, CommentActivity.class);
				intent.putExtra("targetId", shopId);
				intent.putExtra("targetType", "1");
				if (shopInfo != null) {
					intent.putExtra("INTENT_EXTRA_NAME_TARGET_NAME_JP", shopInfo.getShopNameJP());
				}
				startActivityForResult(intent, INTENT_COMMENT_CODE);
			}


			// 给出详细 Label 和 action
			eventCategory = "detailShop_comment";
			trackerEvent(eventCategory, "tap", shopInfo.getShopId() + "," + shopInfo.getShopName());

			break;
		case R.id.btn_shop_more_nearly: // 查看附近更多店铺信息

			// Passes the filtered nearby list, a reload flag, the center shop and the rectangle
			// computed in SetShopInfo; the button is visible only after nearby shops loaded, which
			// needs that rectangle.
			intent = new Intent(this,ShopInfoListActivity.class);
			intent.putExtra(ShopInfoActivity.class.getSimpleName(),(Serializable)nearbyShops);

			// 加载标志
			intent.putExtra(ShopInfoListActivity.RELOAD_NEARBY_SHOPS_FLAG, true);

			// 中心点的店铺信息
			intent.putExtra(ShopInfoListActivity.CENTER_SHOP_INFO, shopInfo);

			// 附近店铺搜索" 西南东北" 经纬度信息
			intent.putExtra("southwestLatitude", nearByRectF.getSouthwestLatitude());
			intent.putExtra("southwestLongitude", nearByRectF.getSouthwestLongitude());
			intent.putExtra("northeastLatitude", nearByRectF.getNortheastLatitude());
			intent.putExtra("northeastLongitude", nearByRectF.getNortheastLongitude());

			startActivity(intent);

			// 给出详细 Label 和 action
			eventCategory = "detailShop_around";
			trackerEvent(eventCategory, "tap", shopInfo.getShopId() + "," + shopInfo.getShopName());

			break;
		default:
			break;
		}
	}
	
    /**
     * Any return from CommentActivity reloads the first comment page, whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == INTENT_COMMENT_CODE){
            loadCommentData(shopId, String.valueOf(1), 0);
        }
    }

	/**
	 * Requests page 0 with four items; four is one more than shown, so a full page tells the
	 * handler that more exist.
	 */
	private void loadCommentData(String shopId, String targetType, int pageIndex) {
		Comment c = new Comment();
		c.setTargetId(shopId);
		c.setTargetType(targetType);
		if (mUser == null) {
			mUser = PropertyUtils.getUserInfo(this);
		}
		String token = ((App) getApplication()).getToken();

		// The thread runs exeLoadData, and the delegate built in initCommentListView receives its
		// result.
		new GetCommentsThread(mUser, c, 0, 4, token).start();
	}

	/**
	 * Runs FavoriteCountLogic on a separate thread with token, app id, favorite type "1" and the
	 * shop id.
	 */
	private void favoriteCountShops() {
		String token = ((App) getApplication()).getToken();
		String appId = ((App) getApplication()).getAppId();
		String targetId = shopInfo.getShopId();
		new getFavoriteCountThread(token, appId, FAVORITE_TYPE_SHOP, targetId).start();
	}

	/**
	 * Page number and length are kept as strings because exeLoadData takes strings.
	 */
	class GetCommentsThread extends Thread {
		private User user;
		private Comment comment;
		private String pageNo;
		private String pageLen;
		private String token;

		public GetCommentsThread(User user,final Comment comment,final int pageIndex,final int pageSize, String token) {
			this.user = user;
			this.comment = comment;
			this.token = token;
			pageLen = String.valueOf(pageSize);
			pageNo = String.valueOf(pageIndex);
		}
		@Override
		public void run() {
			try {
				mCommentLogic.exeLoadData(user, comment, token, pageNo, pageLen, null);
			} catch (Exception e) {
				// nothing to do
			}
		}
	}
	/**
	 * 取得收藏总数
	 */
	private class getFavoriteCountThread extends Thread{

		// 参数
		private String token;// 凭证
		private String appId;// 应用ID
		private String favoriteType; // 收藏类型
		private String targetId;// 目标ID

		public getFavoriteCountThread(String token, String appId, String favoriteType, String targetId ){
			this.token = token;
			this.appId = appId;
			this.favoriteType = favoriteType;
			this.targetId = targetId;
		}

		@Override
		public void run(){
			try {
				FavoriteCountLogic mFavoriteCountLogic = new FavoriteCountLogic();
				mFavoriteCountLogic.setAppId(appId);
				mFavoriteCountLogic.setFavoriteType(favoriteType);
				mFavoriteCountLogic.setTargetId(targetId);
				mFavoriteCountLogic.setToken(token);
				mFavoriteCountLogic.getFavoriteCount();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 验证登录
	 */
	private boolean verificationLogin() {
		// Unlike loadUserInfo, this sets isToLogin so the next resume reloads the shop, and it
		// keeps mUser as read.
		mUser = PropertyUtils.getUserInfo(this);
		String token = ((App) aty.getApplication()).getUserToken();
		if (mUser == null || TextUtils.isEmpty(token) ||TextUtils.isEmpty(mUser.getUserID())){
			isToLogin = true;

			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			intent.putExtra("gaWhereFromTag", 2);
			startActivity(intent);
			return false;
		}
		return true;
	}

	/**
	 * Runs on a worker thread for network results and on the UI thread when loadShopInfo passes
	 * cached data, so UI work is posted to a handler or runOnUiThread.
	 */
	@Override
	@SuppressLint("InlinedApi")
	public void launchData(ResponseInfo responseInfo) {
		if (responseInfo.getCommandType() == RaltavanBaseLogic.ACTION.GET_SHOP_SINGLE) {
			// Data is present, so the scroll content and the footer are shown in place of the
			// empty view.
			runOnUiThread(() -> emptyView.holdAndShow(scrollView, jnb)); // 有数据的情况下显示scrollView页面和tab条

			Message msg = getResultHandler.obtainMessage();
			shopInfo = (ShopInfo) responseInfo.getData();
			
	        // With article "A1" "Spring" and shop 12 "Cafe" the label is "A1,Spring,12,Cafe";
	        // without an article id it becomes ",,12,Cafe".
	        if(getIntent().hasExtra("ga")){
	            GA ga = (GA) getIntent().getSerializableExtra("ga");
	            if (ga == null) {
	                return;
	            } else {
	                final String shopName = shopInfo.getShopName() == null ? "" : shopInfo.getShopName();
	                final String articleId = ga.getArticleId() == null ? "" : ga.getArticleId();
	                final String articleName = ga.getArticleName() == null ? "" : ga.getArticleName();
	                
	                String eventLabel = "";
	                if (TextUtils.isEmpty(articleId)) {
	                    eventLabel = eventLabel + ",,";
	                } else {
                        eventLabel = articleId + "," + articleName + ",";
	                }
	                eventLabel = eventLabel + shopId + "," + shopName;
                    trackerEventByTap(ga.getScreenName(), eventLabel);
	                
	            }
	        }

			// A null shop posts the fail message; otherwise getResultHandler renders it through
			// SetShopInfo.
			if (shopInfo == null) {
				msg.what = HANDLE_GET_INFO_FAIL;
				msg.sendToTarget();
			} else {
				msg.what = HANDLE_GET_INFO_SUCCESS;
				msg.sendToTarget();

				if(mNearlyData == null) {
					mNearlyData = new ArrayList<>();
				}
			}
		} else if (responseInfo.getCommandType() == RaltavanBaseLogic.ACTION.DOWNLOAD_COUPON) {// 点击下载优惠券从服务器获取数据成功,删除loading框,弹到详细优惠券页面进行使用
			// A downloaded coupon opens its detail, marks has_new_coupons, sends TopFragment's
			// handler a message with arg1 0 and closes the progress dialog.
			Intent intent = new Intent(self, CouponDetailActivity.class);
			intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Coupon/Shop/");
			intent.putExtra("CouponDetail", (CouponsInfoEntity) responseInfo.getData());
			SharedPreferencesUtil.saveToFile(self, "has_new_coupons", "yes");//设置有新的优惠券
			// 刷新我的优惠
			Message msg = TopFragment.getInstance().mHandler.obtainMessage();
			msg.arg1 = 0;
			TopFragment.getInstance().mHandler.sendMessage(msg);
			self.startActivity(intent);
			sendMessage(HANDLE_CLOSE_LOADING);
		} else if(responseInfo.getCommandType() == RaltavanBaseLogic.ACTION.CHECK_COUPON) {// 检查优惠券是否被删除
			// Data is the coupon id; the detail opens from the local copy, and a missing copy is
			// treated as deleted.
			Integer couponId = (Integer) responseInfo.getData();
			boolean hasCoupon = true;
			// With a null id or a non-numeric shopId nothing opens, and hasCoupon stays true, so
			// only the dialog closes.
			if (couponId != null && shopId != null && StringUtils.isNumber(shopId)) {
				hasCoupon = startCouponDetailActivityByLocalData(couponId, Integer.valueOf(shopId));
			}
			if (hasCoupon) {
				sendMessage(HANDLE_CLOSE_LOADING);
			} else {
				sendMessage(HANDLE_CHECK_COUPON_DELETE);
			}
		} else if (responseInfo.getCommandType() == RaltavanBaseLogic.ACTION.GET_NEARLY_SHOP) {

			// A null list keeps the previous object but empties it.
			List<Shop> mShops = (List<Shop>) responseInfo.getData();
			if (mShops != null) {
				mNearlyData = mShops;
			} else if ( mNearlyData != null){
				mNearlyData.clear();
			}

			Message msg = getResultHandler.obtainMessage();
			msg.what = HANDLE_GET_NEARLY_FINISH;
			msg.sendToTarget();
		} else if (((Integer) responseInfo.getCommandType()) == CommentListLogic.COMMAND_LIKE) {// 点赞结果
			if (commentPraise != null){
				int countLike = Integer.valueOf(commentPraise.getCountLike());
				boolean flg = commentPraise.getLikeFlg().equals("1");
				if(flg) {
					countLike++;
				} else {
					countLike--;
				}

				commentPraise.setCountLike(String.valueOf(countLike));

				if (mCommentAdapter != null) {
					mCommentAdapter.notifyDataSetChanged();
				}
				scrollView.requestLayout();
			}
		}
	}

	/**
	 * Shows the NoData empty view in place of the content and dismisses loading.
	 */
	@Override
	public void launchNoData() {
			aty.runOnUiThread(() -> {
				emptyView.showAndHold(scrollView, jnb);
				emptyView.setType(EmptyMessageView.Type.NoData);
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			});
	}

	// 格式化人数
	public String renCount(long count, Context context) {
		// Up to 9999 the count shows as is with the ren suffix; above that it uses
		// getCountByMillionUnit and the wan_ren suffix.
		String renCount;
		if(count > 9999) {
			renCount = CommonUtil.getCountByMillionUnit(count) + context.getResources().getString(R.string.wan_ren);
		} else {
			renCount = String.valueOf(count) + context.getResources().getString(R.string.ren);
		}
		return renCount;
	}

	/**
	 * 显示优惠券详细页面--从本地保存的优惠券
	 * 
	 * @param couponId
	 *            优惠券ID
	 * @param shopId
	 *            优惠券所有者ID
	 * @return 是否成功显示
	 */
	private boolean startCouponDetailActivityByLocalData(int couponId, int shopId) {
		// Looks up a coupon already stored on the device for this shop; false means there is no
		// local copy.
		CouponsInfoEntity coupon = couponsLogic.getdownloadCoupon(couponId, shopId);
		if (coupon != null) {
			Intent intent = new Intent(self, CouponDetailActivity.class);
			intent.putExtra("CouponDetail", coupon);
			intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Coupon/Shop/");
			self.startActivity(intent);
			return true;
		}
		return false;
	}

	/**
	 * Posts a bare what code to getResultHandler so dialogs are handled on the UI thread.
	 */
	private void sendMessage(int what) {
		Message msg = getResultHandler.obtainMessage();
		msg.what = what;
		msg.sendToTarget();
	}

	/**
	 * 处理从服务器获取数据失败的情况
	 * @param errorInfo
	 */
	@Override
	public void launchDataError(ErrorInfo errorInfo) {
		// Tracking for an error runs before the error handling; a "ga" extra that is present but
		// null returns before any of it.
		if (getIntent().hasExtra("ga")) {
            GA ga = (GA) getIntent().getSerializableExtra("ga");
            if (ga == null) {
                return;
            } else {
                final String articleId = ga.getArticleId() == null ? "" : ga.getArticleId();
                final String articleName = ga.getArticleName() == null ? "" : ga.getArticleName();
    			
            	// Venue link label: with article "A1" "Spring" and shop 12 it is "A1,Spring,12,";
            	// without an article id it is ",Spring,12,".
            	if("eventDetail_venueLink".equals(ga.getScreenName())) {
            		String eventLabel = "";
            		if (TextUtils.isEmpty(articleId)) {
            			eventLabel = eventLabel + "," + articleName + ",";
            		} else {
            			eventLabel = articleId + "," + articleName + ",";
            		}

            		eventLabel += shopId + "," + "";
    				trackerEventByTap("eventDetail_venueLink", eventLabel);
            		
            	} else {
                    // Other screens get "shopId,articleName,shopId,", for example "12,Spring,12,".
                    String eventLabel = shopId + "," + ga.getArticleName() + "," + shopId + ",";
    				trackerEventByTap(ga.getScreenName(), eventLabel);
            		
            	}

            }
            
        }
		// A failed shop fetch shows the NetworkError empty view, and tapping it re-runs
		// loadShopInfo.
		if (errorInfo.getCommandType() == RaltavanBaseLogic.ACTION.GET_SHOP_SINGLE) {
			aty.runOnUiThread(() -> {
				emptyView.showAndHold(scrollView, jnb);
				emptyView.setType(EmptyMessageView.Type.NetworkError);
				// 重新加载
				emptyView.setOnClickListener(v -> loadShopInfo());
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			});
			
			aty.runOnUiThread(() -> {
				closeLoadingDialog();
				title.delShareButton();
			});
		} else if (errorInfo.getCommandType() == RaltavanBaseLogic.ACTION.DOWNLOAD_COUPON) {// 下载优惠券失败,删除loading框
			// HANDLE_GET_INFO_FAIL closes the progress dialog; the clicked download button travels
			// as the error data and is made clickable again.
			Message msg = getResultHandler.obtainMessage();
			msg.what = HANDLE_GET_INFO_FAIL;
			msg.obj = errorInfo;
			msg.sendToTarget();
			try {
				((View)errorInfo.getData()).setClickable(true);
			} catch (Exception e) {
				Logger.w(ShopInfoActivity.class.getName(), "Coupon View is not exist");
			}
			// Socket failures are also tracked as a network error event.
			if (errorInfo.getThrowable() instanceof SocketException) {
				// 给出详细 Label 和 action
				String eventCategory = "error";
				trackerEvent(eventCategory, "notify", "network error");
			}
		} else if (errorInfo.getCommandType() == RaltavanBaseLogic.ACTION.CHECK_COUPON) {
			// Error code 1 counts as deleted; any other error falls back to the local copy, as on
			// success.
			Integer errorCode = errorInfo.getErrorCode();
			boolean deleted = false;
			if (errorCode != null && 1 == errorCode) {
				deleted = true;
			}
			if (deleted) {
				Message msg = getResultHandler.obtainMessage();
				msg.what = HANDLE_CHECK_COUPON_DELETE;
				msg.obj = errorInfo;
				msg.sendToTarget();
			} else {
				// This is the same local fallback as the CHECK_COUPON success branch.
				Integer couponId = (Integer) errorInfo.getData();
				boolean hasCoupon = true;
				if (couponId != null && shopId != null && StringUtils.isNumber(shopId)) {
					hasCoupon = startCouponDetailActivityByLocalData(couponId, Integer.valueOf(shopId));
				}
				if (hasCoupon) {
					sendMessage(HANDLE_CLOSE_LOADING);
				} else {
					sendMessage(HANDLE_CHECK_COUPON_DELETE);
				}
			}
		} else if (errorInfo.getCommandType() == RaltavanBaseLogic.ACTION.GET_COMMENT ){
			// Clears the comment list from the callback thread and posts a rebind to
			// getResultHandler.
			mCommentData.clear();
			Message msg = getResultHandler.obtainMessage();
			msg.what = HANDLE_GET_COMMENT_FINISH;
			msg.sendToTarget();
			
		} else if( errorInfo.getCommandType() == RaltavanBaseLogic.ACTION.GET_NEARLY_SHOP){
			if (mNearlyData != null){
				mNearlyData.clear();
			}
			Message msg = getResultHandler.obtainMessage();
			msg.what = HANDLE_GET_NEARLY_FINISH;
			msg.sendToTarget();
		}
	}

	/** 想去/去过的操作标志 */
	private final String GO_ADD = "1";
	/**
	 * Action flags for exeAddBuyCount: GO_ADD marks and GO_CANCEL unmarks.
	 */
	private final String GO_CANCEL = "0";
	
	/**
	 * Created in initWidget with goDataLaunch as delegate; each goThread uses it.
	 */
	private GetProductLogic mGoLogic;
	
	/**
	 * Called from initData and again from SetShopInfo once counts are parsed; each call sets the
	 * text from mWantGo and re-registers the click listener.
	 */
	private void initBtnWantGo() {
		String strWantGoBtn = String.format(getResources().getString(R.string.shop_want_go), mWantGo);
		shopWantGoBtn.setText(strWantGoBtn);
		shopWantGoBtn.setOnClickListener((v) -> {
			String token = ((App)getApplication()).getToken();
			loadUserInfo();
			if (mUser == null) {
				return;
			}
			// The tap flips wantFlg and the count before the request; the request uses targetType
			// "1" and actionType "1" (want).
			if (shopInfo.getWantFlg() != null && shopInfo.getWantFlg().equals("1")){
				shopWantGoBtn.setSelected(false);
				shopInfo.setWantFlg("0");
				mWantGo--;
				new goThread(token, String.valueOf(1), shopId, mUser.getUserID(), "1" ,GO_CANCEL).start();
			} else {
				shopWantGoBtn.setSelected(true);
				shopInfo.setWantFlg("1");
				mWantGo ++;				
				new goThread(token, String.valueOf(1), shopId, mUser.getUserID(), "1" ,GO_ADD).start();
			}
			
			String wantGoText = String.format(getResources().getString(R.string.shop_want_go), mWantGo);
			shopWantGoBtn.setText(wantGoText);
		});
		
		// Selection follows wantFlg only for a logged-in user; otherwise the button shows
		// unselected.
		if (mUser != null && !TextUtils.isEmpty(mUser.getUserID())) {
			if (shopInfo.getWantFlg() != null  && shopInfo.getWantFlg().equals("1")){
				shopInfo.setWantFlg("1");
				shopWantGoBtn.setSelected(true);
			} else {
				shopInfo.setWantFlg("0");
				shopWantGoBtn.setSelected(false);
			}
			String wantGoText = String.format(getResources().getString(R.string.shop_want_go), mWantGo);
			shopWantGoBtn.setText(wantGoText);
		} else {
			shopWantGoBtn.setSelected(false);
		}
		
	}
	/**去过的按钮*/
	private void initBtnWent() {
		// Same as initBtnWantGo but with goFlg, mWent and actionType "2" (went).
		String strWentBtn = String.format(getResources().getString(R.string.shop_went), mWent);
		shopGoneBtn.setText(strWentBtn);
		shopGoneBtn.setOnClickListener(v -> {

			String token = ((App)getApplication()).getToken();

			loadUserInfo();
			if (mUser == null) {
				return;
			}
			// With goFlg "1" and mWent 3 a tap gives "0" and 2 and sends GO_CANCEL.
			if (shopInfo.getGoFlg() != null && shopInfo.getGoFlg().equals("1")){
				shopGoneBtn.setSelected(false);
				shopInfo.setGoFlg("0");
				mWent --;
				new goThread(token, String.valueOf(1), shopId, mUser.getUserID(), "2", GO_CANCEL).start();
			} else {
				shopGoneBtn.setSelected(true);
				shopInfo.setGoFlg("1");
				mWent ++;
				new goThread(token, String.valueOf(1), shopId, mUser.getUserID(), "2", GO_ADD).start();
			}

			String wentText = String.format(getResources().getString(R.string.shop_went), mWent);
			shopGoneBtn.setText(wentText);
		});

		if (mUser != null && !TextUtils.isEmpty(mUser.getUserID())) {
			if (shopInfo.getGoFlg() != null && shopInfo.getGoFlg().equals("1")){
				shopInfo.setGoFlg("1");
				shopGoneBtn.setSelected(true);
			} else {
				shopInfo.setGoFlg("0");
				shopGoneBtn.setSelected(false);
			}
			String wentText = String.format(getResources().getString(R.string.shop_went), mWent);
			shopGoneBtn.setText(wentText);
		} else {
			shopGoneBtn.setSelected(false);
		}

	}

	/**
	 * Sends the want or went toggle off the UI thread; the answer goes to goDataLaunch.
	 */
	private class goThread extends Thread{

		private String token;
		private String targetType;
		private String targetId;
		private String userId;
		private String actionType;
		private String actionFlag;

		public goThread(String token, String targetType, String targetId, String userId, String actionType, String actionFlag){
			this.token = token;
			this.targetType = targetType;
			this.targetId = targetId;
			this.userId = userId;
			this.actionType = actionType;
			this.actionFlag = actionFlag;
		}

		@Override
		public void run() {
			mGoLogic.exeAddBuyCount(token, targetType, targetId, userId, actionType, actionFlag);
		}
	}

	/**
	 * Called before each want, went and inline like tap.
	 */
	private void loadUserInfo() {
		// Opens LoginActivity and clears mUser when the user, the user token or the user ID is
		// missing, so callers, which check only mUser for null, stop there.
		mUser = PropertyUtils.getUserInfo(this);
		mLoginToken = ((App)aty.getApplication()).getUserToken();
		if (mUser == null || TextUtils.isEmpty(mLoginToken) || TextUtils.isEmpty(mUser.getUserID())) {
		    Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            tracker("/Shop/Login/");
            mUser = null;
		}
	}

	/**
	 * 设置商铺信息
	 *
	 * @param s
	 */
	private void SetShopInfo(ShopInfo s) {
		// Runs on the UI thread from getResultHandler; the order matters because the nearby
		// rectangle and the button counts depend on the shop fields read here.
		if (s == null) {
			return;
		}

		setShopDetail(s); // 设置商铺详情
		setCoupon(s);
		// Products are built only while the pager is empty, so a later render keeps the existing
		// pages.
		if(productImageViewPager.getChildCount() == 0) {
			setPopularityProducts(s);
		}
		// 添加地图标识
		RaltaVanLocationModel userLocation = RaltaVanLocationUtil.get(this);
		// The map is set only when the user's location is in Japan, the shop has coordinates and
		// the Google network check reports it reachable.
		boolean atJapan = (userLocation != null) && (userLocation.atJapan()) && (!TextUtils.isEmpty(s.getGpsLatitude())) && (!TextUtils
				.isEmpty(s.getGpsLongitude()));
		if (atJapan) {
		    NetworkUtils.isGoogleNetwork(new ComputeGoogleNetworkCallBack() {
                
                @Override
                public void getResult(boolean islive) {
                    if (islive) {
                        // The callback thread is not the UI thread for certain, so the map update
                        // is posted to it.
                        runOnUiThread(() -> {
                            
                            if ((map != null) && (!TextUtils.isEmpty(s.getGpsLatitude())) && (!TextUtils
                                    .isEmpty(s.getGpsLongitude()))) {
                            	LatLng shop = new LatLng(Double.valueOf(s.getGpsLatitude()), Double.valueOf(s.getGpsLongitude()));
                                map.setCurrentCenter(String.valueOf(shop.latitude), String.valueOf(shop.longitude));
                                map.setShopInfo(s);
                            }
                        });
                        
                    }
                }
            });
		}

		// 计算附近范围并加载附近店铺
		if (!TextUtils.isEmpty(s.getGpsLatitude()) && !TextUtils.isEmpty(s.getGpsLongitude())) {
			// The rectangle is kept in nearByRectF for the more-nearby button; without coordinates
			// the failure message hides the nearby section.
			nearByRectF = GPSInfoProvider.getNearbyRange(Double.valueOf(s.getGpsLatitude()), Double.valueOf(s.getGpsLongitude()), 1.0);
			loadNearbyShops(nearByRectF.getSouthwestLongitude(), nearByRectF.getSouthwestLatitude(), nearByRectF.getNortheastLongitude() ,nearByRectF.getNortheastLatitude());
		} else {
			handler.obtainMessage(WHAT_GET_SHOPS_FAILURE).sendToTarget();
		}

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		try {
			// A null or non-numeric wantNum or goNum becomes 0 instead of failing the render.
			mWantGo = Integer.valueOf(s.getWantNum());
		} catch(Exception e) {
			mWantGo = 0;
		}
		initBtnWantGo();
		try {
			mWent = Integer.valueOf(s.getGoNum());
		} catch(Exception e) {
			mWent = 0;
		}
		initBtnWent();
		
	}

	private RangeRectF nearByRectF;

	@SuppressLint("InflateParams")
	private void setPopularityProducts(ShopInfo s) {
		List<Product> productList = s.getPopularityProducts();
		if (productList == null || productList.isEmpty()) {
			popularProductLayout.setVisibility(View.GONE);
			return;
		}

		popularProductLayout.setVisibility(View.VISIBLE);
		if(list.size() != 0) {
			list.clear();
		}
		RelativeLayout relativeLayout;
		TextView tvCaption;
		TextView tvComment;
		ImageView productImg;
		Button button;

		List<String> commentList = new ArrayList<String>();
		int height = 0; //存放area高度
		for(Product product : productList) {
			if(product.getShopComment() != null && !product.getShopComment().isEmpty()) {
				commentList.add(product.getShopComment());
			}
		}

		// 在下面设置ViewPager的LayoutParams作准备
		int commentHeight = (int)aty.getResources().getDimension(R.dimen.popularity_product_comment_height);
		// The dimension resources give the row heights used in the page height sum.
		int captionHeight = (int)aty.getResources().getDimension(R.dimen.popularity_product_caption_height);
		int buttonHeight = (int)aty.getResources().getDimension(R.dimen.popularity_product_button_height);
		int margin = (int)aty.getResources().getDimension(R.dimen.margin_0_level);

		for(Product product : productList) {
			int h = 0;
			relativeLayout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.shop_info_popluar_product_layout, null);

			productImg = (ImageView)relativeLayout.findViewById(R.id.productImg);

			tvComment = (TextView)relativeLayout.findViewById(R.id.productContent);
			button = (Button)relativeLayout.findViewById(R.id.popularProductBtn);
			tvCaption = (TextView)relativeLayout.findViewById(R.id.productCaption);

			String itemId = product.getProductId();
			String itemNameJP = product.getProductNameJP();
			String imgUrl = product.getProductImage1();
			String itemCaption = product.getProductImageCaption1();
			String comment = product.getShopComment();

			kjb.display(productImg, imgUrl, loadingBitmap);
			// The image view takes the placeholder bitmap's size, so the height sum does not
			// depend on when the real image arrives.
			productImg.getLayoutParams().width = loadingBitmap.getWidth();
			productImg.getLayoutParams().height = loadingBitmap.getHeight();

			h += productImg.getLayoutParams().height;
			// 添加一个商品的评论
			if(comment != null && !comment.isEmpty()) {
				tvComment.setText(comment);
			}
			tvComment.setVisibility(View.VISIBLE);
			// 设置在ViewPager LayoutParams所需要的高度
			h += commentHeight + margin;

			// 添加一个个商品的caption
			if(itemCaption != null && !itemCaption.isEmpty()) {
				tvCaption.setText(itemCaption);
			}
			tvCaption.setVisibility(View.VISIBLE);
			// 设置在ViewPager LayoutParams所需要的高度
			h += captionHeight + margin;

			// 添加一个商品的图片/查看更多的按钮
			// 是餐饮,不显示"查看更多"按钮
			if(Arrays.asList(s.getCategoryStep1Id().split(",")).indexOf(CATEGORY_FOOD_FLAG)!=-1){
				// INVISIBLE keeps the button's slot in the layout, but its height is left out of
				// h.
				button.setVisibility(View.INVISIBLE);
			} else {  // 不是餐饮,显示"查看更多"按钮
				h += buttonHeight + margin;
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener((v) -> {
					Intent intent = new Intent();
					intent.setClass(aty, ProductDetailActivity.class);
					intent.putExtra("ShopInfo", s);
					intent.putExtra("shopId", s.getShopId());
					intent.putExtra("PRODUCTID", itemId);
					intent.putExtra("INTENT_EXTRA_NAME_PRODUCT_NAME_JP", itemNameJP);
					intent.putExtra("PRODUCTFLAG", "1");
					intent.putExtra("popularFlag", "2");
					if ("1".equals(favoriteFlag)) {
						intent.putExtra("favoriteFlag", "2");
					}
					ActivityUtils.skipActivity(aty, intent);
				});
			}

			list.add(relativeLayout);

			// 改變ViewPager高度,调整数据
			if(height < h) {
				// Keeps the largest page height, so every page fits in the one pager height.
				height = h;
			}
		}

		// The cast requires the pager's parent to be a FrameLayout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) productImageViewPager.getLayoutParams();
		params.height = height;
		productImageViewPager.setLayoutParams(params);
		
		setViewPager(productImageViewPager, list);

		// Each page change moves the highlighted dot.
		productImageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				changePointView(position);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});


	}


	/**
	 * Serves prebuilt views; instantiateItem detaches a view before adding it again, destroyItem
	 * keeps pages attached, and pages match their views by identity.
	 */
	private void setViewPager(ViewPager viewPager, List<View> views) {
		pagerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				if (container != null){
					// Removing first avoids adding a view that already has this container as its
					// parent.
					container.removeView(views.get(position));
				}
				container.addView(views.get(position));
				return views.get(position);}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
			}
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}
		};
		viewPager.setAdapter(pagerAdapter);
		viewPager.requestDisallowInterceptTouchEvent(true);

		// Only the product pager gets dots.
		if(viewPager == productImageViewPager && views.size() > 0) {
			initGalleryPoint(views.size());
		}


		// Only the coupon pager gets a listener that keeps selectedCouponIndex and the arrows in
		// step with swipes.
		if(viewPager == couponViewPager) {
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					selectedCouponIndex = position;
					setLeftRightBtnStatus();
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
	}

	/**
	 * After saving, the favorite button shows the "on" image and cannot be tapped again.
	 */
	private void setAddFavoriteStatus() {
		ivFavoriteState.setImageResource(R.drawable.shop_info_fav_on);
		ivFavoriteState.setClickable(false);
		ivFavoriteState.setEnabled(false);
	}

	/**
	 * 设置优惠券左右切换按钮起点时和终点时的样式
	 */
	private void setLeftRightBtnStatus() {
		// With three coupons, index 0 hides left, index 2 hides right, and index 1 shows both;
		// with one coupon both are hidden.
		if (selectedCouponIndex >= couponViewPager.getAdapter().getCount() - 1){
			rightArrow.setVisibility(View.GONE);
		} else {
			rightArrow.setVisibility(View.VISIBLE);
		}
		if (selectedCouponIndex <= 0){
			leftArrow.setVisibility(View.GONE);
		} else {
			leftArrow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.i("onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// When this is the only activity KJActivityManager counts, such as when opened straight
		// from a push, closing it starts the app's launch intent with CLEAR_TOP.
		int actionCount = KJActivityManager.create().getCount();
		Logger.i(actionCount);
		if (1 == actionCount) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		super.onDestroy();
	}

	/**
	 * 设置店铺详情
	 *
	 * @param s
	 *            店铺对象
	 */
	private void setShopDetail(final ShopInfo s) {

		// 设置店铺图片
		ImageView ivShopImage = (ImageView) findViewById(R.id.iv_shop_info_shopImage);
		// Each detail row and its divider are shown only when the value is non-empty; a missing
		// shop image shows no_image.
		if (s.getShopImage() == null || s.getShopImage().length() == 0) {
			Drawable d = self.getResources().getDrawable(R.drawable.no_image);
			ivShopImage.setImageDrawable(d);
		} else {
			kjb.display(ivShopImage, s.getShopImage(), loadingBitmap, true);
		}
		// 设置店铺
		TextView tvShopName = (TextView) findViewById(R.id.tv_shop_info_shopName);
		tvShopName.setText(s.getShopName());
		TextView tvAppeal = (TextView) findViewById(R.id.tv_shop_info_appeal);
		final String appeal = s.getAppeal() == null ? "" : s.getAppeal();
		tvAppeal.setText(appeal);
		tvAppeal.setVisibility(TextUtils.isEmpty(appeal) ? View.GONE : View.VISIBLE);
		TextView tvDetailAppeal = (TextView) findViewById(R.id.tv_shop_info_detail_appeal);
		final String detailAppeal = s.getDetailAppeal() == null ? "" : s.getDetailAppeal();
		tvDetailAppeal.setText(detailAppeal);
		tvDetailAppeal.setVisibility(TextUtils.isEmpty(detailAppeal) ? View.GONE : View.VISIBLE);
		TextView tvDetailAppealJP = (TextView) findViewById(R.id.tv_shop_info_detail_appeal_jp);
		final String detailAppealJP = s.getDetailAppealJP()== null ? "" : s.getDetailAppealJP();
		tvDetailAppealJP.setText(detailAppealJP);
		tvDetailAppealJP.setVisibility(TextUtils.isEmpty(detailAppealJP) ? View.GONE : View.VISIBLE);
		LinearLayout llAppealLine = (LinearLayout) findViewById(R.id.ll_shop_info_detail_appeal_line);
		// The separator line stays hidden; the appeal block appears when any of the three appeal
		// texts is non-empty.
		llAppealLine.setVisibility(View.GONE);
		LinearLayout llAppeal = (LinearLayout) findViewById(R.id.ll_shop_info_appeal);
		if (!TextUtils.isEmpty(appeal) || !TextUtils.isEmpty(detailAppeal) || !TextUtils.isEmpty(detailAppealJP)) {
			llAppeal.setVisibility(View.VISIBLE);
		} else {
			llAppeal.setVisibility(View.GONE);
		}

		TableRow shopNameRow = (TableRow) findViewById(R.id.shopNameRow);
		View line = findViewById(R.id.shopNameRowDriver);
		TextView shopNameValue = (TextView) findViewById(R.id.tr_tv_shop_detail_shop_name);
		shopNameRow.setVisibility(TextUtils.isEmpty(s.getShopName()) ? View.GONE : View.VISIBLE);
		line.setVisibility(TextUtils.isEmpty(s.getShopName()) ? View.GONE : View.VISIBLE);
		shopNameValue.setText(s.getShopName());

		//免外国人消费税
		TextView freeTax = (TextView) findViewById(R.id.shop_infor_freeTax);
		String freeTaxContent="";
		// Only freeTax equal to FREE_TAX_FLAG fills the text, which then shows the row and its
		// line.
		if (FREE_TAX_FLAG.equals(s.getFreeTax())) {
			freeTaxContent = getString(R.string.freeTax_yes);
		}
		if(!TextUtils.isEmpty(freeTaxContent)) {
			freeTax.setText(freeTaxContent);
			findViewById(R.id.freeTaxRow).setVisibility(View.VISIBLE);
			findViewById(R.id.freeTaxLine).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.freeTaxRow).setVisibility(View.GONE);
			findViewById(R.id.freeTaxLine).setVisibility(View.GONE);
		}

		TableRow tr_shop_detail_address = (TableRow) findViewById(R.id.shopAddressRow);
		TextView tv_shop_detail_address = (TextView) findViewById(R.id.tr_tv_shop_detail_address);
		View tv_shop_detail_address_driver = findViewById(R.id.shopAddressRowDriver); // 分割线
		// 显示店铺地址
		String address = MyNaviUtils.getShopAddress(s);

		tr_shop_detail_address.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
		tv_shop_detail_address_driver.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
		tv_shop_detail_address.setText(address);

		// 预算

		TextView budget = (TextView) findViewById(R.id.tr_tv_shop_detail_budget);
		TableRow trBudget = (TableRow) findViewById(R.id.budgetRow);
		LinearLayout llBudget = (LinearLayout) findViewById(R.id.budgetLine);
		// The budget row shows when MyNaviUtils returns text; its button converts currency.
		String budgetText = MyNaviUtils.getShopBudgetDetail(self, s);
		if (TextUtils.isEmpty(budgetText)) {
			trBudget.setVisibility(View.GONE);
			llBudget.setVisibility(View.GONE);
		} else {
			trBudget.setVisibility(View.VISIBLE);
			budget.setText(budgetText);
			llBudget.setVisibility(View.VISIBLE);
			Button ceBtn = (Button) findViewById(R.id.tr_btn_shop_detail_ce);
			ceBtn.setOnClickListener((v) -> {
				// The day budget is used unless it is empty or "0"; with day "0" and night "5000"
				// the exchange screen gets "5000".
				String money = (!TextUtils.isEmpty(s.getPerBudgetDay()) && !"0".equals(s.getPerBudgetDay())) ? s.getPerBudgetDay() : s.getPerBudgetNight();
					Intent intent = new Intent();
					intent.setClass(this, CurrencyExchangeActivity.class);
					intent.putExtra("MONEY", money);
					startActivity(intent);
					tracker("/Exchange/Shop/");
			});
		}

		final View reserveLine = findViewById(R.id.shopResLine);
		TableRow tr_shop_info_res = ((TableRow) findViewById(R.id.shopResRow));
		Button reserve = ((Button) findViewById(R.id.tr_btn_shop_res_detail));
		// displayResArea holds a View visibility value (VISIBLE or GONE); the scroll listener fades
		// the icons only when it is VISIBLE.
		displayResArea = !TextUtils.isEmpty(s.getAppointUrl()) && !Constants.NULL.equals(s.getAppointUrl()) ? View.VISIBLE : View.GONE;
		// The reserve line, the row and the floating icon share one visibility; an appoint URL
		// equal to Constants.NULL counts as absent.
		reserveLine.setVisibility(displayResArea);
		tr_shop_info_res.setVisibility(displayResArea);
		ivReserve.setVisibility(displayResArea);
		if (displayResArea == View.VISIBLE) {
            reserve.setOnClickListener(v -> {
				exeOnclickResrve();

                String eventCategory = "detailShop_reserve";
                trackerEvent(eventCategory, "tap", s.getShopId() + "," + s.getShopName() + "," + s.getAppointExperFlg());
            });
            ivReserve.setOnClickListener(v -> {
					exeOnclickResrve();
					
					String eventCategory = "detailShop_reserve";
                    trackerEvent(eventCategory, "tap", s.getShopId() + "," + s.getShopName() + "," + s.getAppointExperFlg());
            });
		}
		// The deposit icon shows when the ecbo space id is set and not Constants.NULL; a tap looks
		// up the cloak shop on a separate thread.
		displayResAreaCloak = !TextUtils.isEmpty(s.getEcboSpaceId()) && !Constants.NULL.equals(s.getEcboSpaceId()) ? View.VISIBLE : View.GONE;
		iv_deposit.setVisibility(displayResAreaCloak);
		if(displayResAreaCloak == View.VISIBLE) {
			iv_deposit.setOnClickListener((v) -> {
				new getShopMsgThread(s.getEcboSpaceId()).start();
			});
		}
			
		final TextView shopPhone = (TextView) findViewById(R.id.tr_tv_shop_detail_phone);
		final TableRow trPhone = (TableRow) findViewById(R.id.shopPhoneRow);
		final View llPhone = findViewById(R.id.shopPhoneLine);
		// Phone row and line hide together when there is no tel.
		trPhone.setVisibility(TextUtils.isEmpty(s.getTel()) ? View.GONE : View.VISIBLE);
		llPhone.setVisibility(TextUtils.isEmpty(s.getTel()) ? View.GONE : View.VISIBLE);
		shopPhone.setText(s.getTel());

		TableRow tr_shop_detail_businesshours = (TableRow) findViewById(R.id.shopBusinesshoursRow);
		View tr_shop_detail_businesshours_line = findViewById(R.id.shopBusinesshoursLine);
		TextView tv_shop_detail_businesshours = (TextView) findViewById(R.id.tr_tv_shop_detail_businesshours);
		tr_shop_detail_businesshours.setVisibility(TextUtils.isEmpty(s.getShopTime()) ? View.GONE : View.VISIBLE);
		tr_shop_detail_businesshours_line.setVisibility(TextUtils.isEmpty(s.getShopTime()) ? View.GONE : View.VISIBLE);
		tv_shop_detail_businesshours.setText(s.getShopTime());

		TableRow tr_shop_detail_closed = (TableRow) findViewById(R.id.shopClosedRow);
		View tr_shop_detail_closed_line = findViewById(R.id.shopClosedLine);
		TextView tv_shop_detail_closed = (TextView) findViewById(R.id.tr_tv_shop_detail_closed);
		tr_shop_detail_closed.setVisibility(TextUtils.isEmpty(s.getHolidays()) ? View.GONE : View.VISIBLE);
		tr_shop_detail_closed_line.setVisibility(TextUtils.isEmpty(s.getHolidays()) ? View.GONE : View.VISIBLE);
		tv_shop_detail_closed.setText(s.getHolidays());
		
		TableRow tr_shop_detail_type = (TableRow) findViewById(R.id.shopTypeRow);
		View tr_shop_detail_type_line = findViewById(R.id.shopTypeLine);
		TextView tv_shop_detail_type = (TextView) findViewById(R.id.tr_tv_shop_detail_type);
		String categoryStr = MyNaviUtils.getShopCategory(self, s);
		tr_shop_detail_type.setVisibility(TextUtils.isEmpty(categoryStr) ? View.GONE : View.VISIBLE);
		tr_shop_detail_type_line.setVisibility(TextUtils.isEmpty(categoryStr) ? View.GONE : View.VISIBLE);
		tv_shop_detail_type.setText(categoryStr);

		// 支付方式
		TableRow tr_shop_detail_credit_card = (TableRow) findViewById(R.id.shopCardRow);
		View tr_shop_detail_credit_card_line = findViewById(R.id.shopCardLine);
		LinearLayout tv_shop_detail_credit_card = (LinearLayout) findViewById(R.id.tr_tv_shop_detail_credit_card);
		tr_shop_detail_credit_card.setVisibility(View.GONE);
		tr_shop_detail_credit_card_line.setVisibility(View.GONE);
		// Card-pay codes pick rows: ids 1 to 99 show the credit card row, 100, 101 and 102 the
		// transit e-money row, and "200" the language row; "5,101" shows card and transit but not
		// language.
		if (!TextUtils.isEmpty(s.getCardPay())) {
			String[] cardPayArray = s.getCardPay().split(",");
			if (cardPayArray.length > 0) {
				for (String item : cardPayArray) {
					try {
						// Non-numeric items throw and are skipped.
						int id = Integer.valueOf(item);
						if ((id > 0) && (id < 100)) {
							// 含有信用卡
							tr_shop_detail_credit_card.setVisibility(View.VISIBLE);
							tr_shop_detail_credit_card_line.setVisibility(View.VISIBLE);
							break;
						}
					} catch (Exception e) {
					}
				}
			}

			MyNaviUtils.setShopCardBreak(self, tv_shop_detail_credit_card, cardPayArray);

			// 交通系电子货币
			TableRow tr_shop_detail_pay = (TableRow) findViewById(R.id.shopPayRow);
			View tr_shop_detail_pay_line = findViewById(R.id.shopPayLine);
			LinearLayout tv_shop_detail_pay = (LinearLayout) findViewById(R.id.tr_tv_shop_detail_payment);
			tr_shop_detail_pay.setVisibility(View.GONE);
			tr_shop_detail_pay_line.setVisibility(View.GONE);
			if (cardPayArray.length > 0) {
				for (String item : cardPayArray) {
					try {
						int id = Integer.valueOf(item);
						// Transit codes are checked separately from the credit card range, which
						// stops at 99.
						if (id == 100 || id == 101 || id == 102) { // 判断是否是交通系列
							tr_shop_detail_pay.setVisibility(View.VISIBLE);
							tr_shop_detail_pay_line.setVisibility(View.VISIBLE);
							break;
						}
					} catch (Exception e) {
					}
				}
			}
			MyNaviUtils.setShopPayBreak(self, tv_shop_detail_pay, s.getCardPay().split(","));

			// 对应语言
			TableRow tr_shop_detail_languages = (TableRow) findViewById(R.id.shopLanguageRow);
			View tr_shop_detail_languages_line = findViewById(R.id.shopLanguageLine);
			LinearLayout tv_shop_detail_languages = (LinearLayout) findViewById(R.id.tr_tv_shop_detail_language);
			tr_shop_detail_languages.setVisibility(View.GONE);
			tr_shop_detail_languages_line.setVisibility(View.GONE);

			try {
				for (String item : cardPayArray) {
					// The language row is shown on an exact string match with "200".
					if (String.valueOf(200).equals(item)) {
						tr_shop_detail_languages.setVisibility(View.VISIBLE);
						tr_shop_detail_languages_line.setVisibility(View.VISIBLE);
						break;
					}
				}
			} catch (Exception e) {
			}
			MyNaviUtils.setShopLanguageBreak(self, tv_shop_detail_languages, s.getCardPay().split(","));
		}

		TableRow tr_shop_detail_url = (TableRow) findViewById(R.id.shopUrlRow);
		View tr_shop_detail_url_line = findViewById(R.id.shopUrlLine);
		TextView tv_shop_detail_url = (TextView) findViewById(R.id.tr_tv_shop_detail_url);
		tr_shop_detail_url.setVisibility(TextUtils.isEmpty(s.getUrl()) ? View.GONE : View.VISIBLE);
		tr_shop_detail_url_line.setVisibility(TextUtils.isEmpty(s.getUrl()) ? View.GONE : View.VISIBLE);
		tv_shop_detail_url.setText(s.getUrl());
		
		//交通信息
		TextView shopTraffic = (TextView)findViewById(R.id.tr_tv_shop_detail_traffic);
		// Empty traffic info hides the text view; otherwise it shows the text.
		if (TextUtils.isEmpty(s.getTrafficInfo())) {
			shopTraffic.setVisibility(View.GONE);
		} else {
			shopTraffic.setText(s.getTrafficInfo());
		}

		// 获取图集数量，为纳入图集按钮的显示
		final int albumCount = (s.getAlbumItems() != null) ? s.getAlbumItems().size() : 0;

		// 根据图集数量显示入口图标
		albumBtn.setVisibility((albumCount != 0) ? View.VISIBLE : View.GONE);
	}

	/**
	 * Cloak shop found by getShopMsgThread; LoginActivity gets it when the user is not logged in.
	 */
	CloakShop mCloakShop;	// 寄存店铺信息
	/**
	 * Loading view for the cloak flow, kept apart from loading so each flow dismisses its own.
	 */
	LoadingView mLoading;	// 加载进度对话框

	/**
	 * Looks up the cloak shop for the ecbo space id off the UI thread; a result continues in
	 * exeOnclickEcboSpace, and none shows ecbo_id_nofind.
	 */
	private class getShopMsgThread extends Thread {

		private String shopId;	// 寄存场所ID

		getShopMsgThread (String shopId) {
			this.shopId = shopId;
		}

		@Override
		public void run() {
			// The stored temporary user JWT is sent with the lookup.
			String token = ((App) aty.getApplication()).getToken();	// 获取凭证
			String tempUserJwt = ((App) aty.getApplication()).getTempUserJwt();	// 获取临时用户的jwt
			GetCloakShopLogic logic = new GetCloakShopLogic();
			logic.setDelegate(new IDataLaunch() {

				@Override
				public void launchNoData() {
				}

				@Override
				public void launchDataError(ErrorInfo errorInfo) {
					if (mLoading != null && mLoading.isShowing()) {
						mLoading.dismiss();
					}

				}

				@Override
				public void launchData(ResponseInfo responseInfo) {
					mCloakShop = (CloakShop) responseInfo.getData();

					// exeOnclickEcboSpace runs here on the worker thread and posts its own UI
					// work.
					if (mCloakShop != null) {
						exeOnclickEcboSpace();
					} else {
						// A Toast needs a Looper, so it is shown on the UI thread rather than on
						// this worker thread.
						runOnUiThread(() -> ToastUtil.showToast(ShopInfoActivity.this, getString(R.string.ecbo_id_nofind)));
					}
					if (mLoading != null && mLoading.isShowing()) {
						mLoading.dismiss();
					}
				}
			});	// 设置获取店铺信息的结果接口

			logic.GetCloakShopLogic(shopId, token, tempUserJwt);	// 调用存储柜-获取支持该店铺的柜子信息接口
			super.run();
		}

	}

	/** 执行点击寄存按钮的处理 */
	private void exeOnclickEcboSpace() {
		// The tracking label ends in ",2" here, while the footer cloak tap ends in ",1".
		String eventCategory = "detailShop_movereserve";
		User user = PropertyUtils.getUserInfo(this);
		Intent intent = new Intent();
		trackerEvent(eventCategory, "tap", shopInfo.getShopId() + "," + shopInfo.getShopName() + ",2");
        
		try {
			// Id and Japanese name are joined without a separator: "12" and "Cafe" give
			// "/Cloak-reservation/Mynavishop/12Cafe".
			tracker("/Cloak-reservation/Mynavishop/" + shopId + shopNameJP);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		// A logged-in user is registered for the cloak service on a new thread; others go to login
		// with the cloak shop and from_page cloak_page.
		if (user!=null&&!TextUtils.isEmpty(user.getUserID())) {

			// 开启异步进程进行处理
			Thread thread = new Thread(() -> {
				// The loading view has to be shown on the UI thread, so it is posted before
				// registration starts.
				aty.runOnUiThread(() -> {
					if (mLoading == null) {
						mLoading = new LoadingView(ShopInfoActivity.this);
					}
					if ((mLoading != null) && (!mLoading.isShowing())) {
						mLoading.show();
					}
				});

				// 开始用户注册
				RegisteCloakUserLogic logic = new RegisteCloakUserLogic(new IDataLaunch() {

					@Override
					public void launchData(ResponseInfo responseInfo) {
						Message msg = handler.obtainMessage();
						// A non-null JWT is stored in App and reported as 100; handler passes it
						// to CloakUserLaunchListener.
						String userJWT = ((RegisteCloakUserResponse) responseInfo.getData()).getJwt();
						if (userJWT != null) {
							((App) aty.getApplication()).setTempUserJwt(userJWT);
							msg.what = 100;
							msg.obj = responseInfo;
							handler.sendMessage(msg);
						}
					}

					@Override
					public void launchNoData() {
						if (mLoading != null && mLoading.isShowing()) {
							mLoading.dismiss();
						}
					}

					@Override
					public void launchDataError(ErrorInfo errorinfo) {
						Message msg = handler.obtainMessage();
						msg.what = 999;
						msg.obj = errorinfo;
						handler.sendMessage(msg);
					}
				});
				String token = ((App) aty.getApplication()).getToken(); // 获取凭证
				logic.exeUserRegiste(user.getUserID(), token);

			});

			thread.start();

		} else {
			// Intent is created at the start but only used on this branch.
			intent.setClass(this, LoginActivity.class);
			intent.putExtra("targetCloakShop", mCloakShop);
			intent.putExtra("from_page", "cloak_page");//跳转来源
			//智能寄存登录
			startActivity(intent);
		}
	}

	private void exeOnclickResrve() {
		// Opens the appoint URL in the web view; the URL is also passed as the GA name.
		final String Url = shopInfo.getAppointUrl();
		Intent intent = new Intent(this, CommonWebViewActivity.class);
		intent.putExtra("WebURLName", getString(R.string.shop_res));
		intent.putExtra("WebURL", Url);
		intent.putExtra("GAName", Url);

		startActivity(intent);
	}

	/**
	 * 设置优惠券
	 *
	 * @param s
	 */
	@SuppressLint("InflateParams")
    private void setCoupon(final ShopInfo s) {
		// 获取店铺优惠
		List<Coupon> coupons = s.getCoupons();
		// Without coupons the whole coupon area hides; otherwise the pages are rebuilt from
		// scratch on each call.
		if (coupons == null || coupons.isEmpty()) {
			couponLayout.setVisibility(View.GONE);
			return;
		}
		couponLayout.setVisibility(View.VISIBLE);

		// 添加多个优惠券
		List<View> list = new ArrayList<>();
		LinearLayout llCoupon;
		TextView tvCouponInfo;
		TextView tvCouponLimit;
		TextView tvCouponAttent;
		Button btnDownloadCoupon;
		for (Coupon c : coupons) {
			llCoupon = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.shop_info_coupon_layout, null);
			String couponInfo = MyNaviUtils.getCouponInfo(this, c);
			tvCouponInfo = (TextView) llCoupon.findViewById(R.id.tv_shopCouponInfo);
			tvCouponInfo.setText(couponInfo);
			tvCouponLimit = (TextView) llCoupon.findViewById(R.id.tv_shopCouponLimit);
			String dateFormat = aty.getString(R.string.shop_coupon_date_format);
			// Validity text: the mycoupon_date label, a newline, then start and end formatted with
			// shop_coupon_date_format and joined by the connector string.
			String couponDate = aty.getString(R.string.mycoupon_date) + "\n" +
			        MyNaviUtils.getDate(c.getStartTime(), dateFormat) +
			        aty.getString(R.string.shop_coupon_date_connector) +
			        MyNaviUtils.getDate(c.getEndTime(), dateFormat);
			tvCouponLimit.setText(couponDate);

			tvCouponAttent = (TextView) llCoupon.findViewById(R.id.tv_shopCouponAttent);
			tvCouponAttent.setText(c.getUseAttent());
			btnDownloadCoupon = (Button) llCoupon.findViewById(R.id.btn_downloadCoupon);
			// A coupon stored locally, or one already in downloadedCouponSet, shows the lookup
			// label instead of download.
			if (couponsLogic.getDownloadCouponCountById(c.getCouponId(), s.getShopId()) > 0) {

				btnDownloadCoupon.setText(R.string.coupon_btn_lookup);
				downloadedCouponSet.add(c.getCouponId());
			} else if (downloadedCouponSet.contains(c.getCouponId())) {
				btnDownloadCoupon.setText(R.string.coupon_btn_lookup);
			}

			// For a downloaded coupon, online use checks it on the server and offline use opens
			// the local copy; otherwise the coupon is downloaded and tracked.
			btnDownloadCoupon.setOnClickListener((v) -> {
				final Coupon coupon = c;
				if (downloadedCouponSet.contains(coupon.getCouponId())) {// 查看优惠

					// The clicked view is passed so a failed request can make it clickable again.
					if (SystemTool.isCheckNet(self)) {
						progressDialog = ProgressDialog.show(aty, null, getString(R.string.loading));
						progressDialog.setCancelable(true);
						new CheckCoupon(coupon, s.getShopId(), v).start();
					} else {
						// The offline lookup uses the field shopId, not the shop object's id.
						String couponIdStr = coupon.getCouponId();
						boolean hasCoupon = true;
						if (couponIdStr != null && StringUtils.isNumber(couponIdStr)) {
							hasCoupon = startCouponDetailActivityByLocalData(Integer.valueOf(couponIdStr), Integer
									.valueOf(shopId));
						}
						if (!hasCoupon) {
							sendMessage(HANDLE_CHECK_COUPON_DELETE);
						}
					}
				} else {// 下载优惠
					// The progress dialog is cancelable, and the result callback also cancels it.
					progressDialog = ProgressDialog.show(aty, null, getString(R.string.loading));
					progressDialog.setCancelable(true);
					new DownloadCoupon(coupon, s.getShopId(), v).start();

					// 给出详细 Label 和 action
					String eventCategory = "detailShop_coupon";
					trackerEvent(eventCategory, "download",
					        s.getShopId() + "," + coupon.getCouponId());
				}
			});

			list.add(llCoupon);
		}
		// setViewPager also installs the listener that keeps selectedCouponIndex in step with
		// swipes.
		setViewPager(couponViewPager, list);
		
		// 设置优惠券的位置
		if (this.selectedCouponIndex != 0){
			// Restores the saved page; with three coupons and index 2, left shows and right hides.
			couponViewPager.setCurrentItem(this.selectedCouponIndex);
			leftArrow.setVisibility(View.VISIBLE);
			if (this.selectedCouponIndex < list.size() - 1){
				rightArrow.setVisibility(View.VISIBLE);
			} else {
				rightArrow.setVisibility(View.GONE);
			}
		} else {
			// At index 0 left hides, and right shows only when there is more than one coupon.
			leftArrow.setVisibility(View.GONE);
			if (list.size() == 1){
				rightArrow.setVisibility(View.GONE);
			} else {
				rightArrow.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	/** 点赞 */
	@Override
	public void clickPraise(CommentItem item) {
		// Called from CommentListAdapter; a null item is ignored.
		commentPraise = item;
		if (commentPraise == null) {
			return;
		}
		if (verificationLogin()) {
			String token = ((App) getApplication()).getToken();
			// The flag flips before the request, and launchData's COMMAND_LIKE branch moves the
			// count to match when the answer arrives.
			commentPraise.setLikeFlg(TextUtils.isEmpty(commentPraise.getLikeFlg())
					|| commentPraise.getLikeFlg().equals("0") ? "1" : "0");
			// This activity is the thread's delegate, so the result enters launchData.
			API_ClickPraiseThread clickpraisethread = new API_ClickPraiseThread(this,
					token, String
					.valueOf(commentPraise.getCommentId()), mUser.getUserID(), String.valueOf(commentPraise.getLikeFlg()));
			clickpraisethread.setDelegate(this);
			clickpraisethread.start();
		}
		
	}

	/**
	 * 根据当前店铺坐标搜索附近店铺信息
	 * @param southwestLongitude 西南经度
	 * @param southwestLatitude 西南纬度
	 * @param northeastLongitude 东北经度
	 * @param northeastLatitude 东北纬度
	 */
	private void loadNearbyShops(final String southwestLongitude, final String southwestLatitude, final String northeastLongitude,final String northeastLatitude) {

		// Runs on a new thread; the result or failure goes to handler as WHAT_GET_SHOPS_SUCCESS or
		// WHAT_GET_SHOPS_FAILURE.
		new Thread(() -> {
			App app = App.getInstance();
			ShopByLocationRequest request = new ShopByLocationRequest();
			request.setToken(app.getToken());
			request.setSortFlag("1");
			// Arguments arrive longitude first but are sent latitude first: southwest (lat 35.6,
			// lng 139.7) becomes "35.6,139.7".
			request.setStart(southwestLatitude + "," + southwestLongitude);
			request.setEnd(northeastLatitude + "," + northeastLongitude);
			try {
				ShopByLocationResponse res = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

				// A code other than -1 counts as success, and so does a "NoResult" message, which
				// hands handler whatever shop list came back.
				if (res != null && (res.getCode() != -1 || "NoResult".equals(res.getMsg()))) {
					// 通知Handler
					List<Shop> shopInfos = res.getShops();
					Message msg = handler.obtainMessage(WHAT_GET_SHOPS_SUCCESS,shopInfos);
					msg.sendToTarget();
				} else {
					// Throwing sends other responses through the same catch, and the catch posts
					// the failure message.
					throw new SocketException();
				}
			} catch(Exception e) {
				handler.obtainMessage(WHAT_GET_SHOPS_FAILURE).sendToTarget();

				e.printStackTrace();
			}
		}).start();
	}


	
	/**
	 * Draws one dot per product page with the first marked current; one page or none hides the dot
	 * row.
	 */
	private void initGalleryPoint(int sum) {
        LinearLayout gallery_linear = (LinearLayout) findViewById(R.id.popproduct_gallery_point_linear);
        // 清空所有view
        gallery_linear.removeAllViews();
        
        // A single page needs no dots.
        if (sum <= 1){
            gallery_linear.setVisibility(View.GONE);
            return;
        }

        for (int j = 0; j < sum; j++) {
            ImageView im = new ImageView(this);
            if (j == 0) {
                im.setBackgroundResource(R.drawable.feature_point_cur);
            } else {
                im.setBackgroundResource(R.drawable.feature_point);
            }
            gallery_linear.addView(im); // 将小圆点加入view
        }
    }

	/**
	 * Clears the dot at positon and marks the new one, then records it as the next previous.
	 */
	private void changePointView(int position) {
		LinearLayout gallery_linear = (LinearLayout) findViewById(R.id.popproduct_gallery_point_linear);
		View previousView = gallery_linear.getChildAt(positon);
		View currentView = gallery_linear.getChildAt(position);
        
        // When either dot is missing, positon is left unchanged.
        if (previousView == null || currentView == null){
            return;
        }

		ImageView im = (ImageView) previousView;
		ImageView currentIm = (ImageView) currentView;

		im.setBackgroundResource(R.drawable.feature_point);
		currentIm.setBackgroundResource(R.drawable.feature_point_cur);
		positon = position;
	}



	/**
	 * 抽取的一个 Toast 管理 的方法
	 *
	 * @param context
	 * @param msg
	 */
	private void showToast(Context context, String msg) {

		// The first call creates and shows the toast; later calls reuse it and show a different
		// message at once, or show the same message again only when the elapsed time exceeds
		// Toast.LENGTH_SHORT.
		if (toast == null) {
			// 第一次按时
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.show();
			// System.currentTimeMillis()这个是当前系统的时间戳
			oneTime = System.currentTimeMillis();

		} else {
			// 第二次按时
			twoTime = System.currentTimeMillis();

			// Same text as last time: it is shown again only after the gap.
			if (msg.equals(oldMsg)) {
				// 如果当前的消息和上一次消息相同
				if (twoTime - oneTime > Toast.LENGTH_SHORT) {
					toast.show();
				}

			} else {
				// 如果新旧消息不一样,更新一下旧消息
				oldMsg = msg;
				// New text replaces the old one in the shared toast and is remembered in oldMsg.
				toast.setText(msg);
				toast.show();
			}
		}
		// 更新到最新时间
		oneTime = twoTime;
	}

	private void showToast(Context context, int msgId) {
		String msg = context.getString(msgId);
		showToast(context, msg);
	}

	/**
	 * Dismisses only the main loading view; mLoading and progressDialog are closed elsewhere.
	 */
	private void closeLoadingDialog() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

	/**
	 * Checks on the server whether a downloaded coupon still exists; the result returns to this
	 * activity as CHECK_COUPON.
	 */
	private class CheckCoupon extends Thread {
		
		private Coupon coupon;
		private String shopId;
		private View view;
		
		public CheckCoupon(Coupon coupon, String shopId, View view) {
			this.coupon = coupon;
			this.shopId = shopId;
			this.view = view;
		}
		@Override
		public void run() {
			// Condition is an inner class of the logic, so it is created through that instance.
			RaltavanBaseLogic.Condition condition = couponsLogic.new Condition();
			condition.setToken(app.getToken());
			condition.setCouponId(coupon.getCouponId());
			condition.setShopId(shopId);
			couponsLogic.checkCoupon(condition, RaltavanBaseLogic.ACTION.CHECK_COUPON, view);
		}
	}

	/**
	 * Downloads a coupon off the UI thread; the result returns as DOWNLOAD_COUPON, and the view
	 * lets an error make the button clickable again.
	 */
	private class DownloadCoupon extends Thread {
		
		private Coupon coupon;
		private String shopId;
		private View view;
		
		public DownloadCoupon(Coupon coupon, String shopId, View view) {
			this.coupon = coupon;
			this.shopId = shopId;
			this.view = view;
		}

		@Override
		public void run() {
			try {
				RaltavanBaseLogic.Condition condition = couponsLogic.new Condition();
				condition.setToken(app.getToken()); // 设置凭证Token
				condition.setCouponId(coupon.getCouponId()); // 设置优惠券Id
				condition.setShopId(shopId); // 设置店铺Id
				// 获取GPS信息
				GPSInfoProvider gps = GPSInfoProvider.getInstance(getApplicationContext());
				gps.getLocation();

				// Position is added as "lat,lng" only when both values are known; otherwise the
				// request goes without it.
				Map<String, String> gpsMap = gps.myLocation();
				String myGPSLongitude = null; // 我的经度
				String myGPSLatitude = null;
				if (gpsMap != null) {
					myGPSLongitude = gpsMap.get("longitude"); // GPS 获得经,纬度
					myGPSLatitude = gpsMap.get("latitude");
				}
				if (myGPSLongitude != null && myGPSLatitude != null) {
					condition.setPositionInfo(myGPSLatitude + "," + myGPSLongitude);
				}
				// Exceptions from here on are swallowed, so a failure may leave the progress
				// dialog to the user's cancel.
				couponsLogic.downloadCoupon(condition, RaltavanBaseLogic.ACTION.DOWNLOAD_COUPON, view);
				
				trackerEvent("coupon", "download", coupon.getCouponId());
				
			} catch (Exception e) {
				
			}

		}
	}

	/**
	 * 判断时是否地图是否已经初始化过,如果没用初始化过,进行初始化
	 */

	boolean isInitMap = true;

	// 加载店铺信息
	class GetShopInfoThread extends Thread {
		/**
		 * Builds the shop request with token, shopId, the user id when logged in and the current
		 * position, then calls GetShopInfo; the result arrives in launchData or launchDataError as
		 * GET_SHOP_SINGLE, and a thrown exception is swallowed.
		 */
		@Override
		public void run() {
			try {
				RaltavanBaseLogic.Condition condition = getShopInfoLogic.new Condition();
				condition.setToken(app.getToken());
				condition.setShopId(shopId);
				// Sending the user id, when there is one, lets the server fill per-user fields
				// such as wantFlg and goFlg.
				condition.setUserId(mUser == null ? null : mUser.getUserID());

				// 获取GPS信息
				gps = GPSInfoProvider.getInstance(getApplicationContext());// 获取到
				// GPSInfoProvider
				// 对象
				gps.getLocation();

				gpsInfo = gps.myLocation();
				String longitude = null;
				String latitude = null;
				if (gpsInfo != null) {
					longitude = gpsInfo.get("longitude"); // GPS 获得经,纬度
					latitude = gpsInfo.get("latitude");
				}
				if (longitude != null && latitude != null) {
					condition.setPositionInfo(latitude + "," + longitude);
				}
				// The call runs on this thread, so the delegate callbacks also start here.
				getShopInfoLogic.GetShopInfo(condition, RaltavanBaseLogic.ACTION.GET_SHOP_SINGLE);
			} catch (Exception e) {
				// do nothing
			}
		}
	}

	/**
	 * msg.what codes for getResultHandler, posted from launchData, launchDataError and
	 * sendMessage.
	 */
	private static final int HANDLE_GET_INFO_SUCCESS = 1;
	private static final int HANDLE_GET_INFO_FAIL = 2;
	private static final int HANDLE_CHECK_COUPON_DELETE = 3;
	private static final int HANDLE_CLOSE_LOADING = 4;
	private static final int HANDLE_GET_COMMENT_FINISH = 5;
	private static final int HANDLE_GET_NEARLY_FINISH = 6;
	/**
	 * Request code for CommentActivity; onActivityResult reloads comments when it returns.
	 */
	private static final int INTENT_COMMENT_CODE = 700;

	/**
	 * Codes for handler, set apart from 100 and 999, which the same handler uses for cloak
	 * registration.
	 */
	private static final int WHAT_GET_SHOPS_SUCCESS = 8000;
	private static final int WHAT_GET_SHOPS_FAILURE = 8001;

	/**
	 * 是否还要去登陆
	 */
	private boolean isToLogin = true;

	/**
	 * Filled by GET_NEARLY_SHOP results and created empty after a successful shop load.
	 */
	private List<Shop> mNearlyData;

	/** 商铺界面的跳转方式 */
	private static final String ACTIVITY_FROM_FAVORITE = "intent_form_favorite";

}
