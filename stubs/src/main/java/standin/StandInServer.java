// Stand-in for a Bukkit server, not a game server: it loads one plug-in from its jar or class
// folder, keeps players online and reads a console, one line at a time:
//   join <name> <display name> [<permission> ...]
//   as <name> /<label> [<arg> ...]     as <name> <text>     /<label> [<arg> ...]
// Every message a player gets is printed as "[<name>] <message>".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
	private final File workDir;
	private final PrintStream out;
	private final CommandSender console;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<SimpleEntry<Listener, Method>> handlers = new ArrayList<>();
	private JavaPlugin plugin;

	public StandInServer(File workDir, PrintStream out) {
		this.workDir = workDir;
		this.out = out;
		console = new Sender("CONSOLE", null, out);
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		StandInServer server = new StandInServer(new File("."), out);
		server.enable(new File(args[0]));
		server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	/** Reads plugin.yml from the jar or class folder, registers its commands and enables its main class. */
	@SuppressWarnings("unchecked")
	public void enable(File path) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { path.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		Map<String, Map<String, List<String>>> declared = (Map<String, Map<String, List<String>>>) description.get("commands");
		for (Map.Entry<String, Map<String, List<String>>> entry : declared.entrySet()) {
			PluginCommand command = new PluginCommand(entry.getKey());
			commands.put(entry.getKey().toLowerCase(), command);
			if (entry.getValue() != null && entry.getValue().get("aliases") != null) {
				for (String alias : entry.getValue().get("aliases")) {
					commands.put(alias.toLowerCase(), command);
				}
			}
		}
		plugin = Class.forName((String) description.get("main"), true, loader).asSubclass(JavaPlugin.class).newInstance();
		plugin.init(new File(workDir, "plugins/" + description.get("name")), commands);
		plugin.onEnable();
	}

	/** Runs each console line until the end of input, then disables the plug-in. */
	public void run(BufferedReader in) throws IOException {
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			line(line);
		}
		plugin.onDisable();
	}

	public void line(String line) {
		String[] words = line.split(" ", 3);
		if (words[0].equals("join") && words.length == 3) {
			String[] rest = words[2].split(" ");
			Set<String> permissions = new HashSet<>(Arrays.asList(rest).subList(1, rest.length));
			players.put(words[1].toLowerCase(), new StandInPlayer(words[1], rest[0], permissions, out));
			// The join event carries no player, unlike Bukkit's PlayerJoinEvent, whose getPlayer
			// names who joined.
			callEvent(new PlayerJoinEvent());
		} else if (words[0].equals("as") && words.length == 3 && getPlayer(words[1]) != null) {
			if (words[2].startsWith("/")) {
				command(getPlayer(words[1]), words[2]);
			} else {
				chat(getPlayer(words[1]), words[2]);
			}
		} else if (line.startsWith("/")) {
			command(console, line);
		} else {
			out.println("Unknown line: " + line);
		}
	}

	private void command(CommandSender sender, String line) {
		String[] words = line.substring(1).split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	private void chat(Player player, String message) {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
		callEvent(event);
		if (!event.isCancelled()) {
			for (Player online : players.values()) {
				online.sendMessage("<" + player.getDisplayName() + "> " + message);
			}
		}
	}

	private void callEvent(Object event) {
		for (SimpleEntry<Listener, Method> handler : handlers) {
			// Handlers run in registration order. This stub has no event priorities, which Bukkit
			// uses to order handlers.
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				handlers.add(new SimpleEntry<>(listener, method));
			}
		}
	}

	public int broadcast(String message, String permission) {
		int count = 0;
		for (Player player : players.values()) {
			if (player.hasPermission(permission)) {
				player.sendMessage(message);
				count++;
			}
		}
		return count;
	}

	public Player getPlayer(String name) {
		// Matches only a whole name, ignoring case. Bukkit's getPlayer also falls back to an
		// online player whose name starts with the given text.
		return players.get(name.toLowerCase());
	}

	public PluginManager getPluginManager() {
		return this;
	}

	/** The console, or a player: prints what it is sent. No permission set means all of them. */
	static class Sender implements CommandSender {
		private final String name;
		private final Set<String> permissions;
		private final PrintStream out;

		Sender(String name, Set<String> permissions, PrintStream out) {
			this.name = name;
			this.permissions = permissions;
			this.out = out;
		}

		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		public String getName() {
			return name;
		}

		public boolean hasPermission(String permission) {
			return permissions == null || permissions.contains(permission);
		}
	}

	static class StandInPlayer extends Sender implements Player {
		private final String displayName;

		StandInPlayer(String name, String displayName, Set<String> permissions, PrintStream out) {
			super(name, permissions, out);
			this.displayName = displayName;
		}

		public String getDisplayName() {
			return displayName;
		}
	}
}
