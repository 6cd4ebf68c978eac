/*
 * Binds event rows of two kinds from one Object list. An EventModel element opens its feature
 * list; any other element is treated as a list of EventModels, joined into one recommended row
 * that opens the recommended-event list. Each row builds its Intent while it is bound, so the GA
 * page and the event parameter model must be set before the rows are bound.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.EventFeatureListActivity;
import com.raltavan.activity.RecommendEventListActivity;
import com.raltavan.adapter.utils.CommonAdapter;
import com.raltavan.adapter.utils.ViewHolder;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.EventParamModel;
import com.raltavan.utils.GAUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Event list rows. An element is an EventModel, opening that event's features, or a list of
 * recommended events, shown as one row that opens the recommended-event list.
 */
public class EventListAdapter extends CommonAdapter<Object> {

    private String gaFromPage;
    private EventParamModel eventParamModel;

    public EventListAdapter(Context context, List<Object> datas) {
        super(context, datas, R.layout.event_list_item);
    }

    public List<Object> getData() {
        return mDatas;
    }

    public void update(List<Object> datas) {
        setDatas(datas);
    }

    /**
     * @param gaFromPage "TOP", "AREA" or a screen path the event screens are tracked under
     */
    public void setGaFromPage(String gaFromPage) {
        this.gaFromPage = gaFromPage;
    }

    public void setGaFromPageEventModel(EventParamModel eventParamModel) {
        this.eventParamModel = eventParamModel;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        TextView name = holder.getView(R.id.tv_event_name);
        Intent intent;
        if (item instanceof EventModel) {
            EventModel event = (EventModel) item;
            name.setText(event.getEventName());
            intent = new Intent(myContext, EventFeatureListActivity.class);
            intent.putExtra(EventModel.class.getSimpleName(), event);
            // "TOP" and "AREA" map to fixed screen names; any other value, null included, is
            // passed on as the screen name itself.
            intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "TOP".equals(gaFromPage) ? GAUtils.ScreenName.EVENT_DETAIL_FROM_TOP_EVENT_LIST
                    : "AREA".equals(gaFromPage) ? GAUtils.ScreenName.EVENT_DETAIL_FROM_AREA_EVENT_LIST : gaFromPage);
        } else {
            List<String> names = new ArrayList<>();
            // Every element of this list must be an EventModel, or the cast throws. The names are
            // joined with " / ", so events A and B show as the recommend label, a colon, then "A /
            // B".
            for (Object recommend : (List<?>) item) {
                names.add(((EventModel) recommend).getEventName());
            }
            name.setText(myContext.getString(R.string.event_detail_label_recommend) + ": " + TextUtils.join(" / ", names));
            intent = new Intent(myContext, RecommendEventListActivity.class);
            intent.putExtra(EventParamModel.class.getSimpleName(), eventParamModel);
        }
        // The listener captures the Intent built in this bind, and each bind replaces the
        // listener, so a reused convertView always opens its current row's target.
        holder.getConvertView().setOnClickListener(v -> myContext.startActivity(intent));
    }
}
