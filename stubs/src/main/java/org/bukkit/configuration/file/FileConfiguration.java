// Stand-in for the Bukkit API: the top-level keys of a YAML settings file.
package org.bukkit.configuration.file;

import java.util.Map;

public abstract class FileConfiguration {
	private final Map<?, ?> values;

	protected FileConfiguration(Map<?, ?> values) {
		this.values = values;
	}

	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}
}
