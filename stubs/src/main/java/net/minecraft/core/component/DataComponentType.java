// Stand-in for Minecraft (a kind of data kept on item stacks): only the members this mod calls.
package net.minecraft.core.component;

public final class DataComponentType<T> {
    private DataComponentType() {
    }

    public static <T> Builder<T> builder() { return new Builder<>(); }

    public static class Builder<T> {
        public DataComponentType<T> build() { return new DataComponentType<>(); }
    }
}
