/*
 * Plays a ZK reward video full screen. It reads the play type, video path and a cache key from its
 * intent, then looks up the ad data and listener in ZKRewardVideoCachePool. It builds a black
 * layout holding a VideoView and a hidden close label. The VideoView listeners report show and
 * exposure once on first prepare, completion and reward once at the end, a click on each touch
 * release, and playback errors. The close label appears after completion or an error; close
 * reports the close, drops the pool entry and finishes.
 */
package com.obvadex.zkad.ad.rewardvideo;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.core.utils.TrackReporter;
import com.obvadex.zkad.global.ZKRewardVideoCachePool;
import com.obvadex.zkad.internal.utils.AdInteractionManager;
import com.obvadex.zkad.listener.ErrorCode;
import com.obvadex.zkad.listener.RewardVideoAdListener;
import com.obvadex.zkad.mix.dialog.LoadingDialog;

/**
 * 激励视频播放页：playType "0" 播放本地缓存文件，"1" 播放网络地址
 */
public class ZKRewardVideoActivity extends Activity {

    /**
     * Pool key from the intent; it is 0 when the extra is missing, and close removes the entry
     * under it.
     */
    public int keyHashCode;
    public ZKAdBean adBean;
    public RewardVideoAdListener listener;
    public VideoView videoView;
    public TextView closeView;
    /**
     * Guards onCompletion so completion and reward are reported once, and lets the back key close
     * the screen.
     */
    public boolean completed = false;
    public boolean exposed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String playType = getIntent().getStringExtra("playType");
        String fileUrl = getIntent().getStringExtra("fileUrl");
        keyHashCode = getIntent().getIntExtra("keyHashCode", 0);
        ZKRewardVideoCachePool.ZKRewardVideo rewardVideo = ZKRewardVideoCachePool.getInstance().get(keyHashCode);
        // Without a pool entry there is no data or listener to report to, so the screen finishes
        // at once.
        if (rewardVideo == null) {
            finish();
            return;
        }
        adBean = rewardVideo.dataBean;
        listener = rewardVideo.rewardVideoAdListener;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        closeView = new TextView(this);
        closeView.setText("关闭");
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(0x99000000);
        // Gives 8 dp vertical and 16 dp horizontal padding, converted to pixels for this screen.
        int padding = AdInteractionManager.getInstance().dpToPx(this, 8);
        closeView.setPadding(padding * 2, padding, padding * 2, padding);
        closeView.setVisibility(View.GONE);
        root.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP counts, so one tap gives one click; returning true keeps every
                // touch from reaching the VideoView's own handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onAdClicked();
                    AdInteractionManager.getInstance().handleAdClick(ZKRewardVideoActivity.this, adBean, null);
                    // Click trackers are reported on every tap, not only on the first.
                    TrackReporter.report("2", "RewardClick", adBean.getClick_trackers());
                }
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LoadingDialog.dismiss(ZKRewardVideoActivity.this);
                videoView.start();
                // VideoView prepares (and plays) again when its surface comes back, e.g. after the landing page
                if (exposed) {
                    return;
                }
                exposed = true;
                listener.onAdShow();
                listener.onAdExposed();
                TrackReporter.report("1", "RewardExposure", adBean.getImp_trackers());
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completed) {
                    return;
                }
                completed = true;
                listener.onVideoComplete();
                // onRewardVerify is called only here, after natural completion; an error never
                // grants the reward.
                listener.onRewardVerify();
                closeView.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LoadingDialog.dismiss(ZKRewardVideoActivity.this);
                listener.onAdError(ErrorCode.AdErrorCode.REWARDVIDEOPLAYERROR, ErrorCode.AdErrorMsg.REWARDVIDEOPLAYERROR);
                closeView.setVisibility(View.VISIBLE);
                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor calls onCompletion.
                return true;
            }
        });
        if ("1".equals(playType)) {
            // Only network playback ("1") shows the loading dialog; onPrepared and onError dismiss
            // it.
            LoadingDialog.showDefault(this);
        }
        videoView.setVideoPath(fileUrl);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing until the video has completed, since super.onBackPressed is never
        // called.
        if (completed) {
            close();
        }
    }

    public void close() {
        listener.onAdClosed();
        // After removal, a new launch with the same key finds no entry and finishes at once.
        ZKRewardVideoCachePool.getInstance().remove(keyHashCode);
        finish();
    }
}
