/*
 * Shows a list of Notice items as rows of title and date, opens the detail screen on tap and
 * deletes an entry on long press after confirmation. getView binds each row and attaches fresh
 * listeners that capture that row's Notice. The delete listener updates both the storage held by
 * logic and the in-memory list before redrawing. A value given to setPageFlag reaches the detail
 * screen only for taps made after that call.
 */
package com.raltavan.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.AnnouncementDetailActivity;
import com.raltavan.api.model.Notice;
import com.raltavan.data.AnnouncementInfoEntity;
import com.raltavan.logic.AnnouncementLogic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AnnouncementAdapter extends BaseAdapter {

    private Context context;
    private List<Notice> listAnnouncement;
    private AnnouncementLogic logic;
    private LayoutInflater inflater;
    /**
     * One formatter is shared by every row, and getView sets its time zone before each use, so the
     * zone it is left in never affects the output.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Starts empty, so a tap passes an empty flag unless setPageFlag gave another value.
     */
    private String pageFlag = "";

    public AnnouncementAdapter(Context context, List<Notice> list,
                               AnnouncementLogic logic) {
        this.context = context;
        listAnnouncement = list;
        this.logic = logic;
        inflater = LayoutInflater.from(context);
    }

    public List<Notice> getListAnnouncement() {
        return listAnnouncement;
    }

    public void setListAnnouncement(List<Notice> listAnnouncement) {
        this.listAnnouncement = listAnnouncement;
    }

    @Override
    public int getCount() {
        // The list must be non-null whenever the list view asks for its size.
        return listAnnouncement.size();
    }

    @Override
    public Object getItem(int position) {
        return listAnnouncement.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置标志
     */
    public void setPageFlag(String flag) {
        this.pageFlag = flag;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 判断是否有缓存
        ViewHoler holer;
        Notice item = listAnnouncement.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.announcement_layout_item,
                    null);
            holer = new ViewHoler();
            holer._tvDate = convertView
                    .findViewById(R.id.tv_announcement_date);
            holer._tvInfo = convertView.findViewById(R.id.tv_announcement_item);
            // 将缓存对象保存在 convertView 中
            convertView.setTag(holer);
        } else {
            // 读取缓存
            holer = (ViewHoler) convertView.getTag();
        }
        holer._tvInfo.setText(item.getTitle());
        String dtTime = item.getDateTime();
        // dateTime must be epoch milliseconds as a decimal string, because Long.valueOf throws
        // NumberFormatException on anything else. An empty value clears the date text.
        if (!TextUtils.isEmpty(dtTime)) {
            // Example: dateTime 0 is midnight UTC, which is 09:00 the same day in GMT+9, so the
            // row shows 1970/01/01.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+9"));
            Date date = new Date(Long.valueOf(dtTime));
            String dt = formatter.format(date);
            Log.d(AnnouncementAdapter.class.getSimpleName(), "日本 time == " + dt);
            holer._tvDate.setText(dt);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        } else {
            // Clearing matters because a recycled row would otherwise keep the previous notice's
            // date.
            holer._tvDate.setText("");
        }

        // Listeners are replaced on every bind, so a recycled row never acts on the notice it
        // showed before.
        convertView.setOnClickListener(new AnnouncementListListener(item));
        convertView.setOnLongClickListener(new ListDelListener(item));

        return convertView;
    }

    private class AnnouncementListListener implements View.OnClickListener {

        Notice announcementSelect;

        public AnnouncementListListener(Notice info) {
            this.announcementSelect = info;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, AnnouncementDetailActivity.class);
            // Notice is passed as an extra under NewsDetail, so it has to be Serializable or
            // Parcelable for putExtra to accept it.
            intent.putExtra("NewsDetail", announcementSelect);
            // The flag is skipped only when setPageFlag was given null.
            if (pageFlag != null) {
                intent.putExtra("INTENT_EXTRA_NAME_PAGE_FLAG",
                        pageFlag);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Asks for confirmation first. On OK the entry is removed from storage through logic, then
     * from the shown list, and then the list is redrawn. Returning true consumes the long click.
     */
    private class ListDelListener implements View.OnLongClickListener {

        Notice announcementSelect;

        public ListDelListener(Notice info) {
            this.announcementSelect = info;
        }

        @Override
        public boolean onLongClick(View v) {
            String strTitle = context.getString(R.string.dialog_info);
            String strMessage = "";
            String strOk = context.getString(R.string.dialog_del_ok);
            String strCance = context.getString(R.string.dialog_del_cancel);

            new AlertDialog.Builder(context).setTitle(strTitle)
                    .setMessage(strMessage)
                    .setPositiveButton(strOk, (dialog, which) -> {
                        logic.removeAnnouncement(announcementSelect);
                        // List.remove drops the first element equal to the notice, then
                        // notifyDataSetChanged redraws the shorter list.
                        listAnnouncement.remove(announcementSelect);
                        notifyDataSetChanged();
                    })

                    .setNegativeButton(strCance, (dialog, which) -> {
                    }).create().show();
            return true;
        }
    }

    /**
     * Caches the two text views of one inflated row and is stored as its tag, so a recycled row
     * skips findViewById.
     */
    static class ViewHoler {
        TextView _tvDate;
        TextView _tvInfo;
    }
}
