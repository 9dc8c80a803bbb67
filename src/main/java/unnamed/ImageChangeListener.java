package unnamed;

/**
 * Told when the user removes the picked image from the preview.
 */
public interface ImageChangeListener {
    /**
     * This has no argument; after the call there is no image.
     */
    void onImageCleared();
}
