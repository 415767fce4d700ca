// Stand-in for Minecraft (blaze3d input key codes): only the members this mod calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_LCONTROL = 341;
    public static final Key UNKNOWN = new Key(-1);

    public static Key getKey(int keyCode, int scanCode) {
        return keyCode == -1 ? UNKNOWN : new Key(keyCode);
    }

    public static final class Key {
        private final int value;

        private Key(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
