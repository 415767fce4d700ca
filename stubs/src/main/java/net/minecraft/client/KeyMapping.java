// Stand-in for Minecraft (client key binding): only the members this mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final InputConstants.Key key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = InputConstants.getKey(keyCode, -1);
        this.category = category;
    }

    /** The keyboard handler's part: every mapping in the options bound to the key is set; a press counts a click. */
    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping mapping : Minecraft.getInstance().options.keyMappings) {
            if (mapping.key.getValue() == key.getValue()) {
                mapping.setDown(down);
                if (down) {
                    mapping.clickCount++;
                }
            }
        }
    }

    public void setDown(boolean down) {
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public InputConstants.Key getKey() {
        return key;
    }
}
