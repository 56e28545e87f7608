/*
 * Picks a coin flip result: a rigged flip's preset side when one is set, otherwise a random side,
 * and also parses typed side names into that result.
 */
package me.torveno.coinflip.utils;

import java.util.concurrent.ThreadLocalRandom;

import me.torveno.coinflip.flip.CoinFlip;

public class WinnerUtils {
    public enum WinnerType {
        HEADS, TAILS
    }

    public static WinnerType chooseWinner(CoinFlip coinFlip) {
        if (coinFlip.isRigged() && (coinFlip.getRiggedType() != null)) {
            return coinFlip.getRiggedType();
        }
        int random = randomInteger();
        // The draw is 0 to 99, so 0 to 49 gives heads and 50 to 99 tails, an even split.
        if (random <= 49)
            return WinnerType.HEADS;
        else
            return WinnerType.TAILS;
    }

    private static int randomInteger() {
        return ThreadLocalRandom.current().nextInt(0, 100);
    }

    public static WinnerType getByName(String arg) {
        if (arg.equalsIgnoreCase("h") || arg.equalsIgnoreCase("heads") || arg.equalsIgnoreCase("head")) {
            return WinnerType.HEADS;
        } else if (arg.equalsIgnoreCase("t") || arg.equalsIgnoreCase("tails") || arg.equalsIgnoreCase("tail")) {
            return WinnerType.TAILS;
        } else {
            // Unrecognised text gives null, which callers must check.
            return null;
        }
    }
}
