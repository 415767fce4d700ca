/*
 * Counts client ticks in shared static state; callers advance it per tick and read it raw or as
 * scaled animation time.
 */
package com.lormetia.legendreliclib.lib.util.text;

public class ClientTimeManager {
    private static long tickCount = 0;
    private static final float ANIMATION_SPEED = 0.5f;

    public static void onClientTick() {
        tickCount++;
    }
    
    public static long getTickCount() {
        return tickCount;
    }
    
    public static float getAnimationTime() {
        // Scales ticks by half, so 10 ticks give 5.0.
        return tickCount * ANIMATION_SPEED;
    }
}
