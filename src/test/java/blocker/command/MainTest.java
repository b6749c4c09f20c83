package blocker.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

public class MainTest {
    private final File blocked = new File("plugins/CmdBlocker/Blocked.yml");

    @Before
    public void clean() {
        // The file goes first because File.delete fails on a folder that still has contents;
        // neither call throws when the target is already gone.
        blocked.delete();
        blocked.getParentFile().delete();
    }

    // Runs the stand-in server, Alex as op: what senders are told, uncoloured.
    private String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each argument becomes one line that the server's Scanner reads, so run("a", "b") is two
        // separate commands.
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
        System.setOut(new PrintStream(out, true));
        Server.main(new String[] {"Alex"});
        // A section sign plus the one character after it is a colour code, so "§cSorry" compares
        // as "Sorry".
        return out.toString().replaceAll("\u00a7.", "");
    }

    @Test
    public void enables() throws Exception {
        assertTrue(run("cmdblocker").contains("[CONSOLE] /cmdblocker add - to add"));
    }

    @Test
    public void gateAndUsage() throws Exception {
        // Steve is not in the op list given to main, so only he gets the refusal; Alex is op, but
        // "list" is neither add nor remove.
        assertEquals("[Steve] Really? You think that was going to work\n[Alex] /cmdblocker <add|remove> <cmd>\n",
                run("Steve: /cmdblocker add me", "Alex: /cmdblocker list"));
    }

    @Test
    public void add() throws Exception {
        assertEquals("[Alex] Command has been blocked\n[Alex] Usage: /cmdblocker add <cmd>\n",
                run("Alex: /cmdblocker add me", "Alex: /cmdblocker add"));
        assertEquals("Blocked: [me]\n", Files.readString(blocked.toPath()));
    }

    @Test
    public void remove() throws Exception {
        // These are console lines: a remove before anything is added, a duplicate add, and then a
        // second remove of the same command, which must fail.
        String out = run("cmdblocker remove me", "cmdblocker add me", "cmdblocker add me", "cmdblocker remove me",
                "cmdblocker remove me", "cmdblocker remove");
        assertTrue(out.startsWith("[CONSOLE] You need add a Command"));
        assertTrue(out.endsWith("/me has been unblocked\n[CONSOLE] /me is not a blocked Command\n"
                + "[CONSOLE] Usage: /cmdblocker remove <cmd>\n"));
        assertEquals("Blocked: []\n", Files.readString(blocked.toPath()));
    }

    @Test
    public void blocking() throws Exception {
        blocked.getParentFile().mkdirs();
        // The entries cover case folding (ME), a namespaced label (minecraft:Me) and a multi-word
        // prefix; /menu and /say a:me must not match, so they reach the server and get "Unknown
        // command".
        Files.writeString(blocked.toPath(), "Blocked: [ME, me, gamemode creative]");
        assertEquals("[Steve] Sorry but /me hi is disabled\n[Steve] Sorry but /minecraft:Me hi is disabled\n"
                + "[Steve] Sorry but /gamemode creative Steve is disabled\n[Steve] Unknown command\n"
                + "[Steve] Unknown command\n", run("Steve: /me hi", "Steve: /minecraft:Me hi",
                "Steve: /gamemode creative Steve", "Steve: /menu", "Steve: /say a:me"));
    }
}
