/*
 * Plays the video whose location comes in the "path" intent extra, using a VideoView with a
 * MediaController. An overlay with a placeholder image and a play button covers the video; tapping
 * the button hides the overlay and starts playback. At the same time, setNetVideoBitmap decodes
 * one frame on a background thread into the shared bitmap field. It then posts a message to the
 * handler, which puts that frame into the placeholder on the main thread.
 */
package com.example.alexa.ole.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.alexa.ole.R;

import java.util.HashMap;

public class VideoActivity extends AppCompatActivity {

    private VideoView videoView;
    //播放
    private RelativeLayout rl_play;
    private ImageView iv_placeholder;
    private ImageButton img_btn_play;
    /**
     * Written by the frame-decoding thread and read by the handler; reset to null at the start of
     * each decode.
     */
    private Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        setTitle("视频播放");

        initView();
        Intent intent = getIntent();

        String path = intent.getStringExtra("path");
        // The preview frame is only fetched for a non-empty path, but setVideoPath below is called
        // in every case.
        if (!TextUtils.isEmpty(path)) {
            setNetVideoBitmap(path);
        }

        videoView.setVideoPath(path);
        //使用MediaController控制视频的播放
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        //设定当前的视图获取焦点
        videoView.requestFocus();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 对视频的大小进行设定
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            }
        });
    }

    private void initView() {

        videoView = findViewById(R.id.videoView);
        rl_play =  findViewById(R.id.rl_play);
        iv_placeholder =  findViewById(R.id.iv_placeholder);
        img_btn_play =  findViewById(R.id.img_btn_play);
        // Playback starts only from this button, after the overlay is removed.
        img_btn_play.setOnClickListener(view -> {
            rl_play.setVisibility(View.GONE);
            videoView.start();//开启
        });
    }

    //在后台线程中读取网络视频的一帧作为占位图
    public void setNetVideoBitmap(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                bitmap = null;
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    // The overload that takes a header map is the one for network URLs; an empty
                    // map sends no extra headers.
                    media.setDataSource(url, new HashMap<String, String>());
                    // getFrameAtTime with no argument returns a representative frame, which may be
                    // null. The message is sent only if no exception was thrown.
                    bitmap = media.getFrameAtTime();
                    handler.sendEmptyMessage(0);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    // release runs in every case; the catch is there because release declares
                    // IOException.
                    try { media.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                }
            }
        }).start();
    }

    /**
     * Created during activity construction, so it is bound to the main thread's looper and can
     * touch views; the message's what value is not inspected.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null frame leaves the placeholder unchanged and is only logged.
            if (bitmap != null) {
                Log.i("VIDEO_PLAYER","bitmap!=null");
                iv_placeholder.setImageBitmap(bitmap);
            }else{
                Log.i("VIDEO_PLAYER","bitmap==null");
            }
        }
    };
}
