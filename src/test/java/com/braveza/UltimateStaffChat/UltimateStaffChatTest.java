package com.braveza.UltimateStaffChat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import standin.StandInServer;

/**
 * Starts the stand-in server on a fresh folder with the plug-in's build output, as the start
 * command does, and drives it through console lines. Steve holds every permission, Alex none.
 */
class UltimateStaffChatTest {
	/**
	 * Space-separated so it can be appended to a join line. Removing one entry by text replace
	 * leaves a double or trailing space, which the server's split turns into an empty permission
	 * or drops.
	 */
	static final String CHATS = "usc.adminchat usc.modchat usc.helperchat usc.staffchat";
	/**
	 * The result of a plain chat line from Steve, whose display name is Captain, when no staff
	 * chat catches it: one copy per online player, in join order.
	 */
	static final String PUBLIC = "[Steve] <Captain> hello world\n[Alex] <Captain> hello world\n";

	@TempDir
	File dir;
	/**
	 * Collects every line the server prints. run resets it first, so each result holds only that
	 * call's output.
	 */
	ByteArrayOutputStream sent = new ByteArrayOutputStream();
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		// These collections are static in Main, so they would carry one test's state into the next
		// server.
		Main.adminchat.clear();
		Main.modchat.clear();
		Main.helperchat.clear();
		Main.staffchat.clear();
		// The constructor also makes Bukkit.getServer return this server.
		server = new StandInServer(dir, new PrintStream(sent, true, "UTF-8"));
		// Reads plugin.yml and the main class from the compiled output, so the plug-in must be
		// compiled before these tests run.
		server.enable(new File("target/classes"));
		// Steve is shown as Captain and Alex as Al.
		run("join Steve Captain " + CHATS + " usc.chatfix usc.reload usc.info",
				"join Alex Al");
	}

	/** Runs console lines and returns what the players were sent meanwhile. */
	String run(String... lines) throws Exception {
		sent.reset();
		for (String line : lines) {
			server.line(line);
		}
		// Decoding as UTF-8 matches the stream, so the section signs in colour codes compare
		// intact.
		return sent.toString("UTF-8");
	}

	Path config() {
		return dir.toPath().resolve("plugins/UltimateStaffChat/config.yml");
	}

	@Test
	void enableWritesConfigAndRegistersEveryCommand() throws Exception {
		assertTrue(Files.exists(config()));
		// Every command name and alias must answer Steve with something other than the
		// unknown-command reply.
		for (String label : "adminchat a modchat m helperchat h staffchat sc uscfix globalchat g uscreload usc".split(" ")) {
			String answer = run("as Steve /" + label);
			assertFalse(answer.isEmpty() || answer.contains("Unknown command"), label);
		}
		assertEquals("[Steve] Unknown command\n", run("as Steve /nope"));
	}

	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
			"a|usc.adminchat|§b[Admin] §fMia§7: §bhello world",
			"m|usc.modchat|§c[Mod] §fMia§7: §chello world",
			"h|usc.helperchat|§d[Helper] §fMi§7: §dhello world",
			"sc|usc.staffchat|§2[Staff] §fMi§7: §2hello world" })
	void chatCommandSendsShapedMessageToHoldersOnly(String alias, String permission, String shaped) throws Exception {
		run("join Mia Mi " + permission);
		// Mia holds only one chat permission, so the line reaches Steve and Mia in join order and
		// never Alex. The admin and mod formats show the name Mia, while helper and staff show the
		// display name Mi.
		assertEquals("[Steve] " + shaped + "\n[Mia] " + shaped + "\n", run("as Mia /" + alias + " hello world"));
	}

	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
			"a|usc.adminchat|§b[Admin] §fSteve§7: §bhello world|§bAdmin chat §aenabled§b.|§bAdmin chat §cdisabled§b.|m|§cMod chat §cdisabled §f& §bAdmin chat §aenabled§b.",
			"m|usc.modchat|§c[Mod] §fSteve§7: §chello world|§cMod chat §aenabled§c.|§cMod chat §cdisabled§c.|a|§bAdmin chat §cdisabled §f& §cMod chat §aenabled§c.",
			"h|usc.helperchat|§d[Helper] §fCaptain§7: §dhello world|§dHelper chat §aenabled§d.|§dHelper chat §cdisabled§d.|a|§bAdmin chat §cdisabled §f& §dHelper chat §aenabled.",
			"sc|usc.staffchat|§2[Staff] §fCaptain§7: §2hello world|§2Staff chat §aenabled§2.|§2Staff chat §cdisabled§2.|a|§bAdmin chat §cdisabled §f& Staff chat §aenabled." })
	void toggleMovesChatIntoStaffChat(String alias, String permission, String shaped, String enabled, String disabled, String other, String moved) throws Exception {
		// Two toggles in a row switch the chat on and then off.
		assertEquals("[Steve] " + enabled + "\n[Steve] " + disabled + "\n", run("as Steve /" + alias, "as Steve /" + alias));
		// Turns another chat on first so the next toggle must replace it, and adds Mia as a second
		// holder.
		run("as Steve /" + other, "join Mia Mi " + permission);
		// With another chat on, the answer is one combined line. For example, after /m, the /a
		// toggle reports Mod chat disabled and Admin chat enabled.
		assertEquals("[Steve] " + moved + "\n", run("as Steve /" + alias));
		// While toggled on, plain chat skips the public copies and reaches only the holders, Steve
		// and then Mia.
		assertEquals("[Steve] " + shaped + "\n[Mia] " + shaped + "\n", run("as Steve hello world"));
		assertEquals("[Steve] " + disabled + "\n", run("as Steve /" + alias));
		// Once toggled off, chat is public again and reaches all three players, with Mia last
		// because she joined last.
		assertEquals(PUBLIC + "[Mia] <Captain> hello world\n", run("as Steve hello world"));
	}

	@ParameterizedTest
	@CsvSource({ "a,AdminFormat", "m,ModFormat", "h,HelperFormat", "sc,StaffFormat" })
	void missingFormatAnswersConfigErrorAndDropsToggle(String alias, String key) throws Exception {
		run("as Steve /" + alias);
		// Deletes the key's whole line, for example the AdminFormat line for /a, so the key is
		// missing after the reload.
		String kept = new String(Files.readAllBytes(config()), StandardCharsets.UTF_8).replaceAll(key + ".*\n", "");
		Files.write(config(), kept.getBytes(StandardCharsets.UTF_8));
		run("as Steve /uscreload");
		String removed = "did you remove the " + key + "?\n";
		assertTrue(run("as Steve /" + alias + " hello world").endsWith(removed));
		// The first output line is the error. The rest is two public copies, so the failing chat
		// still went public and the toggle did not catch the second line.
		String[] chat = run("as Steve hello world", "as Steve hello world").split("\n", 2);
		assertTrue((chat[0] + "\n").endsWith(removed));
		assertEquals(PUBLIC + PUBLIC, chat[1]);
		// Toggling again still reports the missing key instead of a state message.
		assertTrue(run("as Steve /" + alias).endsWith(removed));
	}

	@ParameterizedTest
	@CsvSource({ "a,usc.adminchat", "m,usc.modchat", "h,usc.helperchat", "sc,usc.staffchat" })
	void lostPermissionDropsToggle(String alias, String permission) throws Exception {
		// Steve turns the chat on, then rejoins with every chat permission except this one.
		run("as Steve /" + alias, "join Steve Captain " + CHATS.replace(permission, ""));
		assertEquals(PUBLIC, run("as Steve hello world"));
		// Rejoining with only this permission does not bring the toggle back.
		run("join Steve Captain " + permission);
		assertEquals(PUBLIC, run("as Steve hello world"));
	}

	@Test
	void uscfixTurnsOffTargetsChats() throws Exception {
		run("join Mia Mi usc.modchat", "as Mia /m");
		// The lower-case name still finds Mia because players are looked up ignoring case. Both
		// the sender and the target are told.
		assertEquals("[Steve] §aToggled §coff §aall staff chats for §eMia§a.\n[Mia] Steve §aturned your staff chats §coff§a!\n",
				run("as Steve /uscfix mia"));
		assertEquals("[Steve] <Mi> hi\n[Alex] <Mi> hi\n[Mia] <Mi> hi\n", run("as Mia hi"));
	}

	@Test
	void uscfixRefusals() throws Exception {
		// Giving no argument and giving two arguments both produce the usage line.
		assertEquals("[Steve] §cUsage: /uscfix <Player>\n[Steve] §cUsage: /uscfix <Player>\n",
				run("as Steve /uscfix", "as Steve /uscfix Alex Steve"));
		assertEquals("[Steve] §cCould not find the player.\n", run("as Steve /uscfix Nobody"));
		assertEquals("[Steve] §cThis can only be used on players that have a chat toggled on.\n", run("as Steve /uscfix Alex"));
		run("as Steve /a");
		// Steve holds usc.adminchat, so uscfix on himself is refused and his toggle stays on, as
		// the next chat shows.
		assertEquals("[Steve] §cThis command can only be used on players that dont have usc.adminchat permission!\n",
				run("as Steve /uscfix Steve"));
		assertEquals("[Steve] §b[Admin] §fSteve§7: §bhello world\n", run("as Steve hello world"));
	}

	@Test
	void globalchatTurnsOffStaffChats() throws Exception {
		// Keeps only the /g answer, which follows the helper-chat enable line.
		assertEquals("[Steve] §cDisabled all staff chats.\n", run("as Steve /h", "as Steve /g").split("\n", 2)[1]);
		assertEquals(PUBLIC, run("as Steve hello world"));
		assertEquals("[Steve] §cYou are already talking in global chat.\n", run("as Steve /globalchat"));
	}

	@Test
	void uscreloadReadsChangedFormat() throws Exception {
		// The whole config becomes this one key. As expected below, &7 turns into §7 and %NAME%
		// and %MSG% become the name and the text.
		Files.write(config(), "AdminFormat: '&7[A] %NAME%: %MSG%'\n".getBytes(StandardCharsets.UTF_8));
		assertEquals("[Steve] §aUltimateStaffChat has been successfully reloaded.\n[Steve] §7[A] Steve: hi\n",
				run("as Steve /uscreload", "as Steve /a hi"));
	}

	@Test
	void consoleAndUnpermittedPlayersChangeNothing() throws Exception {
		// Console lines and Alex, who holds no permission, get no reply at all, not even a
		// refusal.
		assertEquals("", run("/a hi", "/a", "/g", "/usc", "as Alex /a hi", "as Alex /m", "as Alex /h", "as Alex /sc",
				"as Alex /uscfix Steve", "as Alex /uscreload"));
		assertEquals("[Steve] <Al> hi\n[Alex] <Al> hi\n", run("as Alex hi"));
	}

	@Test
	void uscShowsTheHelpPageToInfoHoldersOnly() throws Exception {
		String[] page = run("as Steve /usc").split("\n");
		// Ten lines, opening with a dashed rule and then a bold title.
		assertEquals(10, page.length);
		assertEquals("[Steve] §c----------------------------------------------", page[0]);
		assertEquals("[Steve] §a§lUltimateStaffChat Commands:", page[1]);
		assertEquals("", run("as Alex /usc"));
	}
}
