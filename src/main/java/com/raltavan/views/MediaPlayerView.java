/*
 * A FrameLayout that stacks a video SurfaceView under an inflated control overlay and drives an
 * Android MediaPlayer through four states: loading, playing, paused and stopped. play() sets the
 * data source once a surface holder exists, onPrepared starts playback, and
 * switchControlViewStatus updates the buttons and, on PLAYING, starts a polling thread. That
 * thread posts progress updates and show/hide decisions to the handler every 300 ms. It uses the
 * flags and timestamp that touch and seek bar callbacks set. The host hears about back taps and
 * orientation switch requests through OnMediaPlayerViewListener.
 */
package com.raltavan.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.callback.OnMediaPlayerViewListener;

import java.io.IOException;

/**
 * One instance is registered as the surface, player, click and seek bar listener, and also serves
 * as the polling thread body through run().
 */
public class MediaPlayerView extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, Runnable {


    private final String TAG = MediaPlayerView.class.getSimpleName();

    private Context context;
    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    /**
     * Set from the measured width on every onMeasure pass and used to size both children.
     */
    private int screenWidth;
    private SurfaceHolder surfaceHolder;
    private View controlRootView;//控制视图的布局
    private View bottomControlLayout;
    private VerticalLineLoadingView loadingView;
    private ImageButton playView;
    private ImageButton pauseView;
    private CheckBox screenSwitchView;
    private TextView currentTimeView;
    private TextView durationTimeView;
    private ImageButton backView;
    private SeekBar seekBar;

    private final int PLAY_STATUS_LOADING = 0;//视频解码中
    private final int PLAY_STATUS_PLAYING = 1;//正在播放视频
    private final int PLAY_STATUS_PAUSE = 2;//视频暂停中
    private final int PLAY_STATUS_STOP = 3;//视频播放完毕
    /**
     * Written only in switchControlViewStatus; setProgress, onClick, touch interception and the
     * polling loop read it.
     */
    private int playStatus = PLAY_STATUS_LOADING;//播放状态

    private OnMediaPlayerViewListener onMediaPlayerViewListener;

    /**
     * Starts true because the overlay is visible after inflation; only the end of the hide
     * animation sets it false.
     */
    private boolean isShowControlLayout=true;
    /**
     * Timestamp the polling loop compares against a 3000 ms threshold; a tap backdates it by 3000
     * so the next tick can hide at once.
     */
    private long showControlLayoutTime=0;
    /**
     * True while the fade-out animation runs; onClick ignores taps during that time.
     */
    private boolean isHideControlLayouting = false;
    private int bufferingUpdateProgress=0;
    /**
     * Duration in milliseconds; it is the seek bar maximum and blocks auto-hide in the last 2 s of
     * the video.
     */
    private int durationTime;
    /**
     * Pending requests consumed by the polling loop; the two update methods always set one and
     * clear the other.
     */
    private boolean needHideTimeProgressView=false;
    private boolean needShowTimeProgressView=false;
    /**
     * Volatile because the main thread writes it and the polling thread reads it.
     */
    private volatile boolean isRunning=true;
    /**
     * Identity of the current polling loop; a loop whose own thread no longer matches exits, so
     * storing a new thread here retires the old one.
     */
    private volatile Thread pollingThread;
    /**
     * True while the user drags the seek bar; it pauses polled updates and lets onProgressChanged
     * seek.
     */
    private boolean  isTouchProgress=false;
    /**
     * A Handler made with the no-argument constructor binds to the Looper of the thread that
     * constructs this view, so every post runs on that thread.
     */
    private Handler handler=new Handler();

    /**
     * The constructor wires all listeners and creates the player before any call to play.
     */
    @SuppressLint("InflateParams")
    public MediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // Inflated with a null parent, so addView supplies default FrameLayout params (match
        // parent), which onMeasure later casts and resizes.
        surfaceView = (SurfaceView) LayoutInflater.from(this.context).inflate(R.layout.view_media_player, null);
        addView(surfaceView);

        // Added after the surface view, so the overlay is the later child and draws over it.
        controlRootView = LayoutInflater.from(this.context).inflate(R.layout.layout_media_player_control, null);
        addView(controlRootView);

