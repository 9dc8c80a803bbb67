package unnamed;

/**
 * Where the add-phone screen was opened from (extra "com.valraren.gamesdk.update_type").
 */
public enum UpdateType {
	LOGIN, PROFILE
}
