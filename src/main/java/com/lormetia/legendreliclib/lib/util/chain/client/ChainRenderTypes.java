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
                        // Color is src·srcAlpha + dst, so glow only brightens what is behind it;
                        // alpha takes the source value (ONE, ZERO).
                        RenderSystem.enableBlend();
                        RenderSystem.blendFuncSeparate(
                                GlStateManager.SourceFactor.SRC_ALPHA,
                                GlStateManager.DestFactor.ONE,
                                GlStateManager.SourceFactor.ONE,
                                GlStateManager.DestFactor.ZERO);
                    },
                    () -> {
                        // Restores the default blend function so render types drawn later do not
                        // inherit additive blending.
                        RenderSystem.disableBlend();
                        RenderSystem.defaultBlendFunc();
                    });

    /**
     * One RenderType per texture and mode, created on first use and never evicted. These are plain
     * HashMaps, so all callers must be on one thread.
     */
    private static final Map<ResourceLocation, RenderType> LUMINOUS_CACHE = new HashMap<>();
    private static final Map<ResourceLocation, RenderType> TRANSLUCENT_CACHE = new HashMap<>();

    /**
     * Never instantiated; subclassing lets create() use the inherited shard fields unqualified.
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
                create(texture, "chain_blend_translucent_", f_110139_));
    }

    private static RenderType create(ResourceLocation texture, String namePrefix,
                                     RenderStateShard.TransparencyStateShard transparency) {
        RenderType.CompositeState state = RenderType.CompositeState.m_110628_()
                .m_173292_(f_234323_)
                .m_110675_(f_110129_)
                .m_110661_(f_110110_)
                .m_173290_(new RenderStateShard.TextureStateShard(texture, true, true))
                .m_110685_(transparency)
                .m_110671_(f_110152_)
                .m_110677_(f_110154_)
                .m_110687_(f_110115_)
                .m_110691_(false);
        // The name joins prefix and texture, e.g. "chain_blend_luminous_" +
        // "mymod:textures/chain.png", so each mode and texture pair gets its own name.
        return RenderType.m_173215_(namePrefix + texture,
                DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS,
                256,
                false,
                true,
                state);
    }
}
