package com.braveza.UltimateStaffChat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts the stand-in server on a fresh folder with the plug-in's build output, as the start
 * command does, and drives it through console lines. Steve holds every permission, Alex none.
 */
class UltimateStaffChatTest {
	@TempDir
	File dir;
	ByteArrayOutputStream sent = new ByteArrayOutputStream();
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		Main.adminchat.clear();
		Main.modchat.clear();
		Main.helperchat.clear();
		Main.staffchat.clear();
		server = new StandInServer(dir, new PrintStream(sent, true, "UTF-8"));
		server.enable(new File("target/classes"));
		run("join Steve Captain usc.adminchat usc.modchat usc.helperchat usc.staffchat usc.chatfix usc.reload usc.info",
				"join Alex Al");
	}

	/** Runs console lines and returns what the players were sent meanwhile. */
	String run(String... lines) throws Exception {
		sent.reset();
		for (String line : lines) {
			server.line(line);
		}
		return sent.toString("UTF-8");
	}

	@Test
	void uscShowsTheHelpPage() throws Exception {
		String[] page = run("as Steve /usc").split("\n");
		assertEquals(10, page.length);
		assertEquals("[Steve] §c----------------------------------------------", page[0]);
		assertEquals("[Steve] §a§lUltimateStaffChat Commands:", page[1]);
	}
}
