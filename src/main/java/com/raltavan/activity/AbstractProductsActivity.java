/*
 * Base screen showing products in a list, with pull gestures switched off; subclasses fetch data
 * in loadData and report back through refreshProductsData or the show* methods. Each of those
 * posts a message to loadHandler, which updates the adapter, list settings, empty view, share
 * button and loading overlay. initWidget creates the loading view and reads the title, subtitle
 * and push flag from the Intent. initData wires the title bar and adapter and calls the list's
 * onRefresh, whose listener clears productsData before loadData. initWidget must run before
 * initData, because showLoading uses the loading view it creates.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.ProductDetailAdapter;
import com.raltavan.api.model.Product;
import com.raltavan.utils.Logger;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.KJActivityManager;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * app关联的商品一览页
 * 
 */
public abstract class AbstractProductsActivity extends RaltavanBaseActivity {
    /*消息标识：加载成功*/
    private static final int HANDLER_LOAD_FINISH = 0;
    /*消息标识：数据加载失败*/
    private static final int HANDLER_LOAD_ERROR = 1;
    /*消息标识：加载完成，没有更多数据*/
    private static final int HANDLER_LOAD_FINISH_NOMORE = 2;
    /*消息标识：没有关联的商品*/
    private static final int HANDLER_LOAD_NONE = 3;
    /*消息标识：网络异常*/
    private static final int HANDLER_NETWORK_ERROR = 4;

    /*页面标题*/
    @BindView(id = R.id.tbv_product_list_title)
    private TitleBarView title;
    /*商品副标题*/
    @BindView(id = R.id.tv_product_list_sub_title)
    protected TextView productsSubTitleView;
    /*商品列表*/
    @BindView(id = R.id.lv_product_list)
    private KJListView lvProducts;
    /*没数据用默认画面*/
    @BindView(id = R.id.iv_pro_emptyView)
    private EmptyMessageView emptyView;
    /*商品列表数据DA*/
    private ProductDetailAdapter daProducts;
    /*商品列表数据*/
    private List<Product> productsData;
    /*页面标题*/
    private String productsTitle = "";
    /*页面副标题*/
    private String productsSubTitle = "";
     /*属性编辑对话框*/
    private AlertDialog.Builder attributeInputDialog;
    /*是否是从Push打开了这个界面*/
    private boolean pushFlag = false;
    /*是否是premiumFlgService*/
    private boolean premiumFlg = false;

    /*内容区域的父容器*/
    @BindView(id = R.id.baseContentView)
    private RelativeLayout baseContentView;
    //  加载loading
    private LoadingView loading;
    /*是否显示 shareicon*/
    private boolean isShareButtonShow;

    /*deeplinks的识别用的Flag*/
    private boolean deeplinksFlag = false;

