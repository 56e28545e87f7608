/*
 * Checks the paged games window, which lists the highest bet first, with arrow, help and filler
 * items on the bottom row. Also checks the shared flip window opened on accept, where the coin on
 * slot 22 spins over server ticks before the winner is paid and both windows close. Further tests
 * cover accept refusals, reopening a closed flip window and ops rigging the result.
 */
package me.torveno.coinflip.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.UUID;

import me.torveno.coinflip.ConsoleTest;
import me.torveno.coinflip.Main;
import me.torveno.coinflip.flip.CoinFlip;
import me.torveno.coinflip.flip.CoinFlipTask;
import me.torveno.coinflip.utils.WinnerUtils;

import org.bukkit.Bukkit;
import org.junit.Test;

public class CoinFlipGUITest extends ConsoleTest {

    /**
     * Common start: alice lists a 100 heads flip, and bob, an op, accepts it from slot 0 of his
     * games window.
     */
    private static final String[] ACCEPTED = {"alice join", "bob join op", "alice money 500", "bob money 500",
            "alice /coinflip create 100 heads", "bob /coinflip", "bob click 0"};

    private static String coin(String player) {return window(player).getItem(22).getItemMeta().getDisplayName();}
    private static CoinFlip flip() {return ((CoinFlipTask) window("alice").getHolder()).getFlip();}

    @Test
    public void gamesWindowListsFlipsHighestBetFirstAndRefreshes() throws Exception {
        String out = run("alice join", "bob join", "alice money 500", "alice /coinflip create 20 heads", "bob /coinflip",
                "alice /coinflip create 30 tails", "bob show");
        assertHas(out, "bob sees CoinFlip Games", "0: SKULL_ITEM:3 \"alice\" [Bet: $30.00, Side: Tails, Click to accept.] head alice",
                "1: SKULL_ITEM:3 \"alice\" [Bet: $20.00, Side: Heads", "48: ARROW:0 \"Previous Page\" [Page 1 of 1]",
                "49: BOOK:0 \"Help\"", "50: ARROW:0 \"Next Page\" [Page 1 of 1]", "53: STAINED_GLASS_PANE:7");
    }

    @Test
    public void pagesStopAtFirstAndLast() throws Exception {
        Main.getInstance().getConfig().set("options.max-flips", 0);
        run("alice join", "bob join", "alice money 1000");
        // Forty-six bets from 11 to 56, with max-flips 0 lifting the limit. Bets 56 down to 12
        // fill the 45 slots of page 1, so page 2 shows only 11.
        for (int bet = 11; bet <= 56; bet++) {run("alice /coinflip create " + bet + " h");}
        // Previous on the first page keeps it at 1, just as the second Next on the last page keeps
        // it at 2.
        run("bob /coinflip", "bob click 48");
        CoinFlipHolder holder = (CoinFlipHolder) window("bob").getHolder();
        assertEquals(1, holder.getPage());
        run("bob click 50", "bob click 50");
        assertEquals(2, holder.getPage());
        assertHas(run("bob show"), "0: SKULL_ITEM:3 \"alice\" [Bet: $11.00", "[Page 2 of 2]");
        assertNull(window("bob").getItem(1));
        run("bob click 48");
        assertEquals(1, holder.getPage());
    }

    @Test
    public void acceptedFlipCountsDownFlipsAndPaysTheWinner() throws Exception {
        run(ACCEPTED);
        assertEquals(400, balance("alice"), 0);
        assertEquals(400, balance("bob"), 0);
        assertTrue(flips().isEmpty());
        assertSame(window("alice"), window("bob"));
        // Ticks add up: at 81 the coin is blank, at 101 a side shows, and at 105 the side has
        // changed, so the coin is still spinning.
        run("tick 81");
        assertEquals(" ", coin("bob"));
        run("tick 20");
        String side = coin("bob");
        run("tick 4");
        assertNotEquals(side, coin("bob"));
        // By tick 161 the result is out; the winner takes the whole 200, so the balances still sum
        // to 1000 and the higher one is 600.
        String out = run("tick 56");
        assertHas(out, "You won $200.00!", "You lost $100.00.");
        assertTrue(coin("alice").endsWith(" won!"));
        assertEquals(1000, balance("alice") + balance("bob"), 0);
        assertEquals(600, Math.max(balance("alice"), balance("bob")), 0);
        run("tick 60");
        assertNull(Bukkit.getPlayer("alice").getOpenInventory());
        assertNull(Bukkit.getPlayer("bob").getOpenInventory());
    }

    @Test
    public void acceptRefusals() throws Exception {
        // alice may not take her own flip, and bob has nothing added for the 200 bet. alice then
        // falls from 300 to 100 before carol accepts, so the flip is removed.
        String out = run("alice join", "bob join", "carol join", "alice money 300", "carol money 300",
                "alice /coinflip create 200 heads", "alice /coinflip", "alice click 0", "bob /coinflip", "bob click 0",
                "alice money -200", "carol /coinflip", "carol click 0");
        assertHas(out, "[alice] You cannot accept your own", "[bob] You do not have enough money to accept",
                "[carol] alice no longer has the money");
        assertTrue(flips().isEmpty());
        CoinFlip.of(new CoinFlip(UUID.randomUUID(), 10, WinnerUtils.WinnerType.HEADS));
        // carol takes the 100 flip, so alice's 50 flip refuses bob while she plays. Slot 1 is the
        // 10 flip of an offline creator, and alice ends on 300 less the 100 bet.
        out = run("alice money 200", "alice /coinflip create 100 h", "alice /coinflip create 50 h", "carol /coinflip", "carol click 0",
                "bob money 100", "bob /coinflip", "bob click 0", "bob /coinflip", "bob click 1");
        assertHas(out, "[bob] You or alice are already in a coin flip.", "[bob] That coin flip is no longer there.");
        assertEquals(200, balance("alice"), 0);
    }

    @Test
    public void closedFlipWindowReopens() throws Exception {
        run(ACCEPTED);
        run("bob close");
        assertNull(Bukkit.getPlayer("bob").getOpenInventory());
        run("tick 5");
        assertSame(window("alice"), window("bob"));
    }

    @Test
    public void firstRiggerWins() throws Exception {
        // The coin shows by tick 101; bob's click comes first and rigs the flip to his side, so
        // alice's later click is expected to change nothing.
        run("alice join op", "bob join op", "alice money 500", "bob money 500", "alice /coinflip create 100 heads",
                "bob /coinflip", "bob click 0", "tick 101", "bob click 22", "alice click 22", "tick 60");
        assertEquals(600, balance("bob"), 0);
    }

    @Test
    public void onlyOpsRigAndOnlyWhileTheCoinShows() throws Exception {
        run(ACCEPTED);
        // At tick 1 the coin is not shown yet, and at tick 101 alice is not an op, so neither
        // click rigs the flip.
        run("tick 1", "bob click 22", "tick 100", "alice click 22");
        assertFalse(flip().isRigged());
        run("bob click 22");
        assertEquals(WinnerUtils.WinnerType.TAILS, flip().getRiggedType());
    }
}
