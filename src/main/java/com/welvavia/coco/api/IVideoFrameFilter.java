package com.welvavia.coco.api;

import video.pano.VideoFrame;

/** Sees each captured frame before it goes on to the engine. */
public interface IVideoFrameFilter {
    void onVideoFrameFilter(VideoFrame frame);
}
