// Stand-in for the Pgyer update SDK (com.pgyersdk.update.javabean), which no registry here serves:
// the description of an available update.
package com.pgyersdk.update.javabean;

public class AppBean {
    private String releaseNote;
    private String downloadURL;

    public String getReleaseNote() {
        return releaseNote;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
