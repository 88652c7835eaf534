package com.fenrolin.jiejing.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.VideoView;

import com.fenrolin.jiejing.R;

import java.util.List;

/**
 * 下载页：景点视频列表，点击播放/暂停
 */
public class VideoMoreAdapter extends BaseAdapter {

    private Activity context;
    private List<String> list;

    public VideoMoreAdapter(Activity context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_videomore_lay, null);
        }
        final VideoView videoView = (VideoView) view.findViewById(R.id.video_desc_vr);
        videoView.setVideoURI(Uri.parse(list.get(position)));
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        return view;
    }
}
