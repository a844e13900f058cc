package com.meltelor.hanniusupplier.utils

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever

object FileUtil {

    /** The first frame of a local video file or a content/http URL, or null if it cannot be read. */
    @JvmStatic
    fun getVideoThumbnail(path: String?): Bitmap? {
        if (path.isNullOrEmpty()) return null
        val retriever = MediaMetadataRetriever()
        return try {
            if (path.startsWith("http")) {
                // The map form takes network sources, and the one-argument form takes local paths.
                retriever.setDataSource(path, HashMap())
            } else {
                retriever.setDataSource(path)
            }
            retriever.frameAtTime
        } catch (e: Exception) {
            null
        } finally {
            try {
                // release may itself throw; that is ignored so the frame or null is still
                // returned.
                retriever.release()
            } catch (e: Exception) {
            }
        }
    }
}
