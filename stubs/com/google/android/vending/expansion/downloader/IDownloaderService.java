// Stand-in for the Play expansion downloader library (outside code that can't be had here): only
// the members this project calls.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
    /** Tells the service where to send state changes; it answers with its current state. */
    void onClientUpdated(Messenger clientMessenger);
}
