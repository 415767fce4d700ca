// Stand-in for Minecraft (math helpers): only the members this mod calls.
package net.minecraft.util;

public final class Mth {
    public static final float DEG_TO_RAD = (float) Math.PI / 180.0F;

    /**
     * Sine and cosine are exact here; Minecraft reads both from a 65536-entry table, so its values
     * differ slightly.
     */
    public static float sin(float a) { return (float) Math.sin(a); }

    public static float cos(float a) { return (float) Math.cos(a); }

    public static int floor(double v) { return (int) Math.floor(v); }

    public static int floor(float v) { return (int) Math.floor(v); }

    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static int clamp(int v, int min, int max) { return Math.max(min, Math.min(v, max)); }

    public static double lerp(double t, double a, double b) { return a + t * (b - a); }

    public static float lerp(float t, float a, float b) { return a + t * (b - a); }

    public static double positiveModulo(double a, double b) { return ((a % b) + b) % b; }

    public static float positiveModulo(float a, float b) { return ((a % b) + b) % b; }

    private Mth() {
    }
}
