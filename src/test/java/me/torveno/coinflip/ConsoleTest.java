/*
 * Gives each test a fresh ConsoleServer rooted in a temporary folder. System.out points into a
 * buffer from before start-up until after stop, when the real stream is put back. Subclasses feed
 * console lines through run and read state through static helpers that go to the CoinFlipManager,
 * Main and Bukkit singletons, so those helpers only make sense between start and stop.
 */
package me.torveno.coinflip;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import me.torveno.coinflip.flip.CoinFlip;
import me.torveno.coinflip.flip.CoinFlipManager;

import org.bukkit.Bukkit;
import org.bukkit.ConsoleServer;
import org.bukkit.inventory.Inventory;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Starts the stand-in server on plugin.yml with a fresh plugins folder and plays console lines, as a user does. */
public abstract class ConsoleTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private ConsoleServer server;

    @Before
    public void start() throws Exception {System.setOut(new PrintStream(out, true)); server = new ConsoleServer(folder.getRoot());}
    @After
    public void stop() {server.stop(); System.setOut(stdout);}
    /** Plays the lines and returns what they printed. */
    protected String run(String... lines) throws Exception {
        // Reset first so each call returns only its own lines' output, not start-up text or output
        // from earlier runs.
        out.reset();
        for (String line : lines) {server.run(line);}
        return out.toString();
    }
    protected static void assertHas(String out, String... parts) {for (String part : parts) {assertTrue(out, out.contains(part));}}
    protected static List<CoinFlip> flips() {return CoinFlipManager.getInstance().getAllListings();}
    protected static Inventory window(String player) {return Bukkit.getPlayer(player).getOpenInventory().getTopInventory();}
    protected static double balance(String player) {return Main.getInstance().getEconomy().getBalance(Bukkit.getPlayer(player));}
}
