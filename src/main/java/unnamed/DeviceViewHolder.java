package unnamed;

import com.valraren.gamesdk.widgets.ScoinTextView;

/**
 * The views of one list_device_item row, kept in the row's tag.
 */
final class DeviceViewHolder {
    /**
     * These are plain fields with no accessors, so the code that fills a row writes and reads them
     * directly.
     */
    ScoinTextView deviceName;
    ScoinTextView loginTime;
}
