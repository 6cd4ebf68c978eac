/*
 * Backs the push history list, drawing each stored PushInfoModel as a row with its date, title,
 * body, unread marker and delete checkbox. The field type holds one of two modes. In LOOK mode a
 * tap logs a read event on a background thread, builds an Intent from the notification and hands
 * it to PremiumJumpLoginUtils, then marks the model clicked and saves it. In DELETE mode each
 * checkbox writes its state into the model's delete flag, and getDeletePushInfos later collects
 * the flagged models. setType, update and the read-state save all redraw the list through
 * notifyDataSetChanged.
 */
package com.raltavan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.LocalPush;
import com.raltavan.api.model.PushInfoModel;
import com.raltavan.api.model.PushMessage;
import com.raltavan.app.App;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.logic.SaveLocalPushLogLogic;
import com.raltavan.logic.SavePushLogLogic;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.PremiumJumpLoginUtils;

import db.util.DatabaseUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * プッシュ履歴のアダプター
 */
public class PushHistoryAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, and may be null, which getCount reports as zero rows; update
     * replaces it as a whole.
     */
    private List<PushInfoModel> pushInfoModels;
    /**
     * An Activity rather than a plain Context, because setReadState posts its refresh through
     * runOnUiThread and the row jump is started from it.
     */
    private Activity context;
    /**
     * Starts in LOOK mode, so rows navigate on tap and checkboxes stay hidden until
     * setType(Type.DELETE) is called.
     */
    private Type type = Type.LOOK;

    /**
     * Used only from getView on the UI thread, so this SimpleDateFormat is never shared between
     * threads; it prints year, month and day with zero-padded month and day.
     */
    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * コンストラクタ
     *
     * @param context      　コンテキスト
     * @param pushInfoList 　 プッシュメッセージリスト
     */
    public PushHistoryAdapter(Activity context, List<PushInfoModel> pushInfoList) {
        this.context = context;
        this.pushInfoModels = pushInfoList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of an exception.
        return pushInfoModels == null ? 0 : pushInfoModels.size();
    }

    @Override
    public Object getItem(int position) {
        return pushInfoModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across update.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final PushInfoModel pushInfoModel = pushInfoModels.get(position);
        // A recycled view that carries no tag is treated like a missing one and the row layout is
        // inflated again.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the root layout params of adapter_push_history are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_push_history, null);
            viewHolder.unreadState = (ImageView) convertView.findViewById(R.id.unreadImageView);
            viewHolder.time = (TextView) convertView.findViewById(R.id.timeView);
            viewHolder.title = (TextView) convertView.findViewById(R.id.titleView);
            viewHolder.content = (TextView) convertView.findViewById(R.id.contentView);
            viewHolder.deleteCheckBox = (CheckBox) convertView.findViewById(R.id.deleteCheckBox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // Clearing the texts matters because the push-type switch below has no default branch;
            // a type other than 0 or 1 then shows blank fields instead of the previous row's text.
            viewHolder.time.setText("");
            viewHolder.title.setText("");
            viewHolder.content.setText("");
            // 前の行のリスナーが前のデータの削除フラグを書き換えないよう外す
            viewHolder.deleteCheckBox.setOnCheckedChangeListener(null);
            viewHolder.deleteCheckBox.setChecked(false);
        }

        // deleteチェックボックス設置
        viewHolder.deleteCheckBox.setTag(pushInfoModel);
        // The listener was removed before this call, so setting the saved flag here does not write
        // back into any model; the tag set just above lets the new listener find this row's model.
        viewHolder.deleteCheckBox.setChecked(pushInfoModel.isDeleteFlg());
        // Flags stay in the models when the mode changes, so returning to DELETE mode shows the
        // same ticks again.
        viewHolder.deleteCheckBox.setVisibility(type == Type.DELETE ? View.VISIBLE : View.GONE);
        Log.d(PushHistoryAdapter.class.getSimpleName(), "deleteCheckBox setVisibility " + (type == Type.DELETE ? View.VISIBLE : View.GONE));
        // readステータス設置
        viewHolder.unreadState.setVisibility(pushInfoModel.isClicked() ? View.INVISIBLE : View.VISIBLE);
        // 時間設定
        viewHolder.time.setText(dateFormat.format(new Date(pushInfoModel.getPushDateTimestamp())));

        // メッセージ内容設置
        switch (pushInfoModel.getPushType()) {
            // Type 0 shows title over content, while type 1 swaps them, showing content as the
            // title line and the title as the body.
            case 0:
                viewHolder.title.setText(!TextUtils.isEmpty(pushInfoModel.getTitle()) ? pushInfoModel.getTitle() : "");
                viewHolder.content.setText(!TextUtils.isEmpty(pushInfoModel.getContent()) ? pushInfoModel.getContent() : "");
                break;
            case 1:
                viewHolder.title.setText(!TextUtils.isEmpty(pushInfoModel.getContent()) ? pushInfoModel.getContent() : "");
                viewHolder.content.setText(!TextUtils.isEmpty(pushInfoModel.getTitle()) ? pushInfoModel.getTitle() : "");
                break;
        }

        // コントロールイベント
        viewHolder.deleteCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The model comes from the checkbox tag set during this binding, so a tick always
            // lands on the row's current data.
            PushInfoModel pushInfoModel2 = (PushInfoModel) buttonView.getTag();
            pushInfoModel2.setDeleteFlg(isChecked);
        });
        // A new listener is set on every bind and captures this row's pushInfoModel.
        convertView.setOnClickListener(v -> {
            // 閲覧モードの場合のみ遷移
            if (type == Type.LOOK) {
                Intent intent = new Intent();
                // Token and location are read on the UI thread before any worker starts; the
                // location may be null.
                String token = App.getInstance().getToken();
                RaltaVanLocationModel locationModel = RaltaVanLocationUtil.get(context);
                // 通知区分によって処理分け
                switch (pushInfoModel.getPushType()) {
                    case 0:
                        final PushMessage pushMessage = pushInfoModel.toPushMessage();
                        if (pushMessage == null) {
                            // A null conversion makes the tap a no-op: no read log, no navigation
                            // and no read-state update.
                            return;
                        }
                        new Thread(() -> {
                            // Without a location only the read log is skipped; the Intent is still
                            // built and the jump still happens.
                            if (locationModel == null) {
                                return;
                            }
                            SavePushLogLogic savePushLogLogic = new SavePushLogLogic(token, pushMessage.getPushId(), locationModel.getLatitude(), locationModel.getLongitude(), "2", null);
                            savePushLogLogic.savePushReadLog();
                        }).start();
                        intent.putExtra("PUSH", pushMessage);
                        break;
                    case 1:
                        final LocalPush localPush = pushInfoModel.toLocalPush();
                        if (localPush == null) {
                            return;
                        }
                        new Thread(() -> {
                            // A shop id of "-1" is sent as null; any other value is passed through
                            // unchanged.
                            SaveLocalPushLogLogic saveLocalPushLogLogic = new SaveLocalPushLogLogic(token, "-1".equals(localPush.getShopId()) ? null : localPush.getShopId(), "2", null, localPush.getLocalPushId(), "2");
                            saveLocalPushLogLogic.saveFeatureReadLog();
                        }).start();
                        // The extra key is the LocalPush class's simple name, next to a
                        // transition_from marker.
                        intent.putExtra(LocalPush.class.getSimpleName(), localPush);
                        intent.putExtra("transition_from", "2");
                        break;
                }
                // 種別6の場合、記事情報を付与
                if (pushInfoModel.getType().equals(String.valueOf(6))) {
                    intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Article/Push/");
                    Feature feature = new Feature();
                    // For push type 1 the id is parsed from getFeatureId(), otherwise from the
                    // model's own id; for example, a type 0 model with id 42 becomes the string
                    // "42" and then the integer 42.
                    feature.setFeatureId(Integer.valueOf(pushInfoModel.getPushType() == 1 ? pushInfoModel.getFeatureId() : "" + pushInfoModel.getId()));
                    feature.setFeatureTitle(pushInfoModel.getTitle());
                    intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, feature);
                }

                intent.putExtra("fromPushList", true);
                PremiumJumpLoginUtils.setFromActivityClose(false);
                // The model's needs-login flag goes with the Intent to PremiumJumpLoginUtils,
                // which receives the jump.
                PremiumJumpLoginUtils.exeJump(intent, context, pushInfoModel.isNeedLogin());
                // readステータスに更新
                setReadState(pushInfoModel);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView unreadState;
        TextView time;
        TextView title;
        TextView content;
        CheckBox deleteCheckBox;
    }

    /**
     * LOOK navigates on tap; DELETE shows checkboxes and disables navigation.
     */
    public enum Type {
        LOOK, DELETE
    }

    /**
     * Redraws every row so checkbox visibility follows the new mode; delete flags already set in
     * the models are kept.
     */
    public void setType(Type type) {
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Sets clicked and saves the model through DatabaseUtil on a worker thread, then redraws on
     * the UI thread so the unread marker turns invisible.
     */
    private void setReadState(final PushInfoModel pushInfoModel) {
        new Thread(() -> {
            pushInfoModel.setClicked(true);
            DatabaseUtil.saveOrUpdate(pushInfoModel);
            // With no context the model is still saved, but the list is not redrawn.
            if (context != null) {
                context.runOnUiThread(PushHistoryAdapter.this::notifyDataSetChanged);
            }
        }).start();
    }

    /**
     * Replaces the reference without copying, so any delete flags carried by the new models show
     * on the next draw.
     */
    public void update(List<PushInfoModel> pushInfoModels) {
        this.pushInfoModels = pushInfoModels;
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null or empty list, otherwise a new list that may be empty; for example,
     * three models with one flagged give a list of one.
     */
    public List<PushInfoModel> getDeletePushInfos() {
        List<PushInfoModel> deletePushInfoModels = null;
        if (pushInfoModels != null && pushInfoModels.size() > 0) {
            deletePushInfoModels = new ArrayList<>();
            for (PushInfoModel pushInfoModel : pushInfoModels) {
                if (pushInfoModel.isDeleteFlg()) {
                    deletePushInfoModels.add(pushInfoModel);
                }
            }
        }
        return deletePushInfoModels;
    }

    public List<PushInfoModel> getData() {
        // The live backing list, not a copy, so changes to it show on the next redraw.
        return pushInfoModels;
    }
}
