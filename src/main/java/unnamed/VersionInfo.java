/*
 * Gson model holding the number read from a JSON "version" key; 0.1 is its starting value.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {

	@SerializedName("version")
	float version = 0.1f;
}
