// Stand-in for the Bukkit API: registers listeners, implemented by standin.StandInServer.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
	void registerEvents(Listener listener, Plugin plugin);
}
