package com.android.expansion;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The game's expansion file downloader; Logo sets the licence key before it starts the service.
 */
public class QTZDownloaderService extends DownloaderService {
    /**
     * Static and not final, so it stays null until something assigns it before the service starts.
     */
    public static String BASE64_PUBLIC_KEY;
}
