package unnamed;

/**
 * How long a notification stays on screen, in milliseconds; -1 keeps it until removed.
 */
public final class CroutonConfiguration {
    public static final CroutonConfiguration DEFAULT = new CroutonConfiguration(3000);

    final int duration;

    /**
     * Package-private; outside code uses DEFAULT, which is three seconds.
     */
    CroutonConfiguration(int duration) {
        this.duration = duration;
    }
}
