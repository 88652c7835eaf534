/*
 * Returns a uniformly random integer from an inclusive range, using one shared generator.
 */
package com.fenrolin.jiejing.utils.commonutil;

import java.util.Random;

public class RandomUntil {

    private static final Random random = new Random();

    /** [min, max] 内的随机整数 */
    public static int getNum(int min, int max) {
        // For min 1 and max 6 this calls nextInt(6), which gives 0 to 5, so the result is 1 to 6.
        return min + random.nextInt(max - min + 1);
    }
}
