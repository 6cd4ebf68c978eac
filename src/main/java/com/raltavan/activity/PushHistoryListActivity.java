/*
 * Lists the push messages stored in the database. onResume calls loadPushes, which drops entries
 * flagged as deleted, sorts the rest newest first and hands them to the adapter in view mode. The
 * title bar's edit button drives the mode. Any status other than 2 switches the adapter to
 * deletion mode, and status 2 flags the adapter's checked pushes as deleted, saves them and
 * reloads the list.
 */
package com.raltavan.activity;

import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.adapter.PushHistoryAdapter;
import com.raltavan.api.model.PushInfoModel;
import com.raltavan.utils.MessageUpdateUtils;
import com.raltavan.views.TitleBarView;

import db.util.DatabaseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * プッシュ履歴: the stored push messages, newest first; Edit shows check boxes and Done removes the checked ones
 * (kept in the database as deleted, so a repeated push keeps its state).
 */
public class PushHistoryListActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.push_history_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.lv_push_history)
    private ListView mListView;

    private PushHistoryAdapter mAdapter;

    @Override
    protected void setContent() {
        setContentView(R.layout.push_history_list_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleView.setBackButton();
        mTitleView.setTitle(getString(R.string.push_history_title));
        mTitleView.setEditButton();
        mTitleView.setEditListener(new TitleBarView.TitleBarEditListener() {
            @Override
            public void onClickEditButton(int editStatus) {
                // Status 2 is the Done press. The checked pushes are flagged and saved rather than
                // removed, then loadPushes puts the adapter back in view mode.
                if (editStatus == 2) {
                    List<PushInfoModel> deletes = mAdapter.getDeletePushInfos();
                    if (deletes != null) {
                        for (PushInfoModel model : deletes) {
                            model.setLocationDelete(true);
                            DatabaseUtil.saveOrUpdate(model);
                        }
                    }
                    loadPushes();
                } else {
                    mAdapter.setType(PushHistoryAdapter.Type.DELETE);
                }
            }

            @Override
            public void getEditButtonStatus(int editStatus) {
            }
        });
        // Starts with no data; the first list comes from onResume, which runs after initData.
        mAdapter = new PushHistoryAdapter(aty, null);
        mListView.setAdapter(mAdapter);
        tracker("/Push-history/");
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadPushes();
    }

    @Override
    protected void onDestroy() {
        // Rechecks the unread-message state as this screen closes, before the framework teardown.
        MessageUpdateUtils.checkUnreadMessage(aty);
        super.onDestroy();
    }

    private void loadPushes() {
        List<PushInfoModel> pushes = new ArrayList<>();
        List<PushInfoModel> all = DatabaseUtil.findAll(PushInfoModel.class, null);
        if (all != null) {
            for (PushInfoModel model : all) {
                if (!model.isLocationDelete()) {
                    pushes.add(model);
                }
            }
        }
        // Sorts descending by timestamp: with a at 100 and b at 200, Long.compare(200, 100) is
        // positive, so b comes first.
        Collections.sort(pushes, (a, b) -> Long.compare(b.getPushDateTimestamp(), a.getPushDateTimestamp()));
        mAdapter.setType(PushHistoryAdapter.Type.LOOK);
        mAdapter.update(pushes);
        // Edit button status is 0 when nothing is left to edit and 1 otherwise.
        mTitleView.setEditButtonStatus(pushes.isEmpty() ? 0 : 1);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
