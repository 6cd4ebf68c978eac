/*
 * Lists SpaceItem locker spaces with name, address, large and small locker counts, distance and an
 * image. getView inflates and fills a fresh row on every call without reusing convertView, so a
 * section hidden for one item cannot carry over to another. setDatas replaces or extends the
 * backing list and then redraws.
 */
package com.raltavan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.SpaceItem;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.MyNaviUtils;

import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

public class CloakBusinessListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Protected, so subclasses can read it; it holds the list reference it was given rather than a
     * copy made here.
     */
    protected List<SpaceItem> myDatas;
    private KJBitmap kjb;
    Bitmap loadingBitmap;

    /**
     * Prefix text put before both locker counts, read once from resources.
     */
    private String mX;

    public CloakBusinessListAdapter(Context context, List<SpaceItem> myDatas) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.myDatas = myDatas;
        this.kjb = CommonUtil.makeKJBitmap(context);
        loadingBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.load_image);

        mX = context.getResources().getString(R.string.cloak_x);
    }

    @Override
    public int getCount() {
        return myDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return myDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHoler viewHoler = new ViewHoler();
        convertView = inflater.inflate(R.layout.cloak_list_item, null);

        viewHoler.cloak_item_image = convertView
                .findViewById(R.id.cloak_item_image);
        viewHoler.cloak_smallnum = convertView.findViewById(R.id.cloak_smallnum);
        viewHoler.cloak_name = convertView.findViewById(R.id.cloak_name);
        viewHoler.cloak_build = convertView.findViewById(R.id.cloak_build);
        viewHoler.cloak_num = convertView.findViewById(R.id.cloak_num);
        viewHoler.cloak_range = convertView.findViewById(R.id.cloak_range);
        viewHoler.ll_big = convertView.findViewById(R.id.ll_big);
        viewHoler.ll_small = convertView.findViewById(R.id.ll_small);
        // 赋值
        viewHoler.cloak_name.setText(myDatas.get(position).getName());
        // Prefecture, city and place are joined with no separator, and a null part prints as the
        // text null.
        viewHoler.cloak_build.setText(myDatas.get(position).getPrefecture()
                + myDatas.get(position).getCity()
                + myDatas.get(position).getDetailed_place());

        viewHoler.cloak_num.setText(mX
                + myDatas.get(position).getLarge_locker_num());
        viewHoler.cloak_smallnum.setText(mX
                + myDatas.get(position).getSmall_locker_num());
        // The distance string is multiplied by 1000 before formatting, so "1.25" becomes 1250.0; a
        // null or non-numeric value makes parseDouble throw.
        double disM = Double.parseDouble(myDatas.get(position).getDistance()) * 1000;
        String distanceValue = MyNaviUtils.getDistanceText(disM);
        // getString puts the formatted distance into the colak_range text.
        String distanceString = String.format(context.getString(R.string.colak_range, distanceValue));
        viewHoler.cloak_range.setText(distanceString);
        // An isDistance value of 1 hides the distance; null or any other value shows it.
        if (myDatas.get(position).getIsDistance() != null
                && myDatas.get(position).getIsDistance().equals("1")) {
            viewHoler.cloak_range.setVisibility(View.GONE);
        } else {
            viewHoler.cloak_range.setVisibility(View.VISIBLE);
        }
        // 载入图片
        String imgName = myDatas.get(position).getMain_image_url();
        // A count of 0 or null hides that size's section; otherwise the section keeps the
        // visibility set in the layout, since the row is new.
        if ("0".equals(myDatas.get(position).getLarge_locker_num())
                || myDatas.get(position).getLarge_locker_num() == null) {
            viewHoler.ll_big.setVisibility(View.GONE);
        }
        if ("0".equals(myDatas.get(position).getSmall_locker_num())
                || myDatas.get(position).getSmall_locker_num() == null) {
            viewHoler.ll_small.setVisibility(View.GONE);
        }
        // An empty or null image URL shows no_image; otherwise KJBitmap loads the URL with
        // loadingBitmap as its loading image.
        if (TextUtils.isEmpty(imgName)) {
            viewHoler.cloak_item_image.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.no_image));
        } else {

            kjb.display(viewHoler.cloak_item_image, imgName, loadingBitmap);
        }
        return convertView;
    }

    /**
     * Only a local holder for the lookups; it is never stored as a tag, because rows are not
     * reused.
     */
    static class ViewHoler {
        public ImageView cloak_item_image;
        public TextView cloak_name;
        public TextView cloak_build;
        public TextView cloak_num;
        public TextView cloak_smallnum;
        public TextView cloak_range;
        public LinearLayout ll_big;
        public LinearLayout ll_small;
    }

    /**
     * With append false, the list reference is replaced by data. With append true, non-empty data
     * is added to the current list, which must then accept addAll. In both cases the list view is
     * told to redraw.
     */
    public void setDatas(List<SpaceItem> data, boolean append) {
        if (!append) {
            myDatas = data;
        } else {
            if (data != null && data.size() > 0) {
                myDatas.addAll(data);
            }
        }
        this.notifyDataSetChanged();
    }

    public List<SpaceItem> getMyDatas() {
        return myDatas;
    }

}
