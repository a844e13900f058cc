// Stand-in for OkGo 3 (com.lzy.okgo), which no registry here serves: a callback that saves the response body to a file.
package com.lzy.okgo.callback;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Streams the body to the app's external Downloads folder (the cache folder when there is none),
 * named after the last segment of the URL path. downloadProgress is posted to the main looper at
 * most every 100 ms and once at the end. onSuccess receives the written File.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) throw new IllegalStateException("empty response body");
        Context context = OkGo.getInstance().getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = context.getCacheDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new StorageException("cannot create folder " + dir);
        }
        List<String> segments = response.request().url().pathSegments();
        // Only the URL path names the file here, whereas OkGo first takes the name from a
        // Content-Disposition header.
        String name = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        if (name.isEmpty()) name = "download";
        File file = new File(dir, name);

        Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                long now = SystemClock.uptimeMillis();
                if (now - lastReport >= 100) {
                    lastReport = now;
                    postProgress(progress);
                }
            }
        } finally {
            response.close();
        }
        postProgress(progress);
        return file;
    }

    private void postProgress(Progress progress) {
        final Progress copy = new Progress();
        copy.currentSize = progress.currentSize;
        copy.totalSize = progress.totalSize;
        mainHandler.post(() -> downloadProgress(copy));
    }
}
