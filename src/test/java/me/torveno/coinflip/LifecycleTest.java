/*
 * Checks the plug-in's life cycle through the console. Enabling writes CoinFlip/config.yml and
 * wires up both the /coinflip command and window clicks. Quitting or being kicked drops a player's
 * flips and updates open games windows. A reload keeps only flips whose creators are online, and
 * only while options.save-on-reload is on.
 */
package me.torveno.coinflip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.UUID;

import me.torveno.coinflip.flip.CoinFlip;
import me.torveno.coinflip.utils.WinnerUtils;

import org.junit.Test;

public class LifecycleTest extends ConsoleTest {

    @Test
    public void enableWritesConfigAndRegistersCommandAndListeners() throws Exception {
        assertTrue(new File(folder.getRoot(), "CoinFlip/config.yml").isFile());
        assertHas(run("alice join", "alice /coinflip", "alice click 49"), "[alice] CoinFlip Commands:");
    }

    @Test
    public void leavingRemovesFlipsAndRefreshesWindows() throws Exception {
        run("alice join", "bob join", "carol join", "alice money 500", "bob money 500",
                "alice /coinflip create 100 h", "bob /coinflip create 50 h", "carol /coinflip", "alice quit");
        assertEquals(1, flips().size());
        // After alice quits, only bob's 50 bet is left, so it moves up to slot 0 of carol's open
        // window.
        assertHas(run("carol show"), "0: SKULL_ITEM:3 \"bob\"");
        run("bob kick");
        assertTrue(flips().isEmpty());
        assertNull(window("carol").getItem(0));
    }

    @Test
    public void flipsOfOnlineCreatorsSurviveReload() throws Exception {
        run("alice join", "bob join", "alice money 500", "bob money 500",
                "alice /coinflip create 100 tails", "bob /coinflip create 50 heads");
        // A flip whose creator UUID matches no online player; the reload is expected to drop it,
        // leaving the two real flips in their old order.
        CoinFlip.of(new CoinFlip(UUID.randomUUID(), 70, WinnerUtils.WinnerType.HEADS));
        run("reload");
        assertEquals(2, flips().size());
        assertEquals(100, flips().get(0).getBet(), 0);
        assertEquals(WinnerUtils.WinnerType.TAILS, flips().get(0).getType());
        // Flips are expected to come back in memory without a saves file left on disk afterwards.
        assertFalse(new File(folder.getRoot(), "CoinFlip/data/saves.yml").exists());
    }

    @Test
    public void withoutSaveOnReloadTheListStartsEmpty() throws Exception {
        Main.getInstance().getConfig().set("options.save-on-reload", false);
        run("alice join", "alice money 500", "alice /coinflip create 100 h", "reload");
        assertTrue(flips().isEmpty());
    }
}
