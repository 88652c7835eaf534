/*
 * Each item is a video URL string shown in a VideoView row; tapping the video toggles between play
 * and pause.
 */
package com.fenrolin.jiejing.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.fenrolin.jiejing.R;

import java.util.List;

/**
 * 下载页：景点视频列表，点击播放/暂停
 */
public class VideoMoreAdapter extends ListItemAdapter<String> {

    public VideoMoreAdapter(Activity context, List<String> list) {
        super(context, list, R.layout.item_videomore_lay);
    }

    @Override
    protected void bind(View view, String item) {
        final VideoView videoView = view.findViewById(R.id.video_desc_vr);
        // Only sets the source; playback waits for the first tap.
        videoView.setVideoURI(Uri.parse(item));
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses while playing, otherwise starts or resumes.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
    }
}
