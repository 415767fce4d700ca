// Stand-in for Minecraft (render state shards, no GL here): only the members this mod calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    protected final String name;

    protected static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY = new TransparencyStateShard("translucent_transparency", () -> {}, () -> {});
    protected static final ShaderStateShard RENDERTYPE_ENTITY_TRANSLUCENT_EMISSIVE_SHADER = new ShaderStateShard("rendertype_entity_translucent_emissive");
    protected static final OutputStateShard ITEM_ENTITY_TARGET = new OutputStateShard("item_entity_target");
    protected static final CullStateShard NO_CULL = new CullStateShard(false);
    protected static final LightmapStateShard LIGHTMAP = new LightmapStateShard(true);
    protected static final OverlayStateShard OVERLAY = new OverlayStateShard(true);
    protected static final WriteMaskStateShard COLOR_WRITE = new WriteMaskStateShard(true, false);

    /**
     * The setup and clear actions are dropped, so no render state is ever applied. Minecraft's
     * shard keeps both and runs them in setupRenderState and clearRenderState.
     */
    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setupState, Runnable clearState) {
            super(name, setupState, clearState);
        }
    }

    public static class TextureStateShard extends RenderStateShard {
        /**
         * The texture, blur and mipmap arguments are ignored, unlike Minecraft, which binds that
         * texture with those filters.
         */
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture", () -> {}, () -> {});
        }
    }

    public static class ShaderStateShard extends RenderStateShard {
        ShaderStateShard(String name) {
            super(name, () -> {}, () -> {});
        }
    }

    public static class OutputStateShard extends RenderStateShard {
        OutputStateShard(String name) {
            super(name, () -> {}, () -> {});
        }
    }

    public static class CullStateShard extends RenderStateShard {
        CullStateShard(boolean cull) {
            super("cull", () -> {}, () -> {});
        }
    }

    public static class LightmapStateShard extends RenderStateShard {
        LightmapStateShard(boolean lightmap) {
            super("lightmap", () -> {}, () -> {});
        }
    }

    public static class OverlayStateShard extends RenderStateShard {
        OverlayStateShard(boolean overlay) {
            super("overlay", () -> {}, () -> {});
        }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        WriteMaskStateShard(boolean color, boolean depth) {
            super("write_mask", () -> {}, () -> {});
        }
    }
}
