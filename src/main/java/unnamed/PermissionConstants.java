/*
 * Holds two permission names: the platform wake-lock permission and a package-scoped C2D_MESSAGE
 * permission.
 */
package unnamed;

public final class PermissionConstants {
	public static final String WAKE_LOCK_PERMISSION = "android.permission.WAKE_LOCK";
	public static final String C2D_MESSAGE_PERMISSION =  "com.solmevex.marathibhaktigeet.permission.C2D_MESSAGE";
}
