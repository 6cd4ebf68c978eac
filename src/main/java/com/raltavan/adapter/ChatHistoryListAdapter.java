/*
 * Shows a chat history whose messages are string maps, drawing each row with one of two view
 * groups chosen by the by key and as text, image or file by the type key. Text is rendered as HTML
 * and each link span is swapped for MyURLSpan, so taps run IntentDeepLink. IntentDeepLink either
 * hands an app deep link to RaltavanDeepLinkUtils or falls back to reopen, which opens the web
 * view screen. Images and the user icon come through one AsyncImageLoader, whose callbacks write
 * into the holder of the row that started the load.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.CommonWebViewActivity;
import com.raltavan.adapter.utils.AsyncImageLoader;
import com.raltavan.api.model.User;
import com.raltavan.app.App;
import com.raltavan.data.RaltavanDeepLinkData;
import com.raltavan.utils.RaltavanDeepLinkUtils;
import com.raltavan.utils.Logger;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.views.HTMLTextView;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.kymjs.aframe.ui.ActivityUtils;

public class ChatHistoryListAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> mapList;
    private LayoutInflater inflater;
    private AsyncImageLoader asyncImageLoader;
    private Activity activity;
    private final int VIEW_HISTORY = 0;
    private final int VIEW_SCAN = 1;
    private final int VIEW_HELP = 2;
    private final int VIEW_PRODUCT = 3;
    private final int VIEW_WEBVIEW = 4;

    /**
     * activity drives screen changes and deep links, while context serves inflation, strings and
     * drawables.
     */
    public ChatHistoryListAdapter(Activity activity, Context context,
                                  List<Map<String, String>> list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.mapList = list;
        this.activity = activity;
        // A single loader serves every row and both view groups.
        asyncImageLoader = new AsyncImageLoader();
    }

    @Override
    public int getCount() {
        // mapList must be non-null; the adapter keeps the caller's reference, so changes the
        // caller makes show after notifyDataSetChanged.
        return mapList.size();
    }

    @Override
    public Object getItem(int position) {

        return mapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            // Views of both groups are looked up once per inflated row, because a recycled row may
            // switch groups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.chat_history_item, null);
                holder = new ViewHolder();
                holder.chat_relativelayout1 = convertView
                        .findViewById(R.id.chat_relativelayout1);
                holder.chat_relativelayout_name1 = convertView
                        .findViewById(R.id.chat_relativelayout_name1);
                holder.chat_image1 = convertView
                        .findViewById(R.id.chat_image1);
                holder.chat_name1 = convertView.findViewById(R.id.chat_name1);
                holder.chat_content1 = convertView
                        .findViewById(R.id.chat_content1);
                holder.chat_time1 = convertView.findViewById(R.id.chat_time1);
                holder.chat_relativelayout2 = convertView
                        .findViewById(R.id.chat_relativelayout2);
                holder.chat_relativelayout_name2 = convertView
                        .findViewById(R.id.chat_relativelayout_name2);
                holder.chat_image2 = convertView
                        .findViewById(R.id.chat_image2);
                holder.chat_name2 = convertView.findViewById(R.id.chat_name2);
                holder.chat_content2 = convertView
                        .findViewById(R.id.chat_content2);
                holder.chat_time2 = convertView.findViewById(R.id.chat_time2);
                holder.chat_content1_image = convertView
                        .findViewById(R.id.chat_content1_image);
                holder.chat_content2_image = convertView
                        .findViewById(R.id.chat_content2_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every map needs the by and type keys; a missing one throws NullPointerException,
            // which is caught below and leaves the row only partly bound. A by value of 2 uses the
            // first group of views, and any other value uses the second.
            if (mapList.get(position).get("by").equals("2")) {
                holder.chat_relativelayout1.setVisibility(View.VISIBLE);
                holder.chat_relativelayout2.setVisibility(View.GONE);
                // type values other than text, image and file match no branch and leave the row's
                // content views as the last bind set them.
                if (mapList.get(position).get("type").equals("text")) {
                    holder.chat_content1.setVisibility(View.VISIBLE);
                    holder.chat_content1_image.setVisibility(View.GONE);
                    // A recycled row may have shown a file, so the underline and click listener
                    // that branch sets are cleared first.
                    holder.chat_content1.setPaintFlags(holder.chat_content1.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    holder.chat_content1.setOnClickListener(null);
                    // renderHtml renders the whole message as HTML.
                    holder.chat_content1.setContent(renderHtml(mapList.get(position).get("text")));
                    Spannable spannable = null;
                    // Rebuilds the text so every link becomes a MyURLSpan: the old link spans are
                    // read, all spans are cleared from a copy, and one MyURLSpan is set over each
                    // old link's range. Example: an anchor with text go and target x yields go
                    // with MyURLSpan(x) over characters 0 to 2. Other styling spans from the HTML
                    // are cleared too.
                    CharSequence text = holder.chat_content1.getText();
                    if (text instanceof Spannable) {
                        int end = text.length();
                        spannable = (Spannable) holder.chat_content1.getText();
                        URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
                        SpannableStringBuilder style = new SpannableStringBuilder(text);
                        style.clearSpans();//should clear old spans
                        for (URLSpan urlSpan : urlSpans) {
                            Logger.e(urlSpan.getURL());
                            MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
                            style.setSpan(myURLSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                        holder.chat_content1.setText(style);
                    }
                } else if (mapList.get(position).get("type").equals("image")) {
                    holder.chat_content1.setVisibility(View.GONE);
                    holder.chat_content1_image.setVisibility(View.VISIBLE);
                    // Image messages carry their address in originalContentUrl, the same key that
                    // file messages use.
                    final String contentUrl = mapList.get(position).get("originalContentUrl");
                    // The tag records which URL this image view currently waits for; a later bind
                    // to another message overwrites it.
                    holder.chat_content1_image.setTag(contentUrl);
                    asyncImageLoader.loadDrawable(
                            contentUrl,
                            new AsyncImageLoader.ImageCallback() {

                                @Override
                                public void imageLoaded(Drawable imageDrawable,
                                                        String imageUrl) {
                                    // A result is applied only when its URL is the same String
                                    // object as the current tag, so a result that arrives after
                                    // the row was rebound to another URL is dropped.
                                    if (holder.chat_content1_image != null
                                            && contentUrl == holder.chat_content1_image.getTag()) {
                                        // A failed load, reported as a null drawable, shows the
                                        // timg placeholder.
                                        if (imageDrawable == null) {
                                            holder.chat_content1_image
                                                    .setImageDrawable(context
                                                            .getResources()
                                                            .getDrawable(
                                                                    R.drawable.timg));
                                        } else {
                                            holder.chat_content1_image
                                                    .setImageDrawable(imageDrawable);
                                        }
                                    }
                                }
                            });
                } else if (mapList.get(position).get("type").equals("file")) {
                    holder.chat_content1.setVisibility(View.VISIBLE);
                    // The file name is underlined and made tappable; the text branch removes both
                    // again when the view is reused.
                    holder.chat_content1.setPaintFlags(holder.chat_content1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    holder.chat_content1_image.setVisibility(View.GONE);
                    holder.chat_content1
                            .setText(mapList.get(position).get("filename"));
                    // For a file message, originalContentUrl is the address handed to reopen on
                    // tap.
                    final String fileUrl = mapList.get(position).get("originalContentUrl");
                    holder.chat_content1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The URL is captured when the row is bound, so the click opens the
                            // file of the message this row showed at that time.
                            reopen(fileUrl);
                        }
                    });
                }
            } else {
                // The second group runs the same three type branches for its own views and then
                // loads the user's icon.
                holder.chat_relativelayout1.setVisibility(View.GONE);
                holder.chat_relativelayout2.setVisibility(View.VISIBLE);
                if (mapList.get(position).get("type").equals("text")) {
                    holder.chat_content2.setVisibility(View.VISIBLE);
                    holder.chat_content2_image.setVisibility(View.GONE);
                    holder.chat_content2.setPaintFlags(holder.chat_content2.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    holder.chat_content2.setOnClickListener(null);
                    holder.chat_content2.setContent(renderHtml(mapList.get(position).get("text")));
                    CharSequence text = holder.chat_content2.getText();
                    Spannable spannable = null;
                    if (text instanceof Spannable) {
                        int end = text.length();
                        spannable = (Spannable) holder.chat_content2.getText();
                        URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
                        SpannableStringBuilder style = new SpannableStringBuilder(text);
                        style.clearSpans();//should clear old spans
                        for (URLSpan urlSpan : urlSpans) {
                            MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
                            style.setSpan(myURLSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        holder.chat_content2.setText(style);
                    }
                } else if (mapList.get(position).get("type").equals("image")) {
                    holder.chat_content2.setVisibility(View.GONE);
                    holder.chat_content2_image.setVisibility(View.VISIBLE);
                    final String contentUrl = mapList.get(position).get("originalContentUrl");
                    holder.chat_content2_image.setTag(contentUrl);
                    asyncImageLoader.loadDrawable(
                            contentUrl,
                            new AsyncImageLoader.ImageCallback() {

                                @Override
                                public void imageLoaded(Drawable imageDrawable,
                                                        String imageUrl) {
                                    if (holder.chat_content2_image != null
                                            && contentUrl == holder.chat_content2_image.getTag()) {
                                        if (imageDrawable == null) {
                                            holder.chat_content2_image
                                                    .setImageDrawable(context
                                                            .getResources()
                                                            .getDrawable(
                                                                    R.drawable.timg));
                                        } else {
                                            holder.chat_content2_image
                                                    .setImageDrawable(imageDrawable);
                                        }
                                    }
                                }
                            });
                } else if (mapList.get(position).get("type").equals("file")) {
                    holder.chat_content2.setVisibility(View.VISIBLE);
                    holder.chat_content2_image.setVisibility(View.GONE);
                    holder.chat_content2
                            .setText(mapList.get(position).get("filename"));
                    holder.chat_content2.setPaintFlags(holder.chat_content2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    final String fileUrl = mapList.get(position).get("originalContentUrl");
                    holder.chat_content2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            reopen(fileUrl);
                        }
                    });
                }
                // The icon comes from the stored user info and is loaded on every bind of a
                // second-group row. The callback checks no tag because every such row shows the
                // same icon, and it falls back to chat_his_icon_2 when the load yields null.
                User userInfo = PropertyUtils.getUserInfo(context);
                asyncImageLoader.loadDrawable(userInfo.getIconUrl(),
                        new AsyncImageLoader.ImageCallback() {

                            @Override
                            public void imageLoaded(Drawable imageDrawable,
                                                    String imageUrl) {
                                if (holder.chat_image2 != null) {
                                    if (imageDrawable == null) {
                                        holder.chat_image2.setImageDrawable(context
                                                .getResources().getDrawable(
                                                        R.drawable.chat_his_icon_2));
                                    } else {
                                        holder.chat_image2
                                                .setImageDrawable(imageDrawable);
                                    }
                                }
                            }
                        });
            }
            // LinkMovementMethod is what passes taps on to the ClickableSpans; without it
            // MyURLSpan.onClick would not run.
            holder.chat_content1.setMovementMethod(LinkMovementMethod.getInstance());
            holder.chat_content2.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {

        }
        // convertView is returned after an exception too, holding whatever was bound before it.
        return convertView;
    }

    /**
     * Opens url in CommonWebViewActivity under the WebURL extra with NetTitle set true; this is
     * the fallback for links that are not deep links and the action for file messages.
     */
    private void reopen(String url) {
        Intent skipIntent = new Intent(context, CommonWebViewActivity.class);
        skipIntent.putExtra("WebURL", url);
        skipIntent.putExtra("NetTitle", true);
        ActivityUtils.skipActivity(activity, skipIntent);

    }

    /**
     * Decides where a tapped link goes. A link with the app's own deep-link scheme is used as is.
     * An http or https link on either of the two attribution hosts is unwrapped to its af_dp
     * parameter. That inner link is replaced by a fixed store page URL when it contains the marker
     * string checked for the running app id, and is otherwise used as the deep link. Everything
     * else, including attribution links without af_dp, opens in the web view.
     */
    private void IntentDeepLink(String str) {
        String reurl = str;
        Uri shareUrl = null;
        // The link is parsed as given; getQueryParameter decodes the af_dp value once.
        Uri parse = Uri.parse(str);
        String schem = parse.getScheme();
        // The scheme string comes from resources; Uri.getScheme returns null for a string without
        // a scheme, and that matches none of the branches.
        if (context.getString(R.string.deeplink_url_scheme).equals(schem)) {
            shareUrl = parse;
        } else if ("http".equals(schem) || "https".equals(schem)) {
            if (context.getString(R.string.deeplink_appsflyer_host).equals(
                    parse.getHost())
                    || context.getString(
                    R.string.deeplink_appsflyer_host_tw).equals(
                    parse.getHost())) {
                String afDp = parse.getQueryParameter("af_dp");
                if (afDp != null) {
                    parse = Uri.parse(afDp);
                    // getAppId must hold a decimal integer, or Integer.valueOf throws
                    // NumberFormatException; ids 1 and 7 share one branch and all others take the
                    // other.
                    int appId = Integer.valueOf(App.getInstance().getAppId());
                    if (appId == 1 || appId == 7) {
                        if (afDp.indexOf("RaltavanMynaviTw") != -1) {
                            // shareUrl stays null here, so the code below opens this store URL in
                            // the web view instead of following a deep link.
                            reurl = "https://play.google.com/store/apps/details?id=com.raltavan.tw";
                        } else {
                            shareUrl = parse;
                        }
                    } else {
                        if (afDp.indexOf("RaltavanMynaviCn") != -1) {
                            reurl = "https://mobile.baidu.com/item?docid=11267878&source=mobres&from=1010680m";
                        } else {
                            shareUrl = parse;
                        }

                    }
                }
            }
        }
        // 如果截取到deeplink串，则进行跳转；否则走网页跳转
        if (shareUrl != null) {
            try {
                RaltavanDeepLinkData linkData = RaltavanDeepLinkUtils
                        .getLinkInfo(shareUrl);
                // A null result or link type 0 does nothing at all; unlike the else branch, there
                // is no web view fallback.
                if (linkData != null && linkData.getLinkType() != 0) {
                    RaltavanDeepLinkUtils.deeplinkToActivity(activity, linkData);
                }
            } catch (Exception e) {
                // A failure while resolving or starting the deep link is only printed.
                e.printStackTrace();
            }
        } else {
            reopen(reurl);
        }
    }

    /**
     * Returns the message rendered as HTML, so anchors keep their surrounding text and link
     * targets. The type is Object to match setContent.
     */
    private Object renderHtml(String msg) {

        try {
            // Whether or not an anchor is found, the whole message goes to Html.fromHtml, the same
            // call the catch path reaches.
            Pattern pattern = Pattern.compile("<a[^>]*>([^<]*)</a>");
            Matcher matcher = pattern.matcher(msg);
            if (matcher.find()) {
                return Html.fromHtml(msg);
            } else {
                return Html.fromHtml(msg);
            }
        } catch (Exception e) {
            // fall back to plain HTML rendering
        }
        return Html.fromHtml(msg);
    }

    /**
     * Holds both groups' views for one inflated row, so binding can switch between them without
     * new lookups.
     */
    static class ViewHolder {
        RelativeLayout chat_relativelayout1;
        RelativeLayout chat_relativelayout_name1;
        ImageView chat_image1;
        TextView chat_name1;
        HTMLTextView chat_content1;
        TextView chat_time1;
        RelativeLayout chat_relativelayout2;
        RelativeLayout chat_relativelayout_name2;
        ImageView chat_image2;
        TextView chat_name2;
        HTMLTextView chat_content2;
        TextView chat_time2;
        ImageView chat_content1_image;
        ImageView chat_content2_image;
    }

    /**
     * Replaces the framework URLSpan, whose click would open the URL with a view intent, so every
     * link tap goes through IntentDeepLink instead.
     */
    private class MyURLSpan extends ClickableSpan {
        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            // mUrl is the target of the original link span, read when the row was bound.
            IntentDeepLink(mUrl);
        }
    }
}
