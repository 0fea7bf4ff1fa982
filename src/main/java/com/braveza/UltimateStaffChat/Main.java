/*
 * Plugin entry point that holds the shared state. That state is four static lists of player names,
 * one per staff channel, read and changed by the command executor and the chat listener, plus a
 * static reference to the running plugin used for config access. On enable it stores that
 * reference, registers the listener, writes the default config if none exists and binds each
 * command to an executor.
 */
package com.braveza.UltimateStaffChat;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	
	public final static Logger log = Logger.getLogger("Minecraft");	
	/**
	 * Kept in memory only, so channel membership is lost when the plugin is reloaded or the server
	 * restarts.
	 */
	public static ArrayList<String> adminchat = new ArrayList<String>();
	public static ArrayList<String> modchat = new ArrayList<String>();
	public static ArrayList<String> helperchat = new ArrayList<String>();
	public static ArrayList<String> staffchat = new ArrayList<String>();
	public static JavaPlugin plugin;
	public static String version = "1.1.8";
	
	public void onEnable(){
		// Must be set first, because commands and chat events read the config through Main.plugin.
		plugin = this;
		registerEvents(this, new Events());
		loadConfiguration();
		getCommand("adminchat").setExecutor(new Command());
		getCommand("modchat").setExecutor(new Command());
		getCommand("helperchat").setExecutor(new Command());
		getCommand("staffchat").setExecutor(new Command());
		getCommand("uscfix").setExecutor(new Command());
		getCommand("globalchat").setExecutor(new Command());
		getCommand("uscreload").setExecutor(new Command());
		getCommand("usc").setExecutor(new Command());
	}
	
	public void onDisable(){
	// Cleared on disable, so getPlugin returns null afterwards.
	plugin = null;
	}
	
	public void Command(JavaPlugin plugin){
		
		
	}
	
	public void loadConfiguration(){
		// Copies the bundled config.yml only when no config file exists; an existing file is kept
		// as it is.
		saveDefaultConfig();
	}
	
	public static void registerEvents(Plugin plugin, Listener... listeners) {
		  for (Listener listener : listeners) {
		    Bukkit.getServer().getPluginManager().registerEvents(listener, plugin);
		  }
		}
	
	public static Plugin getPlugin() {
		return plugin;
	}
	
	
}
