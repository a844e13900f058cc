// Stand-in for the Pgyer update SDK (com.pgyersdk.update), which no registry here serves.
package com.pgyersdk.update;

import java.io.File;

public interface DownloadFileListener {
    void downloadFailed();

    void onProgressUpdate(Integer... integers);

    void downloadSuccessful(File file);
}
