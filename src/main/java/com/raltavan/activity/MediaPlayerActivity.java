/*
 * Tracks the intent's GAModel list as screen views, then plays the MEDIA_URL string in a
 * MediaPlayerView whose listener this activity supplies. The player is paused in onPause and
 * stopped in onDestroy, each time before the superclass call.
 */
package com.raltavan.activity;

import com.raltavan.R;
import com.raltavan.api.model.GAModel;
import com.raltavan.callback.OnMediaPlayerViewListener;
import com.raltavan.views.MediaPlayerView;

import java.util.ArrayList;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * アルバムの動画再生: plays MEDIA_URL in MediaPlayerView; its back button closes, its switch button turns the
 * screen and resumes at the same position.
 */
public class MediaPlayerActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.mediaPlayerView)
    private MediaPlayerView mMediaPlayerView;

    @Override
    protected void setContent() {
        setContentView(R.layout.media_player_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        // The GAModel list is read under the class's simple name as key. A missing list tracks
        // nothing.
        trackGAModels(this, getIntent().getParcelableArrayListExtra(GAModel.class.getSimpleName()));
        mMediaPlayerView.setOnMediaPlayerViewListener(new OnMediaPlayerViewListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onSwitchScreenDirection(int orientation, int currentPosition) {
                setRequestedOrientation(orientation);
                // Playback continues from the position the view reported, not from the start.
                mMediaPlayerView.goOnPlay(currentPosition);
            }
        });
        mMediaPlayerView.play(getIntent().getStringExtra("MEDIA_URL"));
    }

    /**
     * 各GAModelを「画面名/パラメータ/...」として送信します
     */
    static void trackGAModels(RaltavanBaseActivity activity, ArrayList<GAModel> gaModels) {
        if (gaModels == null) {
            return;
        }
        for (GAModel gaModel : gaModels) {
            // Example: screen "Album" with params ["a", "b"] is sent as "Album/a/b". Null params
            // send the screen name alone.
            StringBuilder builder = new StringBuilder(gaModel.getScreenName());
            if (gaModel.getParams() != null) {
                for (String param : gaModel.getParams()) {
                    builder.append("/").append(param);
                }
            }
            activity.tracker(builder.toString());
        }
    }

    @Override
    protected void onPause() {
        // The player is paused before the superclass handles the pause.
        mMediaPlayerView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMediaPlayerView.stop();
        super.onDestroy();
    }

    /**
     * Hosts no fragments, so a change request does nothing.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
