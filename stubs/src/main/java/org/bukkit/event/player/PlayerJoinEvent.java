// Stand-in for the Bukkit API: a player comes online.
package org.bukkit.event.player;

public class PlayerJoinEvent {
}
