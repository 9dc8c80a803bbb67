package unnamed;

/**
 * Told how an update download ended.
 */
public interface DownloadCallback {
   void onDownloadError();

   /**
    * path is where the downloaded file was written. This is reported in place of onDownloadError.
    */
   void onDownloadComplete(String path);
}