        bottomControlLayout = controlRootView.findViewById(R.id.bottomControlLayout);
        loadingView = controlRootView.findViewById(R.id.loadingView);
        playView = controlRootView.findViewById(R.id.playView);
        pauseView = controlRootView.findViewById(R.id.pauseView);
        screenSwitchView = controlRootView.findViewById(R.id.screenSwitchView);
        currentTimeView = controlRootView.findViewById(R.id.currentTimeView);
        durationTimeView = controlRootView.findViewById(R.id.durationTimeView);
        backView = controlRootView.findViewById(R.id.backView);
        seekBar = controlRootView.findViewById(R.id.seekBar);

        playView.setOnClickListener(this);
        pauseView.setOnClickListener(this);
        screenSwitchView.setOnClickListener(this);
        backView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        // initSurfaceView registers this view for holder callbacks; initMediaPlayer creates the
        // player that surfaceChanged attaches to the holder.
        initSurfaceView();

        initMediaPlayer();
    }

    private void initSurfaceView() {
        // Places this surface above other regular surface views in the window while it stays
        // behind the window itself.
        surfaceView.setZOrderMediaOverlay(true);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * play() calls this again after stop() or onError has released the player and nulled the
     * field.
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * Shows the loading state at once and waits for the holder on a worker thread. It then posts
     * setDataSource and prepareAsync back to the handler's thread, and onPrepared continues once
     * preparation finishes.
     */
    public void play(final String uri) {
        if (mediaPlayer == null) {
            initMediaPlayer();
        }

        switchControlViewStatus(PLAY_STATUS_LOADING);

        new Thread(new Runnable() {
            @Override
            public void run() {
                //等待surfaceHolder实例不为空
                while (surfaceHolder==null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the handler's thread because stop() or onError may have
                        // released and nulled the player before this post runs.
                        if (mediaPlayer == null) return;
                        try {
                            // An exception here is only printed and the status stays LOADING; for
                            // example, a player that already holds a source throws
                            // IllegalStateException.
                            mediaPlayer.setDataSource(uri);
                            mediaPlayer.prepareAsync();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The display is attached in surfaceChanged, which the platform calls after creation.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    /**
     * The seek bar range is the duration in ms, so bar values are positions that go straight to
     * seekTo. Switching to PLAYING before start() launches the polling loop and queues the overlay
     * hide. The video size is only logged.
     */
    @SuppressLint("NewApi")
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "[onPrepared]-->");
        durationTime=mp.getDuration();
        seekBar.setMax(durationTime);
        durationTimeView.setText(" / "+getTime(durationTime));

        switchControlViewStatus(PLAY_STATUS_PLAYING);
        mp.start();

        int mVideoWidth = mp.getVideoWidth();
        int mVideoHeight = mp.getVideoHeight();
        Log.d(TAG, "[onPrepared]--> mVideoWidth==" + mVideoWidth + " , mVideoHeight==" + mVideoHeight);
    }
    /** 时间转换成（时、分、秒）对应的时间字符串格式 */
    private String getTime (long timeMills)
    {
        //类型转换:long类型转换成String类型
        int hour = (int) (timeMills / 3600000);
        // Example: 3 725 000 ms gives hour 1, then 125 000 ms left gives minute 2, then 5 000 ms
        // gives second 5, formatted as 01:02:05.
        int minute = (int) (timeMills % 3600000) / 60000;
        int second = (int) (timeMills % 3600000 % 60000) / 1000;

        return makeupZero(hour) + ":" + makeupZero(minute) + ":" +
                makeupZero(second);
    }
    /**
     * Pads single digits: 7 becomes "07" and 12 stays "12"; an hour value of 100 or more prints
     * all its digits.
     */
    private String makeupZero(int num)
    {
        if (num / 10 >= 1)
            return num + "";
        else
            return "0" + num;
    }


    /**
     * Seeks before starting, then switches to PLAYING, which starts a new polling loop that
     * replaces the running one.
     */
    public void goOnPlay(int currentPosition) {
        // While the status is STOP, setProgress returns early, so after completion the bar is left
        // as it was until the polling loop updates it under PLAYING.
        setProgress(currentPosition);
        // From onClick the position is 0 unless paused, so after completion this replays from the
        // start on the kept player.
        mediaPlayer.seekTo(currentPosition);
        mediaPlayer.start();

        switchControlViewStatus(PLAY_STATUS_PLAYING);
    }

    /**
     * Acts only while the player reports playing. isRunning stays true, so the polling loop keeps
     * ticking, but its posted work skips progress and auto-hide while not PLAYING.
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            switchControlViewStatus(PLAY_STATUS_PAUSE);
            mediaPlayer.pause();
        }

    }

    /**
     * STOP clears isRunning before the release, so the polling loop stops. The field is then
     * nulled so a later play() builds a new player. Any exception from stop or release is caught
     * and dropped.
     */
    public void stop() {
        if (mediaPlayer == null) return;
        try {
            switchControlViewStatus(PLAY_STATUS_STOP);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            mediaPlayer.release();
            mediaPlayer = null;

        } catch (Exception e) {
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Runs after creation and on each size change and attaches the current holder as the video
        // output of the player that exists at that moment.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * Does nothing if loadingView is null; otherwise the animation runs only while the view is
     * shown.
     */
    private void loading(boolean isLoad) {
        if (loadingView == null) return;

        if (isLoad) {
            loadingView.start();
        } else {
            loadingView.stop();
        }

        loadingView.setVisibility(isLoad ? VISIBLE : GONE);
    }

    /**
     * Moves the bar and time label to a position in ms, except in STOP, which keeps the last
     * position. This call reaches onProgressChanged with fromUser false, which seeks only while
     * the user holds the bar.
     */
    private void setProgress(int progress) {
        if (playStatus == PLAY_STATUS_STOP) {
            return;
        }
        seekBar.setProgress(progress);
        currentTimeView.setText(getTime(progress));
    }

    /**
     * Stores the status before touching views, so callbacks and the polling loop see the new
     * value; each case decides which of the play, pause and loading views is visible.
     */
    private void switchControlViewStatus(int status) {
        playStatus = status;
        switch (playStatus) {
            case PLAY_STATUS_LOADING:
                playView.setVisibility(GONE);
                pauseView.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                // INVISIBLE keeps the bottom bar's space in the layout while it is hidden during
                // loading.
                bottomControlLayout.setVisibility(View.INVISIBLE);
                loading(true);
                break;
            case PLAY_STATUS_PAUSE:
                loadingView.setVisibility(GONE);
                pauseView.setVisibility(GONE);
                playView.setVisibility(VISIBLE);
                showControlLayout();
                break;
            case PLAY_STATUS_PLAYING:
                loading(false);
                loadingView.setVisibility(GONE);
                playView.setVisibility(GONE);
                pauseView.setVisibility(VISIBLE);

                // A fresh thread is stored before it starts, so any earlier loop fails its
                // pollingThread check on its next pass and exits.
                isRunning=true;
                pollingThread = new Thread(this);
                pollingThread.start();
                //视频开始播放之后，隐藏控制页面
                hideControlLayout(0);

                break;
            case PLAY_STATUS_STOP:
                loadingView.setVisibility(GONE);
                pauseView.setVisibility(GONE);
                playView.setVisibility(VISIBLE);
                // The polling loop sees this on its next check and stops; tasks it already posted
                // may still run.
                isRunning=false;
                showControlLayout();
                break;
        }
    }

    /**
     * Fades the overlay from 0.1 to 1 alpha over 300 ms. When the fade ends it stamps the time and
     * requests a hide, so while playing the poller fades it out again 3 s later.
     */
    @SuppressLint("NewApi")
    private void showControlLayout() {
        if (isShowControlLayout) {
            return;
        }
        isShowControlLayout=true;
        controlRootView.setAlpha(1.0f);
        bottomControlLayout.setVisibility(VISIBLE);
        controlRootView.setVisibility(VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(controlRootView, "alpha", 0.1f, 1.0f);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                updateHideControlLayoutTime(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    /**
     * Posts an 800 ms fade to zero after the given delay in ms. isShowControlLayout is cleared
     * only when a fade ends, so calls made before then still pass the guard.
     */
    private void hideControlLayout(int time) {

        if (!isShowControlLayout) {
            Log.d(MediaPlayerView.class.getSimpleName(), "[hideControlLayout] --> return");
            return;
        }
        Log.d(MediaPlayerView.class.getSimpleName(), "[hideControlLayout] --> ");

        handler.postDelayed(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {

                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(controlRootView, "alpha", 1.0f, 0f);
                objectAnimator.setDuration(800);
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Raised for the whole fade so that taps on the fading buttons are ignored
                        // by onClick.
                        isHideControlLayouting = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // The overlay is hidden but keeps its layout space; its alpha stays at 0
                        // until showControlLayout resets it.
                        controlRootView.setVisibility(INVISIBLE);
                        isShowControlLayout =false;
                        isHideControlLayouting = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                objectAnimator.start();
            }
        }, time);


    }

    /**
     * While loading, each ACTION_DOWN is intercepted, so children such as the seek bar get no
     * touches. A touch inside the back button's bounds passes through, which keeps back usable.
     * The bounds use backView's getX/getY, which are relative to backView's own parent.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (playStatus == PLAY_STATUS_LOADING && ev.getAction() == MotionEvent.ACTION_DOWN) {
            PointF pointF = new PointF(ev.getX(), ev.getY());
            if (backView.getX() <= pointF.x && (backView.getX() + backView.getWidth()) >= pointF.x && backView.getY() <= pointF.y && (backView.getY() + backView.getHeight()) >= pointF.y) {
                Log.d(TAG, "[onInterceptTouchEvent]-->　点击了返回");
                return false;
            }
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Only records intent on ACTION_DOWN and leaves the action to the polling loop. Example: a tap
     * at t = 10 000 ms while shown stores 7 000; 10 000 − 7 000 ≥ 3 000, so the next tick hides
     * the overlay if more than 2 s of video remain.
     */
    @SuppressLint({"ClickableViewAccessibility", "NewApi"})
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //点击页面的时候
        if (event.getAction()== MotionEvent.ACTION_DOWN){
            if (isShowControlLayout) {//如果控制视图显示的情况下，这个时候把它隐藏

                updateHideControlLayoutTime(true);

            } else {
                updateShowControlLayoutTime();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 更新显示控制页面时间
     */
    private void updateShowControlLayoutTime() {

        Log.d(MediaPlayerView.class.getSimpleName(), "[updateShowControlLayoutTime]");
        showControlLayoutTime = System.currentTimeMillis();
        // The two update methods each set one flag and clear the other, so a later call replaces
        // any earlier pending request.
        needHideTimeProgressView = false;
        needShowTimeProgressView = true;
    }

    /**
     * 更新隐藏控制页面时间
     *
     * @param isClick 是否为点击事件
     */
    private void updateHideControlLayoutTime(boolean isClick) {
        Log.d(MediaPlayerView.class.getSimpleName(), "[updateHideControlLayoutTime]");
        //如果是点击事件，让计算时间提前3s
        showControlLayoutTime = isClick ? (System.currentTimeMillis() - 3000l) : System.currentTimeMillis();
        needShowTimeProgressView = false;
        needHideTimeProgressView = true;
    }

    /**
     * Switches to STOP, which ends the polling loop, then releases and nulls the player so that
     * play() creates a fresh one. Both switches only log the codes. Returning false marks the
     * error as unhandled, and the player then also calls onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(TAG, "[onError]--> what==" + what + " , extra==" + extra);
        switchControlViewStatus(PLAY_STATUS_STOP);
        mp.release();
        mediaPlayer = null;
        loading(false);

        Toast.makeText(context, "视频播放错误", Toast.LENGTH_LONG).show();

        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Log.d(TAG, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.d(TAG, "MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.d(TAG, "MEDIA_ERROR_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Log.d(TAG, "MEDIA_ERROR_MALFORMED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Log.d(TAG, "MEDIA_ERROR_UNSUPPORTED");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Log.d(TAG, "MEDIA_ERROR_TIMED_OUT");
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                Log.d(TAG, "MEDIA_ERROR_IO");
                break;
        }
        switch (extra) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Log.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Log.d(TAG, "MEDIA_INFO_NOT_SEEKABLE");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                Log.d(TAG, "MEDIA_INFO_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.d(TAG, "MEDIA_INFO_BUFFERING_END");
                break;
        }
        return false;
    }

    /**
     * Resizes both children before the superclass measures them. In portrait both get the full
     * width and a 16:9 height: width 1080 gives 1080 / 16 * 9 = 607.5, truncated to 607. In
     * landscape both take the full measured size and the back button is hidden.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {//重置一下宽高

        screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (screenWidth > 0 && surfaceView != null && controlRootView != null) {

            FrameLayout.LayoutParams paramsSurfaceView = (LayoutParams) surfaceView.getLayoutParams();
            FrameLayout.LayoutParams paramsControl = (LayoutParams) controlRootView.getLayoutParams();

            //根据具体竖屏还是横屏进行判断处理
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                backView.setVisibility(VISIBLE);
                paramsSurfaceView.width = screenWidth;//宽度
                paramsSurfaceView.height = (int) ((screenWidth * 1.0) / 16 * 9);//设置为16：9的比例来显示视频播放界面
                paramsControl.width = screenWidth;//宽度
                paramsControl.height = (int) ((screenWidth * 1.0) / 16 * 9);
            } else {
                backView.setVisibility(GONE);
                int width = screenWidth;
                int height = MeasureSpec.getSize(heightMeasureSpec);

                paramsSurfaceView.width = width;
                paramsSurfaceView.height = height;

                paramsControl.width = width;
                paramsControl.height = height;
            }

            surfaceView.setLayoutParams(paramsSurfaceView);
            controlRootView.setLayoutParams(paramsControl);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * The player is kept here, so pressing play afterwards seeks to 0 and restarts it.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        switchControlViewStatus(PLAY_STATUS_STOP);
    }

    @Override
    public void onClick(View view) {


        //避免重复点击播放暂停
        if(mediaPlayer==null||isHideControlLayouting){
            return ;
        }
        // playView resumes from the current position only when paused, and from any other status
        // it starts at 0. The switch button asks the host for the opposite orientation and passes
        // the current position in ms.
        switch (view.getId()) {
            case R.id.playView:
                int currentPosition = 0;
                if (playStatus == PLAY_STATUS_PAUSE) {
                    currentPosition = mediaPlayer.getCurrentPosition();
                }
                goOnPlay(currentPosition);

                break;
            case R.id.pauseView:
                pause();
                break;
            case R.id.screenSwitchView:
                if (onMediaPlayerViewListener != null) {
                    onMediaPlayerViewListener.onSwitchScreenDirection(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mediaPlayer.getCurrentPosition());
                }
                break;
            case R.id.backView:
                if (onMediaPlayerViewListener != null) {
                    onMediaPlayerViewListener.onBack();
                }
                break;
        }




    }

    /**
     * Polling loop started from switchControlViewStatus(PLAYING). It runs until STOP clears
     * isRunning or a newer loop replaces it, and drives both the progress bar and the show/hide
     * timers. Every UI change is
     * posted to the handler, so views are only touched on the main thread.
     */
    @Override
    public void run() {
        while (isRunning && Thread.currentThread() == pollingThread) {

            // Nothing is posted while the user drags the bar or once the player has been released,
            // so polled positions do not fight the drag.
            if(mediaPlayer!=null&&!isTouchProgress){

                if(null!=seekBar) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // The bar is updated only while PLAYING, and it is skipped on the tick
                            // where a pending hide has come due.
                            if (!(needHideTimeProgressView && (System.currentTimeMillis() - showControlLayoutTime) >= 3000) && playStatus == PLAY_STATUS_PLAYING) {
                                int currentPosition = mediaPlayer.getCurrentPosition();
                                setProgress(currentPosition);
                            }
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //如果控制页面已经显示，显示了3s以上自动隐藏
                        if (needHideTimeProgressView && playStatus == PLAY_STATUS_PLAYING) {

                            // Auto-hide waits 3 s from the last stamp and is held off near the
                            // end. Example: duration 60 000 and position 58 500 leave 1 500, so
                            // the overlay stays.
                            if ((System.currentTimeMillis() - showControlLayoutTime) >= 3000&&(durationTime-mediaPlayer.getCurrentPosition())>2000) {
                                needHideTimeProgressView = false;
                                hideControlLayout(0);
                            }
                        } else if (needShowTimeProgressView) {
                            // A show request is served whatever the status, and the flag is
                            // cleared first so each request shows the overlay once.
                            needShowTimeProgressView = false;
                            showControlLayout();
                        }
                    }
                });
                try {
                    // The 300 ms tick sets how fast the bar and the timers respond; each tick
                    // posts two tasks.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Only clicks on screenSwitchView and backView use this listener; with null, those clicks do
     * nothing.
     */
    public void setOnMediaPlayerViewListener(OnMediaPlayerViewListener onMediaPlayerViewListener) {
        this.onMediaPlayerViewListener = onMediaPlayerViewListener;
    }

    /**
     * On a user drag the hide request is set last, so it replaces the show request and the overlay
     * hides 3 s after the last movement. While the bar is held, every change seeks, including
     * changes made from code.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            updateShowControlLayoutTime();
            updateHideControlLayoutTime(false);
        }
        if (isTouchProgress && mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
        }
    }

    /**
     * Set when a drag begins, before that drag's first onProgressChanged, and cleared when the
     * drag ends.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTouchProgress=true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isTouchProgress=false;
    }
}
