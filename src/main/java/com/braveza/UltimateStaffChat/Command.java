/*
 * Handles the plugin's slash commands for players. There are four staff channels (admin, mod,
 * helper, staff), and each channel command either broadcasts one message or toggles the sender
 * into that channel. Other commands leave all channels, clear another player's channels, reload
 * the config and show help. Channel membership lives in the static name lists on Main, which the
 * chat listener reads to reroute later ordinary chat. Formats are read from the config on every
 * call, so a reload takes effect at the next message, and console senders get no response because
 * every branch requires a Player.
 */
package com.braveza.UltimateStaffChat;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Holds no fields, so the separate instances created for each command in Main behave identically.
 */
public class Command implements CommandExecutor {
	
	/**
	 * Tests the command name against each block in turn; the names differ, so at most one block
	 * runs per call.
	 */
	public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String commandLabel, String[] args) {
	if(command.getName().equalsIgnoreCase("adminchat") && sender instanceof Player){
		Player pl = (Player) sender;
		 if (pl.hasPermission("usc.adminchat")) {
		// With arguments the text is sent once as a message; with none, the sender's channel state
		// is toggled instead.
		if(args.length > 0){
			// Rejoins every argument, from index 0 to the end, with single spaces between them.
			String msg = StringUtils.join(args, ' ', 0, args.length);
			// A missing AdminFormat key yields null, and the sender gets an error reply instead of
			// a broadcast.
			if(Main.plugin.getConfig().getString("AdminFormat") != null){
				String adminformat = Main.plugin.getConfig().getString("AdminFormat");
				// Placeholders are filled in order: %NAME% with the account name, %DISNAME% with
				// the display name, then %MSG% with the text. For the format "&c[A] %NAME%:
				// %MSG%", player Bob and text "hi", the result is "§c[A] Bob: hi". %NAME% goes
				// through a regular-expression replace; the other two are literal replaces.
				String msgname = adminformat.replaceAll("%NAME%", pl.getName());
				String msgname2 = msgname.replace("%DISNAME%", pl.getDisplayName());
				String msgmsg = msgname2.replace("%MSG%", msg);
				// Runs after %MSG% is inserted, so an & typed by the player also becomes a §
				// colour code.
				String finalmsg = msgmsg.replaceAll("&", "§");
				// Bukkit.broadcast delivers only to recipients holding usc.adminchat, which is
				// what keeps the channel limited to that group.
				Bukkit.broadcast(finalmsg, "usc.adminchat");
				// Logs the raw text rather than the formatted line.
				Main.log.info(pl.getName()+": "+msg);
				}
			else{
				pl.sendMessage("§cError: §cThere was a error loading the config! Is the config a older version? or did you remove the AdminFormat?");
			}
		}
			else{
				// Toggling is also refused when the format is missing, so a player cannot enter a
				// channel whose chat would only produce errors.
				if(Main.plugin.getConfig().getString("AdminFormat") != null){
				// If the name is already in admin chat, it leaves. Otherwise the name moves out of
				// whichever other channel list holds it and is added here, so each name stays in
				// at most one of the four lists.
				if(Main.adminchat.contains(pl.getName())){
					Main.adminchat.remove(pl.getName());
					pl.sendMessage("§bAdmin chat §cdisabled§b.");
				}else if(!Main.adminchat.contains(pl.getName())){
					// Other lists are checked in the order mod, helper, staff; only the first
					// match is removed, which is enough while the one-list rule holds.
					if(Main.modchat.contains(pl.getName())){
						Main.modchat.remove(pl.getName());
						Main.adminchat.add(pl.getName());
						pl.sendMessage("§cMod chat §cdisabled §f& §bAdmin chat §aenabled§b.");
					}else if(Main.helperchat.contains(pl.getName())){
						Main.helperchat.remove(pl.getName());
						Main.adminchat.add(pl.getName());
						pl.sendMessage("§dHelper chat §cdisabled §f& §bAdmin chat §aenabled§b.");
					}else if(Main.staffchat.contains(pl.getName())){
						Main.staffchat.remove(pl.getName());
						Main.adminchat.add(pl.getName());
						pl.sendMessage("§2Staff chat §cdisabled §f& §bAdmin chat §aenabled§b.");
					}else if(!Main.helperchat.contains(pl.getName()) && !Main.modchat.contains(pl.getName()) && !Main.staffchat.contains(pl.getName())){
						Main.adminchat.add(pl.getName());
						pl.sendMessage("§bAdmin chat §aenabled§b.");
					}
					
					
				}
			}else{
				pl.sendMessage("§cError: §cThere was a error loading the config! Is the config a older version? or did you remove the AdminFormat?");
			}
			
			
		}
	  }
	}
		//uscfix
	if(command.getName().equalsIgnoreCase("uscfix") && sender instanceof Player){
		Player pl = (Player) sender;
		// Clearing someone else's channels needs usc.chatfix.
		if(pl.hasPermission("usc.chatfix")){
			// Exactly one argument, the target's name, is accepted; anything else gets the usage
			// line.
			if(args.length == 1){
				// Null here covers a name that matches no online player.
				Player p = Bukkit.getServer().getPlayer(args[0]);
				if(p != null){
					// Refused when the target is in no channel, since there is nothing to clear.
					if(Main.adminchat.contains(p.getName()) ||  Main.modchat.contains(p.getName()) ||  Main.helperchat.contains(p.getName()) || Main.staffchat.contains(p.getName())){
						// Targets holding usc.adminchat cannot be cleared by this command.
						if(p.hasPermission("usc.adminchat")){
							pl.sendMessage("§cThis command can only be used on players that dont have usc.adminchat permission!");
						}else{
							// Removes the name from all four lists; remove does nothing on a list
							// that lacks the name.
							Main.adminchat.remove(p.getName());
							Main.helperchat.remove(p.getName());
							Main.modchat.remove(p.getName());
							Main.staffchat.remove(p.getName());
							pl.sendMessage("§aToggled §coff §aall staff chats for §e"+p.getName()+"§a.");
							p.sendMessage(pl.getName()+" §aturned your staff chats §coff§a!");
						}
						
					}else{
						pl.sendMessage("§cThis can only be used on players that have a chat toggled on.");
					}
					
				}else{
					pl.sendMessage("§cCould not find the player.");
				}
				
			}else{
				pl.sendMessage("§cUsage: /uscfix <Player>");
			}
		}
	}
	
	//mod chat


	if(command.getName().equalsIgnoreCase("modchat") && sender instanceof Player){
		Player pl = (Player) sender;
		 if (pl.hasPermission("usc.modchat")) {
		if(args.length > 0){
			String msg = StringUtils.join(args, ' ', 0, args.length);
			if(Main.plugin.getConfig().getString("ModFormat") != null){
				String modformat = Main.plugin.getConfig().getString("ModFormat");
				String msgname = modformat.replaceAll("%NAME%", pl.getName());
				String msgname2 = msgname.replace("%DISNAME%", pl.getDisplayName());
				String msgmsg = msgname2.replace("%MSG%", msg);
				String finalmsg = msgmsg.replaceAll("&", "§");
				// Only holders of usc.modchat receive this line.
				Bukkit.broadcast(finalmsg, "usc.modchat");
				Main.log.info(pl.getName()+": "+msg);
				}
			else{
				pl.sendMessage("§c§lError: §cThere was a error loading the config! Is the config a older version? or did you remove the ModFormat?");
			}
		}
			else{
				if(Main.plugin.getConfig().getString("ModFormat") != null){
				if(Main.modchat.contains(pl.getName())){
					Main.modchat.remove(pl.getName());
					pl.sendMessage("§cMod chat §cdisabled§c.");
				}else if(!Main.modchat.contains(pl.getName())){
					if(Main.adminchat.contains(pl.getName())){
						Main.adminchat.remove(pl.getName());
						Main.modchat.add(pl.getName());
						pl.sendMessage("§bAdmin chat §cdisabled §f& §cMod chat §aenabled§c.");
					}else if(Main.helperchat.contains(pl.getName())){
						Main.helperchat.remove(pl.getName());
						Main.modchat.add(pl.getName());
						pl.sendMessage("§dHelper chat §cdisabled §f& §cMod chat §aenabled§c.");
					}else if(Main.staffchat.contains(pl.getName())){
						Main.staffchat.remove(pl.getName());
						Main.modchat.add(pl.getName());
						pl.sendMessage("§2Staff chat §cdisabled §f& §cMod chat §aenabled§c.");
					}else if(!Main.adminchat.contains(pl.getName()) && !Main.helperchat.contains(pl.getName()) && !Main.staffchat.contains(pl.getName())){
						Main.modchat.add(pl.getName());
						pl.sendMessage("§cMod chat §aenabled§c.");
					}
					
					
				}
			}else{
				pl.sendMessage("§c§lError: §cThere was a error loading the config! Is the config a older version? or did you remove the ModFormat?");
			}
			
			
		}
	  }
	}
	//helper chat

	
	if(command.getName().equalsIgnoreCase("helperchat") && sender instanceof Player){
		// Mirrors adminchat with HelperFormat and usc.helperchat; the toggle chain checks admin,
		// mod, then staff.
		Player pl = (Player) sender;
		 if (pl.hasPermission("usc.helperchat")) {
			  if(args.length > 0){
				String msg = StringUtils.join(args, ' ', 0, args.length);
				if(Main.plugin.getConfig().getString("HelperFormat") != null){
					String helperformat = Main.plugin.getConfig().getString("HelperFormat");
					String msgname = helperformat.replaceAll("%NAME%", pl.getName());
					String msgname2 = msgname.replace("%DISNAME%", pl.getDisplayName());
					String msgmsg = msgname2.replace("%MSG%", msg);
					String finalmsg = msgmsg.replaceAll("&", "§");
					Bukkit.broadcast(finalmsg, "usc.helperchat");
					Main.log.info(pl.getName()+": "+msg);
					}
				else{
					pl.sendMessage("§c§lError: §cThere was a error loading the config! Is the config a older version? or did you remove the HelperFormat?");
				}
			}
				else{
					if(Main.plugin.getConfig().getString("HelperFormat") != null){
					if(Main.helperchat.contains(pl.getName())){
						Main.helperchat.remove(pl.getName());
						pl.sendMessage("§dHelper chat §cdisabled§d.");
					}else if(!Main.helperchat.contains(pl.getName())){
						if(Main.adminchat.contains(pl.getName())){
							Main.adminchat.remove(pl.getName());
							Main.helperchat.add(pl.getName());
							pl.sendMessage("§bAdmin chat §cdisabled §f& §dHelper chat §aenabled.");
						}else if(Main.modchat.contains(pl.getName())){
							Main.modchat.remove(pl.getName());
							Main.helperchat.add(pl.getName());
							pl.sendMessage("§cMod chat §cdisabled §f& §dHelper chat §aenabled.");
						}else if(Main.staffchat.contains(pl.getName())){
							Main.staffchat.remove(pl.getName());
							Main.helperchat.add(pl.getName());
							pl.sendMessage("§2Staff chat §cdisabled §f& §dHelper chat §aenabled§d.");
						}else if(!Main.adminchat.contains(pl.getName()) && !Main.modchat.contains(pl.getName()) && !Main.staffchat.contains(pl.getName())){
							Main.helperchat.add(pl.getName());
							pl.sendMessage("§dHelper chat §aenabled§d.");
						}
						
						
					}
				}else{
					pl.sendMessage("§c§lError: §cThere was a error loading the config! Is the config a older version? or did you remove the HelperFormat?");
				}
				
				
			}
		  }
		}



	//staff chat
	if(command.getName().equalsIgnoreCase("staffchat") && sender instanceof Player){
		Player pl = (Player) sender;
		 if (pl.hasPermission("usc.staffchat")) {
		if(args.length > 0){
			String msg = StringUtils.join(args, ' ', 0, args.length);
			if(Main.plugin.getConfig().getString("StaffFormat") != null){
				String staffformat = Main.plugin.getConfig().getString("StaffFormat");
				String msgname = staffformat.replaceAll("%NAME%", pl.getName());
				String msgname2 = msgname.replace("%DISNAME%", pl.getDisplayName());
				String msgmsg = msgname2.replace("%MSG%", msg);
				String finalmsg = msgmsg.replaceAll("&", "§");
				Bukkit.broadcast(finalmsg, "usc.staffchat");
				Main.log.info("[UltimateStaffChat] "+pl.getName()+": "+msg);
				}
			else{
				pl.sendMessage("§c§lError: §cThere was a error loading the config! Is the config a older version? or did you remove the StaffFormat?");
			}
		}
			else{
				if(Main.plugin.getConfig().getString("StaffFormat") != null){
				if(Main.staffchat.contains(pl.getName())){
					Main.staffchat.remove(pl.getName());
					pl.sendMessage("§2Staff chat §cdisabled§2.");
				}else if(!Main.staffchat.contains(pl.getName())){
					if(Main.adminchat.contains(pl.getName())){
						Main.adminchat.remove(pl.getName());
						Main.staffchat.add(pl.getName());
						pl.sendMessage("§bAdmin chat §cdisabled §f& Staff chat §aenabled.");
					}else if(Main.modchat.contains(pl.getName())){
						Main.modchat.remove(pl.getName());
						Main.staffchat.add(pl.getName());
						pl.sendMessage("§cMod chat §cdisabled §f& §2Staff chat §aenabled§2.");
					}else if(Main.helperchat.contains(pl.getName())){
						Main.helperchat.remove(pl.getName());
						Main.staffchat.add(pl.getName());
						pl.sendMessage("§dHelper chat §cdisabled §f& §2Staff chat §aenabled§2.");
					}else if(!Main.adminchat.contains(pl.getName()) && !Main.modchat.contains(pl.getName()) && !Main.helperchat.contains(pl.getName())){
						Main.staffchat.add(pl.getName());
						pl.sendMessage("§2Staff chat §aenabled§2.");
					}
					
					
				}
			}else{
				pl.sendMessage("§c§lError: §cThere was a error loading the config! Is the config a older version? or did you remove the StaffFormat?");
			}
			
			
		}
	  }
	}
	//global chat
	if(command.getName().equalsIgnoreCase("globalchat") && sender instanceof Player){
		// No permission check, so any player can use this to leave every channel and return later
		// chat to the public channel.
		Player pl = (Player) sender;
			// Only reports success when the name was in at least one list; otherwise the player is
			// told they are already in global chat.
			if(Main.adminchat.contains(pl.getName()) || Main.modchat.contains(pl.getName()) || Main.helperchat.contains(pl.getName()) || Main.staffchat.contains(pl.getName())){
				Main.adminchat.remove(pl.getName());
				Main.modchat.remove(pl.getName());
				Main.helperchat.remove(pl.getName());
				Main.staffchat.remove(pl.getName());
				pl.sendMessage("§cDisabled all staff chats.");
				}else{
					pl.sendMessage("§cYou are already talking in global chat.");
				}
			
		}
		//usc reload
		if(command.getName().equalsIgnoreCase("uscreload") && sender instanceof Player){
			Player pl = (Player) sender;
			if (pl.hasPermission("usc.reload")) {
				// Rereads config.yml from disk. Commands and chat events both read formats at use
				// time, so nothing else needs refreshing.
				Main.plugin.reloadConfig();
				pl.sendMessage("§aUltimateStaffChat has been successfully reloaded.");
			}
		}
		//usc
		if(command.getName().equalsIgnoreCase("usc") && sender instanceof Player){
			Player pl = (Player) sender;
			// Without usc.info the command does nothing and sends no reply.
			if (pl.hasPermission("usc.info")) {
			pl.sendMessage("§c----------------------------------------------");
			pl.sendMessage("§a§lUltimateStaffChat Commands:");
			pl.sendMessage("§e/usc = §7View the help page of the plugin.");
			pl.sendMessage("§e/uscreload = §7Reload the config of the plugin.");
			pl.sendMessage("§e/adminchat - §7Talk in Admin chat (Alias: §e/a§7)");
			pl.sendMessage("§e/modchat - §7Talk in Mod chat (Alias: §e/m§7)");
			pl.sendMessage("§e/helperchat - §7Talk in Helper chat (Alias: §e/h§7)");
			pl.sendMessage("§e/staffchat - §7Talk in Staff chat (Alias: §e/sc§7)");
			pl.sendMessage("§e/globalchat = §7Return to talk in global chat (Alias: §e/g§7)");
			pl.sendMessage("§c----------------------------------------------");
			}
		}
				// Reached for every command, including refused ones, so Bukkit never prints the
				// plugin.yml usage text.
				return true;
	}



}
