// Stand-in for OkGo 3 (com.lzy.okgo), which no registry here serves: download progress handed to Callback.downloadProgress.
package com.lzy.okgo.model;

/**
 * Bytes done so far and the expected total. totalSize is -1 when the server sends no length.
 */
public class Progress {

    public long currentSize;
    public long totalSize;
}
