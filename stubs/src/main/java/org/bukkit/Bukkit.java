// Stand-in for the Bukkit API: the static entry to the server, which the stand-in server sets.
package org.bukkit;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static int broadcast(String message, String permission) {
		return server.broadcast(message, permission);
	}
}
