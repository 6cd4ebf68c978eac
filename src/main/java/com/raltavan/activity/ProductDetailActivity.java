/*
 * Shows one product. initData reads the product and shop ids from the intent, shows a loading view
 * and runs GetProductLogic on a new thread, with this activity as its IDataLaunch delegate. Each
 * delegate callback closes the loading view on the UI thread. It then either fills the image,
 * texts and shop button or shows a toast. mShopId links the request, the product reply and the
 * shop button, which passes it on to ShopInfoActivity.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.Product;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.GetProductLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 商品詳細: loads the product ("productId", or "PRODUCTID" from the shop page) of shop "shopId" and shows its
 * photo, name, caption and the shop's comment; the shop button opens the shop.
 */
public class ProductDetailActivity extends RaltavanBaseActivity implements IDataLaunch {

    @BindView(id = R.id.product_detail_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.iv_product_detail_image)
    private ImageView mIvImage;
    @BindView(id = R.id.tv_product_detail_name)
    private TextView mTvName;
    @BindView(id = R.id.tv_product_detail_caption)
    private TextView mTvCaption;
    @BindView(id = R.id.tv_product_detail_comment)
    private TextView mTvComment;
    @BindView(id = R.id.btn_product_detail_shop, click = true)
    private Button mBtnShop;

    /**
     * Shop id from the intent. When the caller gave none it stays null until the product reply
     * fills it in, and the shop button passes on whatever it holds.
     */
    private String mShopId;
    private LoadingView loading;

    @Override
    protected void setContent() {
        setContentView(R.layout.product_detail_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleView.setBackButton();
        mTitleView.setTitle(getString(R.string.product_detail_title));
        mShopId = getIntent().getStringExtra("shopId");
        // The shop page sends the id under the upper-case key and other callers under "productId".
        // hasExtra picks whichever is present, so an intent with neither leaves productId null.
        String productId = getIntent().hasExtra("productId") ? getIntent().getStringExtra("productId")
                : getIntent().getStringExtra("PRODUCTID");
        loading = new LoadingView(aty);
        loading.show();
        final Map<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("product_id", productId);
        params.put("shop_id", mShopId);
        final GetProductLogic logic = new GetProductLogic(aty);
        logic.setDelegate(this);
        // The request runs off the UI thread, so the callbacks below post their view work through
        // runOnUiThread.
        new Thread(() -> logic.getProduct(params)).start();
        // The screen name joins both ids: product "12" in shop "5" is sent as "/Product/12,5".
        tracker("/Product/" + productId + "," + mShopId);
    }

    @Override
    public void launchData(ResponseInfo obj) {
        final Product product = (Product) obj.getData();
        runOnUiThread(() -> {
            loading.dismiss();
            // Only fills the shop id when the intent had none, so a shop id from the caller wins
            // over the product's.
            if (mShopId == null) {
                mShopId = product.getShopId();
            }
            // The bundled placeholder shows until the first product image has loaded.
            CommonUtil.makeKJBitmap(aty).display(mIvImage, product.getProductImage1(),
                    BitmapFactory.decodeResource(getResources(), R.drawable.load_image));
            mTvName.setText(product.getProductNameJP());
            mTvCaption.setText(product.getProductImageCaption1());
            mTvComment.setText(product.getShopComment());
            mBtnShop.setText(product.getShopName());
        });
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        runOnUiThread(() -> {
            loading.dismiss();
            new ToastUtils(aty).show(R.string.AE0005);
        });
    }

    @Override
    public void launchNoData() {
        runOnUiThread(() -> {
            loading.dismiss();
            new ToastUtils(aty).show(R.string.product_detail_no_data);
        });
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        Intent intent = new Intent(aty, ShopInfoActivity.class);
        intent.putExtra("shopId", mShopId);
        startActivity(intent);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
