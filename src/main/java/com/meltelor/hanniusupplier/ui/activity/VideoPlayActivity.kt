/*
 * Plays a single video passed through intent extras in the Jzvd player, preferring a non-empty
 * local path over the url and showing a poster frame only for local files.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.net.Uri

import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.meltelor.hanniusupplier.App
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity

import java.io.File

import kotlinx.android.synthetic.main.activity_video_play.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class VideoPlayActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_video_play
    }

    override fun initView() {
        // Both extras must be present; the non-null assertions throw if either one is missing.
        val path=intent.getStringExtra("path")!!
        val url=intent.getStringExtra("url")!!
        if (path.isNotEmpty()){
            jz_video.setUp(path,"")
            Glide.with(App.context).load(Uri.fromFile(File(path))).into(jz_video.posterImageView)
        }else{
            jz_video.setUp(url,"")
        }
        jz_video.startVideo()
        iv_back.onClick {
            finish()
        }
    }

    override fun initData() {

    }

    override fun start() {

    }

    override fun onBackPressed() {
        // Lets the player handle the back press first, and only closes the screen when it does
        // not.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    //home键退出，释放所有视频资源，避免视频在后台播放
    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }
}
