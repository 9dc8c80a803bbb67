// Stand-in for the Play expansion downloader library (outside code that can't be had here): only
// the members this project calls.
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
    public long mOverallTotal;
    public long mOverallProgress;
    public float mCurrentSpeed; // bytes per millisecond
}
