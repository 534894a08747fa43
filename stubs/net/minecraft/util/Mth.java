// Stand-in for Minecraft's Mth: the random range the mod draws from.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static int randomBetweenInclusive(RandomSource random, int min, int max) {
        return random.nextInt(max - min + 1) + min;
    }
}