    /**
     * 消息处理
     */
    @SuppressLint("HandlerLeak")
    private Handler loadHandler = new Handler() {

        // The handler is created during activity construction with the no-argument constructor, so
        // messages run on that thread's Looper and the show* methods may be called from background
        // callbacks.
        public void handleMessage(Message msgData) {

            switch (msgData.what) {
                case HANDLER_LOAD_ERROR: // 异常状态
                case HANDLER_NETWORK_ERROR: // 网络异常
                    // Error and network error share this branch: the empty view shows the
                    // network-error state, and tapping it shows loading and calls loadData
                    // directly, without the onRefresh listener that clears productsData first.
                    emptyView.showAndHold(EmptyMessageView.Type.NetworkError, baseContentView);
                    emptyView.setOnClickListener(v -> {
                        showLoading(); // 显示loading
                        loadData(); });
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                    break;
                case HANDLER_LOAD_FINISH: // 获取数据成功
                    daProducts.notifyDataSetChanged(); // 重新加载数据
                    // Both pull directions are disabled since the list loads everything in one
                    // request.
                    lvProducts.setPullLoadEnable(false); // 不允许上拉
                    lvProducts.setPullRefreshEnable(false); // 不允许下拉
                    emptyView.holdAndShow(baseContentView);
                    break;
                case HANDLER_LOAD_FINISH_NOMORE:
                    daProducts.notifyDataSetChanged(); // 重新加载数据
                    // 通知KJListView已经加载了所有数据
                    lvProducts.stopLoadMore(); // 停止加载更多
                    // 不允许上拉
                    lvProducts.setPullLoadEnable(false);
                    emptyView.holdAndShow(baseContentView);
                    break;
                case HANDLER_LOAD_NONE:
                    emptyView.showAndHold(EmptyMessageView.Type.NoData, baseContentView);
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                    break;
                default:
                    break;
            }

            // With no products the share button is hidden; otherwise the subtitle is re-applied
            // and the button shown only when the subclass allowed sharing.
            if (productsData.size() < 1) {
                if (title.getShareButton() != null){
                    title.getShareButton().setVisibility(View.GONE);
                }
            } else {
                productsSubTitleView.setText(productsSubTitle);
                if (isShareButtonShow) {
                    if (title.getShareButton() != null){
                        title.getShareButton().setVisibility(View.VISIBLE);
                    }
                }
            }

            // loading消失
            if (loading != null) {
                // Dismissed for every message type, including the success branches, which do not
                // dismiss it themselves.
                loading.dismiss();
            }
        }
    };
    /**
     * Only the share callback acts, forwarding to the shareButtonClicked hook.
     */
    TitleBarView.TitleBarListener listener = new TitleBarView.TitleBarListener() {
        @Override
        public void onClickTextViewButton() {

        }
        @Override
        public void onClickSaveButton() {

        }
        @Override
        public void onClickShareButton() {
            shareButtonClicked();
        }

        @Override
        public void onClickBackButton() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // lvProducts and productsSubTitleView are used right after this, so their views must
        // already be bound when super.onCreate returns.
        super.onCreate(savedInstanceState);
        // 从premium plus或者premium服务页面跳转过来
        if (premiumFlg) {
            // 查看用户属性（手机号）是否已经输入
            if (PropertyUtils.hasPropertyInput(aty)) {
                lvProducts.onRefresh(); // 自动刷新数据 
            }
        } else if (pushFlag) { // 从推送消息打开界面
            lvProducts.onRefresh(); // 自动刷新数据
        }
        productsSubTitleView.invalidate();
        productsSubTitleView.requestLayout();
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.common_products_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Created here so that showLoading, called from initData, has a view to show.
        loading = new LoadingView(aty);
        initParams();
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        Intent intent = getIntent();

        // 是否从 Push 打开的页面
        if (intent.hasExtra("pushFlag")) {
            // getExtras() is non-null here because hasExtra just found the key.
            pushFlag = intent.getExtras().getBoolean("pushFlag");
        }
        // 页面标题（APP 名称）
        if (intent.hasExtra("INTENT_EXTRA_NAME_ACTIVITY_TITLE")) {
            productsTitle = intent.getStringExtra("INTENT_EXTRA_NAME_ACTIVITY_TITLE");
        }

        if (intent.hasExtra("INTENT_EXTRA_NAME_ACTIVITY_SUB_TITLE")) {
             // 显示副标题 
            productsSubTitle = intent
                    .getStringExtra("INTENT_EXTRA_NAME_ACTIVITY_SUB_TITLE");
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so initParams reads the new Intent; only the fields change, and
        // onResume then shows the new subtitle without reloading the list.
        setIntent(intent);
        // 初始化界面参数
        initParams();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 设置副标题显示内容
        productsSubTitleView.setText(productsSubTitle);
    }

    @Override
    protected void initData() {
        // Each view below is looked up again only if @BindView left it null.
        super.initData();
        // 显示loading
        showLoading();
        // 初始化界面组件引用
        if (title == null) {
            title = (TitleBarView) findViewById(R.id.tbv_product_list_title);
        }
        if (productsSubTitleView == null) {
            productsSubTitleView = (TextView) findViewById(R.id.tv_product_list_sub_title);
        }
        if (lvProducts == null) {
            lvProducts = (KJListView) findViewById(R.id.lv_product_list);
        }
        if (baseContentView == null) {
            baseContentView = (RelativeLayout) findViewById(R.id.baseContentView);
        }
        if (emptyView == null) {
            emptyView = (EmptyMessageView) findViewById(R.id.iv_pro_emptyView);
        }

        title.setTitle(getResources().getString(R.string.feature_product_title));
        productsSubTitleView.setText(productsSubTitle);
        title.setBackButton();

        /*是否显示分享按钮*/
        isShareButtonShow = isShareButtonShow();
        if (isShareButtonShow) {
            title.setShareButton();
        }

        title.setListener(listener);

        // The adapter holds this same list, so it must exist before the adapter;
        // refreshProductsData adds into it and onRefresh clears it.
        productsData = new ArrayList<Product>();
        lvProducts.setPullLoadEnable(false); // 不允许上拉加载更多
        lvProducts.setPullRefreshEnable(false); // 不允许下拉刷新
        lvProducts.setKJListViewListener(new KJListView.KJListViewListener() {

            @Override
            public void onRefresh() {
                // 清空数据
                productsData.clear();
                daProducts.notifyDataSetChanged();
                // 调用接口重新数据
                loadData();
            }

            @Override
            public void onLoadMore() {
                // 不分页
            }

        });

        // 设置适配器
        daProducts = new ProductDetailAdapter(aty, productsData, R.layout.feature_product_item_layout);
        // The guard below calls onRefresh, which needs daProducts, so the adapter is created
        // before it.
        lvProducts.setAdapter(daProducts);

        // 非Premium服务并且不是从Deeplinks跳转过来
        if (!premiumFlg && !deeplinksFlag) {
            // 手动调用刷新方法
            lvProducts.onRefresh();
        }
    }

    /**
     * 给商品列表加载新数据
     * 
     * @param productsBeans
     *            商品数据列表
     */
    protected void refreshProductsData(List<Product> productsBeans) {
        // 表示返回的数据
        int size = 0;
        // Null or empty input adds nothing and leaves size at 0, which still counts as finished
        // with no more data.
        if (productsBeans != null && productsBeans.size() > 0) {
            // 把网络接口返回的商品数据添加到商品列表中
            productsData.addAll(productsBeans);
            size = productsBeans.size();
        } else {
            // 没有返回数据
            productsData.addAll(new ArrayList<Product>());
        }

        // 消除loading
        Message msg = loadHandler.obtainMessage();
        // Threshold of 10: e.g. 10 products posts FINISH_NOMORE and 11 posts FINISH; both redraw
        // the list and differ only in which pull settings change.
        if (size <= 10) {
            msg.what = HANDLER_LOAD_FINISH_NOMORE;
        } else {
            msg.what = HANDLER_LOAD_FINISH;
        }
        msg.sendToTarget();
    }

    /**
     * 显示一个错误消息
     * 
     * @param errMsg
     *            错误消息
     */
    protected void showErrorMessage(String errMsg) {
        // 消除loading
        Message msg = loadHandler.obtainMessage();
        msg.obj = errMsg;
        // handleMessage treats this type the same as a network error.
        msg.what = HANDLER_LOAD_ERROR;
        msg.sendToTarget();
    }

    /**
     * 显示没有数据的情况
     */
    protected void showNoDataMessage() {
        // 没有加载的数据
        if (daProducts != null && daProducts.getCount() <= 0) {
            // 消除loading
            Message msg = loadHandler.obtainMessage();
            // Reached only when the adapter exists and is empty, so a list that already shows rows
            // keeps them; before initData creates the adapter, nothing is posted.
            msg.what = HANDLER_LOAD_NONE;
            msg.sendToTarget();
        }
    }

    /**
     * 显示网络异常不能进行加载
     */
    protected void showNetworkErrorMessage() {
        // 没有加载的数据
        if (daProducts != null && daProducts.getCount() <= 0) {
            // 消除loading
            Message msg = loadHandler.obtainMessage();
            // Same guard as showNoDataMessage: posted only while the adapter exists and has no
            // rows.
            msg.what = HANDLER_NETWORK_ERROR;
            msg.sendToTarget();
        }
    }

    /**
     * 显示没有数据的消息
     */
    protected void terminateLoading() {
        // 消除loading
        Message msg = loadHandler.obtainMessage();
        // Unlike showNoDataMessage, this posts without checking the adapter count.
        msg.what = HANDLER_LOAD_NONE;
        msg.sendToTarget();
    }

    /**
     * 加载列表数据
     */
    public abstract void loadData();

    @Override
    protected void onDestroy() {
        if (pushFlag) { // 是否是从Push进入的app
            // A count of 1 is treated as this activity being the only one left; the app's launch
            // intent is then started so the app stays open.
            int size = KJActivityManager.create().getCount(); // 当前Activity数量
            Logger.i(size);
            if (size == 1) { // 只剩自己
                // 跳转到主界面
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                // CLEAR_TOP removes any activities above an existing instance of the launch
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
        super.onDestroy();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
        // 不使用
    }

    /**
     * 显示属性编辑对话框的方法
     */
    public void showEditPropertyDialog() {
        // The builder is made once and kept; each show() below builds and displays a fresh dialog
        // from it.
        if (null == attributeInputDialog) {
            attributeInputDialog = new AlertDialog.Builder(aty);
            // Not cancelable, so the user must choose: OK opens AttributeEditActivity, cancel
            // finishes this screen.
            attributeInputDialog
                    .setTitle(R.string.feature_premium_dialog_title)
                    .setMessage(R.string.AC0012)
                    .setPositiveButton(R.string.rightOK,
                            new DialogInterface.OnClickListener() {


                                /**
                                 * Click event handler
                                 */
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    Intent intent = new Intent(
                                            aty,
                                            AttributeEditActivity.class);
                                    ActivityUtils.skipActivity(aty, intent);
                                }
                            })
                    .setNegativeButton(R.string.dialog_del_cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 点击对话框的返回按钮时的处理
                            finish();
                        }
                    })
                    .setCancelable(false).create();
        }

        // 显示属性编辑对话框
        attributeInputDialog.show();

    }

    /**
     * 设置副标题
     * 
     * @param subTitle
     */
    public void setProductsSubTitle(String subTitle) {
        // Only stores the value; it appears on the next onResume, initData, or handled message
        // while products exist.
        this.productsSubTitle = subTitle;
    }
    
    public void showLoading() {
        // Skipped while the activity is finishing, e.g. when a retry tap arrives during close;
        // loading must already be non-null.
        if (!aty.isFinishing()) {
            // 显示loading
            loading.show();
        }
    }

    /**
     * Read once in initData; true adds the share button to the title bar and lets handleMessage
     * show it when products exist.
     */
    protected abstract boolean isShareButtonShow();

    /**
     * Empty hook run when the share button is tapped; subclasses override it to share.
     */
    protected void shareButtonClicked() {

    }
}
