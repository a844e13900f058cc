// Stand-in for the Pgyer update SDK (com.pgyersdk.update), which no registry here serves:
// the update check finds no update (reported on the main looper); nothing is downloaded or installed.
package com.pgyersdk.update;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class PgyUpdateManager {

    public static void downLoadApk(String url) {
    }

    public static void installApk(File file) {
    }

    public static class Builder {
        private UpdateManagerListener updateManagerListener;

        public Builder setForced(boolean forced) {
            return this;
        }

        public Builder setUserCanRetry(boolean userCanRetry) {
            return this;
        }

        public Builder setDeleteHistroyApk(boolean deleteHistoryApk) {
            return this;
        }

        public Builder setUpdateManagerListener(UpdateManagerListener listener) {
            this.updateManagerListener = listener;
            return this;
        }

        public Builder setDownloadFileListener(DownloadFileListener listener) {
            return this;
        }

        public void register() {
            final UpdateManagerListener listener = updateManagerListener;
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(listener::onNoUpdateAvailable);
            }
        }
    }
}
