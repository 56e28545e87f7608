/*
 * Drives each /coinflip subcommand from the console and checks both the replies and the flip list.
 * It covers create, with its price, side and limit checks, and help, which shows reload only to
 * ops. It also covers remove, by 1-based id or all, and reload, which needs an op, rereads
 * config.yml from disk and closes open windows.
 */
package me.torveno.coinflip.cmds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import me.torveno.coinflip.ConsoleTest;
import me.torveno.coinflip.Main;

import org.bukkit.Bukkit;
import org.junit.Test;

public class CommandsTest extends ConsoleTest {

    @Test
    public void createListsTheFlip() throws Exception {
        assertHas(run("alice join", "alice money 500", "alice /coinflip create 100 heads"), "[alice] Created a coin flip for $100.00.");
        assertEquals(1, flips().size());
        assertEquals(Bukkit.getPlayer("alice"), flips().get(0).getCreator());
        // A bet of 10.5 is accepted, so bets need not be whole numbers, and the reply shows two
        // decimals.
        assertHas(run("alice /coinflip create 10.5 tails"), "[alice] Created a coin flip for $10.50.");
        assertEquals(10.5, flips().get(1).getBet(), 0);
    }

    @Test
    public void createRefusals() throws Exception {
        Main.getInstance().getConfig().set("options.max-flips", 1);
        // With max-flips 1 and 50 in the account: abc fails to parse, 5 is under the minimum of
        // 10, 100 is more than 50, and sideways is no side. Then t makes the one allowed flip and
        // h hits the limit, so exactly one flip remains.
        String out = run("alice join", "alice money 50", "alice /coinflip create abc heads", "alice /coinflip create 5 heads",
                "alice /coinflip create 100 heads", "alice /coinflip create 20 sideways", "alice /coinflip create 20 t",
                "alice /coinflip create 20 h");
        assertHas(out, "not a valid price", "smallest bet is $10.00", "not have enough money for that bet",
                "Choose heads or tails", "at most 1 coin flips");
        assertEquals(1, flips().size());
    }

    @Test
    public void helpListsReloadOnlyForAdmins() throws Exception {
        // bob's create has no side, and the expected answer is the help text; as an op, his help
        // includes the reload line.
        String out = run("alice join", "bob join op", "alice /coinflip help", "bob /coinflip create 1");
        assertHas(out, "[alice] /coinflip remove <id|all>", "[bob] /coinflip reload - Reload the plugin.");
        assertFalse(out.contains("[alice] /coinflip reload"));
    }

    @Test
    public void removeOwnFlips() throws Exception {
        assertHas(run("alice join", "bob join", "alice money 500", "bob money 500", "bob /coinflip create 90 h",
                "alice /coinflip create 10 h", "alice /coinflip create 20 h", "alice /coinflip create 30 h",
                "alice /coinflip remove 1"), "Removed your coin flip.");
        // Ids count only alice's own flips, so bob's 90 is skipped and id 1 is her 10, leaving the
        // list as 90, 20, 30.
        assertEquals(3, flips().size());
        assertEquals(20, flips().get(1).getBet(), 0);
        assertHas(run("alice /coinflip remove all"), "Removed all your coin flips.");
        assertEquals(1, flips().size());
    }

    @Test
    public void removeRefusals() throws Exception {
        // remove all with no flips gives the first refusal; with one flip, x fails to parse and
        // both 2 and 0 fall outside 1 to 1.
        String out = run("alice join", "alice money 500", "alice /coinflip remove all", "alice /coinflip create 10 h",
                "alice /coinflip remove x", "alice /coinflip remove 2", "alice /coinflip remove 0");
        assertHas(out, "You have no coin flips.", "not a valid id", "from 1 to 1");
        assertEquals(1, flips().size());
    }

    @Test
    public void reloadNeedsAdminAndRereadsConfig() throws Exception {
        File config = new File(folder.getRoot(), "CoinFlip/config.yml");
        // Raises min-bet on disk only; the in-memory value stays 10 until an op's reload rereads
        // the file.
        Files.write(config.toPath(), new String(Files.readAllBytes(config.toPath()), "UTF-8").replace("min-bet: 10", "min-bet: 50").getBytes("UTF-8"));
        run("alice join", "bob join op", "alice /coinflip", "alice /coinflip reload");
        assertNotNull(Bukkit.getPlayer("alice").getOpenInventory());
        assertEquals(10, Main.getInstance().getConfig().getInt("options.min-bet"));
        assertHas(run("bob /coinflip reload"), "[bob] CoinFlip reloaded.");
        assertNull(Bukkit.getPlayer("alice").getOpenInventory());
        assertEquals(50, Main.getInstance().getConfig().getInt("options.min-bet"));
    }
}
