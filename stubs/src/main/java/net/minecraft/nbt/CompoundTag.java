// Stand-in for Minecraft (NBT compound): a plain map; only the members this mod calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }

    public void remove(String key) { values.remove(key); }

    public void put(String key, CompoundTag tag) { values.put(key, tag); }

    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    public void putInt(String key, int v) { values.put(key, v); }

    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }

    public void putFloat(String key, float v) { values.put(key, v); }

    public float getFloat(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0F; }

    public void putDouble(String key, double v) { values.put(key, v); }

    public double getDouble(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0D; }

    public void putBoolean(String key, boolean v) { values.put(key, v); }

    /**
     * Only a stored boolean reads true here; Minecraft keeps booleans as bytes, so getBoolean
     * after putInt(key, 1) gives true there but false in this stub.
     */
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }

    public void putUUID(String key, UUID v) { values.put(key, v); }

    public UUID getUUID(String key) { return (UUID) values.get(key); }

    public boolean hasUUID(String key) { return values.get(key) instanceof UUID; }

    @Override
    public String toString() { return values.toString(); }
}
