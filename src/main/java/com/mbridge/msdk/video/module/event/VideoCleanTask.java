/*
 * Cleans up a handler's downloaded video in the background. Unless a config switch is on, it
 * deletes the video-resource row for the download's encoded video URL and then the video file at
 * the download's path.
 */
package com.mbridge.msdk.video.module.event;

import android.text.TextUtils;

import codec.StringDecoder;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.db.VideoResourceDao;
import com.mbridge.msdk.foundation.tools.ConfigManager;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.io.File;

final class VideoCleanTask implements Runnable {

    public final VideoCampaignHandler campaignHandler;

    public VideoCleanTask(VideoCampaignHandler videoCampaignHandler) {
        this.campaignHandler = videoCampaignHandler;
    }

    @Override
    public final void run() {
        try {
            if (ConfigManager.getInstance().getBoolean(StringDecoder.decode("", ""), false)){
                return;
            }
            // Nothing happens while the handler is not ready or has no download task. The database
            // row and the file are handled independently, so a missing campaign or URL still lets
            // the file be deleted.
            if (this.campaignHandler.ready && this.campaignHandler.downloadTask != null) {
                if (this.campaignHandler.downloadTask.getCampaign() != null && !TextUtils.isEmpty(this.campaignHandler.downloadTask.getCampaign().getVideoUrlEncode())) {
                    String videoUrlEncode = this.campaignHandler.downloadTask.getCampaign().getVideoUrlEncode();
                    VideoResourceDao resourceStore = VideoResourceDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext()));
                    resourceStore.deleteByUrl(videoUrlEncode);
                }
                if(!TextUtils.isEmpty(this.campaignHandler.downloadTask.getFilePath())){
                    String path = this.campaignHandler.downloadTask.getFilePath();
                    File videoFile = new File(path);
                    // Only an existing regular file is deleted, and only a successful delete is
                    // logged; a failed delete is silent.
                    if(videoFile.exists() && videoFile.isFile() && videoFile.delete()){
                        // delete File is success
                        Logger2.info(StringDecoder.decode("", ""), StringDecoder.decode("", "")+videoFile.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
