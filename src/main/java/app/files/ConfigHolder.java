/*
 * Wraps a single MapState in a final field set at construction.
 */
package app.files;

public class ConfigHolder {
	
	public final MapState config;

	public ConfigHolder(MapState config) {
		super();
		this.config = config;
	}
}
