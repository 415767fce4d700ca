/*
 * Builds and caches one RenderType per texture for chain rings, in two blend variants: additive
 * blending for glowing chains and the standard translucent blend. Each getter checks its own map
 * and calls create only the first time a texture is requested, so later calls return the same
 * instance. Both variants use the same shader, output target, no culling, lightmap, overlay and
 * colour-only writes. They differ only in their transparency shard and name prefix.
 */
package com.lormetia.legendreliclib.lib.util.chain.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * 链条渲染使用的自定义 {@link RenderType}，按纹理缓存。
 */
public class ChainRenderTypes extends RenderStateShard {

    /** 加法混合透明度（发光链条）。 */
    private static final RenderStateShard.TransparencyStateShard CHAIN_ADDITIVE_TRANSPARENCY =
            new RenderStateShard.TransparencyStateShard("chain_additive_transparency",
                    () -> {
                        // Colour becomes source times its alpha plus the destination unchanged, so
                        // overlapping glow brightens. Alpha takes the source value (factors ONE
                        // and ZERO).
                        RenderSystem.enableBlend();
                        RenderSystem.blendFuncSeparate(
                                GlStateManager.SourceFactor.SRC_ALPHA,
                                GlStateManager.DestFactor.ONE,
                                GlStateManager.SourceFactor.ONE,
                                GlStateManager.DestFactor.ZERO);
                    },
                    () -> {
                        // Restores the default blend function so RenderTypes drawn after this one
                        // do not inherit the additive function.
                        RenderSystem.disableBlend();
                        RenderSystem.defaultBlendFunc();
                    });

    /**
     * Keyed by texture, and entries are never removed, so each distinct texture keeps its
     * RenderType for the life of the class.
     */
    private static final Map<ResourceLocation, RenderType> LUMINOUS_CACHE = new HashMap<>();
    private static final Map<ResourceLocation, RenderType> TRANSLUCENT_CACHE = new HashMap<>();

    /**
     * Private, so the class is used only through its static members, which reach the protected
     * shard constants it inherits.
     */
    private ChainRenderTypes(String name, Runnable setup, Runnable clear) {
        super(name, setup, clear);
    }

    /**
     * 发光（加法混合）链条 RenderType。
     */
    public static RenderType getBlendLuminous(ResourceLocation texture) {
        return LUMINOUS_CACHE.computeIfAbsent(texture, t ->
                create(texture, "chain_blend_luminous_", CHAIN_ADDITIVE_TRANSPARENCY));
    }

    /**
     * 半透明混合链条 RenderType。
     */
    public static RenderType getBlendTranslucent(ResourceLocation texture) {
        return TRANSLUCENT_CACHE.computeIfAbsent(texture, t ->
                create(texture, "chain_blend_translucent_", TRANSLUCENT_TRANSPARENCY));
    }

    private static RenderType create(ResourceLocation texture, String namePrefix,
                                     RenderStateShard.TransparencyStateShard transparency) {
        // COLOR_WRITE leaves depth unwritten, so overlapping translucent rings do not hide one
        // another. NO_CULL keeps quads visible whatever their winding.
        RenderType.CompositeState state = RenderType.CompositeState.builder()
                .setShaderState(RENDERTYPE_ENTITY_TRANSLUCENT_EMISSIVE_SHADER)
                .setOutputState(ITEM_ENTITY_TARGET)
                .setCullState(NO_CULL)
                .setTextureState(new RenderStateShard.TextureStateShard(texture, true, true))
                .setTransparencyState(transparency)
                .setLightmapState(LIGHTMAP)
                .setOverlayState(OVERLAY)
                .setWriteMaskState(COLOR_WRITE)
                .createCompositeState(false);
        // The name joins the prefix and the texture id. The boolean arguments are
        // affects-crumbling (false) and sort-on-upload (true). Quads are sorted before upload
        // because the geometry is blended.
        return RenderType.create(namePrefix + texture,
                DefaultVertexFormat.NEW_ENTITY,
                VertexFormat.Mode.QUADS,
                256,
                false,
                true,
                state);
    }
}
