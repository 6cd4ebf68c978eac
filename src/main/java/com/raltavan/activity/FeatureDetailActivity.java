/*
 * Shows one feature's header image and article list, fetched on a worker thread by
 * FeatureArticlesLogic. The callbacks turn the outcome into a handler message: what 0 carries a
 * map with the feature info and articles, 1 means no result, and -1 means an error. The handler
 * runs on the UI thread, dismisses the loading view, and either fills the list or shows the empty
 * view. Opening the screen also starts a thread that saves the read log for the feature id.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.utils.CommonAdapter;
import com.raltavan.adapter.utils.ViewHolder;
import com.raltavan.api.model.FeatureArticle;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.apithread.SaveFeatureReadLogThread;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.FeatureArticlesLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.NoDataImageView;
import com.raltavan.views.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 特集記事: one feature (extras FEATUREID, FEATURE_TITLE) with its header image and article blocks; opening it saves the read log.
 */
public class FeatureDetailActivity extends RaltavanBaseActivity implements IDataLaunch {

    @BindView(id = R.id.feature_detail_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.iv_feature_detail_img)
    private ImageView mFeatureImage;
    @BindView(id = R.id.lv_feature_articles)
    private ListView mListView;
    @BindView(id = R.id.emptyView)
    private NoDataImageView emptyView;

    /**
     * Shown in initData before the request starts, and dismissed by the handler on every outcome.
     */
    private LoadingView loading;
    private KJBitmap kjb;
    /**
     * A placeholder decoded once, which kjb shows while the header image and each article image
     * load.
     */
    private Bitmap loadingBitmap;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            loading.dismiss();
            // Both 1 and -1 end in the empty view; only -1 adds the error toast.
            if (msg.what != 0) {
                if (msg.what == -1) {
                    new ToastUtils(aty).show(R.string.AE0005);
                }
                emptyView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                return;
            }
            // The map carries FEATURE_INFO for the header and FEATURE_LIST for the rows. If the
            // info is missing, the intent's title stays and the header image is left unset.
            Map<String, Object> data = (Map<String, Object>) msg.obj;
            FeatureInfo info = (FeatureInfo) data.get("FEATURE_INFO");
            if (info != null) {
                // An empty server title keeps the title already set from the FEATURE_TITLE extra.
                if (!TextUtils.isEmpty(info.getFeatureTitle())) {
                    mTitleView.setTitle(info.getFeatureTitle());
                }
                kjb.display(mFeatureImage, info.getFeatureImage(), loadingBitmap);
            }
            mListView.setAdapter(new CommonAdapter<FeatureArticle>(aty, (List<FeatureArticle>) data.get("FEATURE_LIST"),
                    R.layout.new_feature_item) {
                @Override
                public void convert(ViewHolder holder, FeatureArticle item, int position) {
                    kjb.display((ImageView) holder.getView(R.id.new_feature_img), item.getArticleImage(), loadingBitmap);
                    ((TextView) holder.getView(R.id.new_feature_title)).setText(item.getArticleTitle());
                }
            });
        }
    };

    @Override
    protected void setContent() {
        setContentView(R.layout.feature_detail_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        String featureId = getIntent().getStringExtra(Constants.FEATURE_ID);
        String title = getIntent().getStringExtra(Constants.FEATURE_TITLE);
        mTitleView.setBackButton();
        // Without a title extra, the generic feature title is shown until the server sends one.
        mTitleView.setTitle(title == null ? getString(R.string.feature_title) : title);
        String screen = getIntent().getStringExtra(GAUtils.GA_SCREEN_MIGRATE);
        tracker((TextUtils.isEmpty(screen) ? "/Article/" : screen) + featureId + "," + title);
        kjb = CommonUtil.makeKJBitmap(this);
        loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.load_image);
        String token = App.getInstance().getToken();
        // The read log is saved on its own thread, whether or not the article request succeeds.
        new SaveFeatureReadLogThread(aty, featureId, token).start();
        loading = new LoadingView(this);
        loading.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("feature_id", featureId);
        FeatureArticlesLogic logic = new FeatureArticlesLogic(this);
        logic.setDelegate(this);
        // The logic reports through the callbacks below from this worker thread. Those callbacks
        // only post to the handler, which does all the view work.
        new Thread(() -> logic.getFeatureArticles(params)).start();
    }

    @Override
    public void launchData(ResponseInfo info) {
        handler.obtainMessage(0, info.getData()).sendToTarget();
    }

    @Override
    public void launchNoData() {
        handler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        Throwable t = errorInfo.getThrowable();
        // An error whose throwable message is "NoResult" is treated like no data (1), with no
        // toast. Any other error, or a missing throwable, becomes -1.
        handler.obtainMessage(t != null && "NoResult".equals(t.getMessage()) ? 1 : -1).sendToTarget();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
