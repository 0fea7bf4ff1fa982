/*
 * Reroutes ordinary chat from players who toggled into a staff channel. The message is formatted
 * with that channel's config format, broadcast only to holders of the channel's permission, and
 * the public event is cancelled. Lists are checked in the order admin, mod, staff, helper, and
 * only the first match is handled. A player who lost the channel's permission, or whose format is
 * missing, is dropped from that list, and the message then goes through as normal public chat.
 */
package com.braveza.UltimateStaffChat;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class Events implements Listener {

	/**
	 * Registered but empty; joining changes no channel state.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		}


	@EventHandler
	public void onChat(AsyncPlayerChatEvent e){ 
		String msg = e.getMessage();
		Player pl = e.getPlayer();
		// Players in no list fall through every branch, so their chat is left untouched.
		if(Main.adminchat.contains(pl.getName())){
			
			if (pl.hasPermission("usc.adminchat")) {
			if(Main.plugin.getConfig().getString("AdminFormat") != null){
				String adminformat = Main.plugin.getConfig().getString("AdminFormat");
				String msgname = adminformat.replaceAll("%NAME%", pl.getName());
				String msgname2 = msgname.replace("%DISNAME%", pl.getDisplayName());
				String msgmsg = msgname2.replace("%MSG%", msg);
				String finalmsg = msgmsg.replaceAll("&", "§");
				Bukkit.broadcast(finalmsg, "usc.adminchat");
				Main.log.info(pl.getName()+": "+msg);
				// Cancelling stops the server from also posting the message publicly; the two
				// failure branches below leave the event uncancelled.
				e.setCancelled(true);
				}
			else{
				pl.sendMessage("§c§lError: §cThere was a error loading the config! Is the config a older version? or did you remove the AdminFormat?");
				// Removing the name means the next message goes to public chat instead of
				// repeating this error.
				Main.adminchat.remove(pl.getName());


			}
		
		}else{
				
					// Permission lost since toggling: the name is dropped without notice, and this
					// message passes through as public chat.
					Main.adminchat.remove(pl.getName());


			}
		}else if(Main.modchat.contains(pl.getName())){
			
		
			

			// Same steps as the admin branch, using ModFormat and usc.modchat.
			if (pl.hasPermission("usc.modchat")) {
			if(Main.plugin.getConfig().getString("ModFormat") != null){
				String modformat = Main.plugin.getConfig().getString("ModFormat");
				String msgname = modformat.replaceAll("%NAME%", pl.getName());
				String msgname2 = msgname.replace("%DISNAME%", pl.getDisplayName());
				String msgmsg = msgname2.replace("%MSG%", msg);
				String finalmsg = msgmsg.replaceAll("&", "§");
				Bukkit.broadcast(finalmsg, "usc.modchat");
				Main.log.info(pl.getName()+": "+msg);
				e.setCancelled(true);
				}
			else{
				pl.sendMessage("§c§lError: §cThere was a error loading the config! Is the config a older version? or did you remove the ModFormat?");
				Main.modchat.remove(pl.getName());


			}
		
		}else{
					Main.modchat.remove(pl.getName());


				}
		}else if(Main.staffchat.contains(pl.getName())){
		
			

			// Checked before helper chat; the same steps apply with StaffFormat and usc.staffchat.
			if (pl.hasPermission("usc.staffchat")) {
			if(Main.plugin.getConfig().getString("StaffFormat") != null){
				String staffformat = Main.plugin.getConfig().getString("StaffFormat");
				String msgname = staffformat.replaceAll("%NAME%", pl.getName());
				String msgname2 = msgname.replace("%DISNAME%", pl.getDisplayName());
				String msgmsg = msgname2.replace("%MSG%", msg);
				String finalmsg = msgmsg.replaceAll("&", "§");
				Bukkit.broadcast(finalmsg, "usc.staffchat");
				Main.log.info(pl.getName()+": "+msg);
				e.setCancelled(true);
				}
			else{
				pl.sendMessage("§c§lError: §cThere was a error loading the config! Is the config a older version? or did you remove the StaffFormat?");
				 Main.staffchat.remove(pl.getName());


			}
		
		}else{
					Main.staffchat.remove(pl.getName());


				}
		}else if(Main.helperchat.contains(pl.getName())){
		
			// Last branch, with the same steps using HelperFormat and usc.helperchat.
			if (pl.hasPermission("usc.helperchat")) {
			if(Main.plugin.getConfig().getString("HelperFormat") != null){
				String helperformat = Main.plugin.getConfig().getString("HelperFormat");
				String msgname = helperformat.replaceAll("%NAME%", pl.getName());
				String msgname2 = msgname.replace("%DISNAME%", pl.getDisplayName());
				String msgmsg = msgname2.replace("%MSG%", msg);
				String finalmsg = msgmsg.replaceAll("&", "§");
				Bukkit.broadcast(finalmsg, "usc.helperchat");
				Main.log.info(pl.getName()+": "+msg);
				e.setCancelled(true);
				}
			else{
				pl.sendMessage("§c§lError: §cThere was a error loading the config! Is the config a older version? or did you remove the HelperFormat?");
				 Main.helperchat.remove(pl.getName());


			}
		
		}else{
					 Main.helperchat.remove(pl.getName());


				}
		
			
		
	}
	}
	
}
