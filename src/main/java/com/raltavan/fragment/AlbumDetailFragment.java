/*
 * Shows one album item as an image page with a play overlay and starts a media player when a
 * video-type item is tapped. The item's type decides the behaviour. Type 1 hides the play icon,
 * while types 2 and 3 are stored as the root view's tag. onClick later reads that tag to choose
 * MediaPlayerActivity or MediaPlayerForWebViewActivity. The image loads through
 * CommonUtil.makeKJBitmap, and its callback raises the image view's minimum height to follow the
 * bitmap's aspect ratio. setShopInfo must be called before a type 3 tap for a GAModel to be added
 * to the intent.
 */
package com.raltavan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltavan.R;
import com.raltavan.activity.MediaPlayerActivity;
import com.raltavan.activity.MediaPlayerForWebViewActivity;
import com.raltavan.api.model.AlbumItem;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.DensityUtil;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class AlbumDetailFragment extends Fragment implements View.OnClickListener {
    private Activity activity;
    private View rootView;
    private ImageView imageView;
    private AlbumItem albumItem;
    private ImageView playView;
    private ShopInfo shopInfo;
    public AlbumDetailFragment(){
    }

    /**
     * The item comes through the constructor and is kept in the arguments, so a page the system
     * restores shows it again. If it is null, the page stays blank and ignores taps.
     */
    public AlbumDetailFragment(AlbumItem albumItem){
        this.albumItem = albumItem;
        Bundle args = new Bundle();
        args.putSerializable("albumItem", albumItem);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps an item set by the constructor. After a restore through the
        // no-argument constructor, the item comes back from the arguments.
        if (albumItem == null && getArguments() != null) {
            albumItem = (AlbumItem) getArguments().getSerializable("albumItem");
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_album_detail,null);
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        playView = (ImageView) rootView.findViewById(R.id.playView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(albumItem!=null){
            // Every type other than 1 shows the play icon, but only types 2 and 3 get a tag and so
            // respond to taps.
            playView.setVisibility(albumItem.getItemType() == 1 ? View.GONE : View.VISIBLE);
            if(albumItem.getItemType() == 2 || albumItem.getItemType() == 3){
                rootView.setTag(albumItem.getItemType());
            }
            // The callback checks both bitmap and imageView for null before resizing anything.
            CommonUtil.makeKJBitmap(activity).display(activity, imageView,albumItem.getAlbumImage(), R.drawable.load_image, bitmap -> {
                    if(bitmap!=null&&imageView!=null){
                        //Calculated according to the ratio
                        int width = bitmap.getWidth();
                        int tempHeight = bitmap.getHeight();
                        int [] screenSizes = DensityUtil.getSceenWidthAndHeight(activity);
                        // Scales by screenSizes[0] over the bitmap width. With screenSizes[0] at
                        // 1080 and a 540x300 bitmap, the ratio is 2.0 and the minimum height
                        // becomes 600.
                        float ratio = 1*screenSizes[0]*1.0f/width;
                        // A scaled height below 1, such as 0.4, is held at 1.
                        int height = (int)(tempHeight*ratio>=1?tempHeight*ratio:1);
                        imageView.setMinimumHeight(height);
                        imageView.postInvalidate();
                    }
            });
            // The listener is set for every non-null item, so the tag check in onClick is what
            // filters taps.
            rootView.setOnClickListener(this);
        }
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    @Override
    public void onClick(View v) {
        // Items of type 1, or any other untagged type, stop here without starting anything.
        if(v.getTag()==null){
            return;
        }
        // The intent already targets MediaPlayerActivity, so case 2 only sets the same class
        // again.
        Intent intent = new Intent(activity,MediaPlayerActivity.class);
        // The tag was stored as a boxed int, so this unboxing cast holds.
        int type = (int) v.getTag();
        switch (type){
            case 2:
                intent.setClass(activity,MediaPlayerActivity.class);
                break;
            case 3:
                intent.setClass(activity,MediaPlayerForWebViewActivity.class);
                if(shopInfo!=null){
                    GAModel gaModel = new GAModel();
                    // The model carries the shop id and the shop name, with a null name sent as an
                    // empty string. It goes into a one-element list keyed by GAModel's simple
                    // class name.
                    gaModel.setScreenName("/Webview/Album-Movie/");
                    ArrayList<String> param = new ArrayList<String>();
                    param.add(String.valueOf(shopInfo.getShopId()));
                    param.add(shopInfo.getShopName()==null?"":shopInfo.getShopName());
                    gaModel.setParams(param);
                    ArrayList<GAModel>  listGA = new ArrayList<GAModel>();
                    listGA.add(gaModel);
                    intent.putParcelableArrayListExtra(GAModel.class.getSimpleName(),listGA);

                }
                break;
        }

        // Both player activities receive the item's file name under MEDIA_URL.
        intent.putExtra("MEDIA_URL",albumItem.getFileName());
        activity.startActivity(intent);
    }



}
