/*
 * Shows a grid that mixes folders and articles for a feature, either at its top level or inside
 * one folder. At the top level it saves the read log and loads the feature's folders and articles.
 * Inside a folder it adds folder_id and loads that folder's subfolders and articles. Both requests
 * run one after another on a single worker thread, and their callbacks append results to items,
 * keep the first feature info and record failures. After both calls return, showItems is posted to
 * the UI thread to render the grid or the empty view.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.utils.CommonAdapter;
import com.raltavan.adapter.utils.ViewHolder;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.FeatureArticle;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.Folder;
import com.raltavan.apithread.SaveFeatureReadLogThread;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.FeatureArticlesLogic;
import com.raltavan.logic.FeatureFolderLogic;
import com.raltavan.logic.FolderArticlesLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.NoDataImageView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * フォルダ型特集: the folders and articles of a feature (extra FEATURE) or of one of its folders (extra FOLDER).
 * A folder opens this screen one level down; an article opens FeatureDetailActivity.
 */
public class FeatureFolderActivity extends RaltavanBaseActivity implements IDataLaunch {

    @BindView(id = R.id.feature_folder_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.gv_feature_folder)
    private GridView mGridView;
    @BindView(id = R.id.emptyView)
    private NoDataImageView emptyView;

    /**
     * Required; without it the screen finishes in initData.
     */
    private Feature feature;
    /**
     * Null at the top level. It is set when this screen was opened for a folder, which changes the
     * title, the logging and the requests used.
     */
    private Folder folder;
    private LoadingView loading;
    /** worker thread results, read on the UI thread after the post */
    private final List<Object> items = new ArrayList<Object>();
    /**
     * Only the first FEATURE_INFO delivered is kept, and it retitles the screen only at the top
     * level.
     */
    private FeatureInfo featureInfo;
    /**
     * Set by any error other than "NoResult" and never cleared, so a single failed request is
     * enough to trigger the toast.
     */
    private boolean failed;

    @Override
    protected void setContent() {
        setContentView(R.layout.feature_folder_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        feature = (Feature) getIntent().getSerializableExtra(Constants.FEATURE);
        folder = (Folder) getIntent().getSerializableExtra(Constants.FOLDER);
        if (feature == null) {
            finish();
            return;
        }
        mTitleView.setBackButton();
        // A folder screen is titled with the folder name. The top level uses the feature title, or
        // the generic title when that is null.
        mTitleView.setTitle(folder != null ? folder.getFolderName()
                : feature.getFeatureTitle() == null ? getString(R.string.feature_title) : feature.getFeatureTitle());
        String featureId = String.valueOf(feature.getFeatureId());
        String screen = getIntent().getStringExtra(GAUtils.GA_SCREEN_MIGRATE);
        tracker((TextUtils.isEmpty(screen) ? "/Folder/" : screen) + featureId);
        String token = App.getInstance().getToken();
        // Only the top level saves the read log, so browsing into folders does not log the feature
        // again.
        if (folder == null) {
            new SaveFeatureReadLogThread(aty, featureId, token).start();
        }
        loading = new LoadingView(this);
        loading.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("feature_id", featureId);
        if (folder != null) {
            params.put("folder_id", folder.getFolderId());
        }
        new Thread(() -> {
            // The folder logic gets 1 at the top level and 2 inside a folder.
            FeatureFolderLogic folderLogic = new FeatureFolderLogic(this, folder == null ? 1 : 2);
            folderLogic.setDelegate(this);
            folderLogic.getFolders(params);
            if (folder == null) {
                FeatureArticlesLogic articlesLogic = new FeatureArticlesLogic(this);
                articlesLogic.setDelegate(this);
                articlesLogic.getFeatureArticles(params);
            } else {
                FolderArticlesLogic articlesLogic = new FolderArticlesLogic(this);
                articlesLogic.setDelegate(this);
                articlesLogic.getFeatureArticles(params);
            }
            // Posted only after both requests have returned; showItems reads items, featureInfo
            // and failed there.
            runOnUiThread(this::showItems);
        }).start();
    }

    private void showItems() {
        loading.dismiss();
        if (folder == null && featureInfo != null && !TextUtils.isEmpty(featureInfo.getFeatureTitle())) {
            mTitleView.setTitle(featureInfo.getFeatureTitle());
        }
        // An empty result shows the empty view. The toast appears only if a request failed, so two
        // NoResult answers stay silent.
        if (items.isEmpty()) {
            if (failed) {
                new ToastUtils(aty).show(R.string.AE0005);
            }
            emptyView.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
            return;
        }
        KJBitmap kjb = CommonUtil.makeKJBitmap(this);
        Bitmap loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.load_image);
        // Items keep the order in which the callbacks appended them. Each cell reads its image and
        // title from whichever type it holds.
        mGridView.setAdapter(new CommonAdapter<Object>(this, items, R.layout.new_feature_item) {
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                boolean isFolder = item instanceof Folder;
                ImageView image = holder.getView(R.id.new_feature_img);
                kjb.display(image, isFolder ? ((Folder) item).getFolderImage() : ((FeatureArticle) item).getArticleImage(),
                        loadingBitmap);
                ((TextView) holder.getView(R.id.new_feature_title)).setText(
                        isFolder ? ((Folder) item).getFolderName() : ((FeatureArticle) item).getArticleTitle());
                // Only the image is clickable, not the title.
                image.setOnClickListener(v -> open(item));
            }
        });
    }

    private void open(Object item) {
        Intent intent = new Intent();
        // A folder reopens this activity with the same feature plus that folder. An article opens
        // FeatureDetailActivity with the article id as the feature id.
        if (item instanceof Folder) {
            intent.setClass(aty, FeatureFolderActivity.class);
            intent.putExtra(Constants.FEATURE, feature);
            intent.putExtra(Constants.FOLDER, (Folder) item);
            intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Folder/Folder/");
        } else {
            FeatureArticle article = (FeatureArticle) item;
            intent.setClass(aty, FeatureDetailActivity.class);
            intent.putExtra(Constants.FEATURE_ID, article.getArticleId());
            intent.putExtra(Constants.FEATURE_TITLE, article.getArticleTitle());
            intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Article/Folder/");
        }
        ActivityUtils.skipActivity(aty, intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void launchData(ResponseInfo info) {
        Map<String, Object> data = (Map<String, Object>) info.getData();
        if (featureInfo == null) {
            featureInfo = (FeatureInfo) data.get("FEATURE_INFO");
        }
        List<Object> list = (List<Object>) data.get("FEATURE_LIST");
        // Results from both requests accumulate here; a response without a list adds nothing.
        if (list != null) {
            items.addAll(list);
        }
    }

    @Override
    public void launchNoData() {
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        Throwable t = errorInfo.getThrowable();
        // If folders answer NoResult and articles fail some other way, failed ends true. If both
        // answer NoResult, it stays false.
        failed |= t == null || !"NoResult".equals(t.getMessage());
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
