/*
 * Renders a lightning chain entity by drawing each polyline it returns as stacked glow layers of
 * flat quads in the lightning render type. render works out the fade alpha, colours, time and
 * distance-based starting layer once. It then copies each polyline into entity-relative positions
 * and calls renderBolt once per layer. renderBolt emits four ribbons per segment through ribbon
 * and vertex. Orientation is computed from the world points while vertex positions come from the
 * local copy, so the two must stay index-aligned.
 */
package com.lormetia.legendreliclib.lib.util.chain.client;

import com.lormetia.legendreliclib.lib.util.chain.ChainColors;
import com.lormetia.legendreliclib.lib.util.chain.ChainFxMode;
import com.lormetia.legendreliclib.lib.util.chain.LightningChainEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

/**
 * 闪电链实体渲染器。
 *
 * <h3>形态</h3>
 * <p>每条 polyline 渲染为多层辉光条带（宽→窄、暗→亮），逐层叠加；
 * ribbon 宽度沿位置按 {@code 0.55 + 0.45·sin(πs)} 缩放（中段粗、两端细），
 * 每段由四个方向的条带构成，从侧面看也有体积感。</p>
 *
 * <h3>渐变</h3>
 * <p>渐变沿 s∈[0,1] 插值，走 {@link ChainColors#resolve}（SOLID/WAVE/PULSE）。
 * 配色来自 {@link LightningChainEntity#getResolvedColors()}。</p>
 *
 * <p>{@link #render} 逐条遍历 {@link LightningChainEntity#getRenderPolylines} 返回的 polyline。</p>
 *
 * @see LightningChainEntity
 */
public class LightningChainEntityRenderer<T extends LightningChainEntity> extends EntityRenderer<T> {

    /**
     * 实体未提供纹理时使用的占位纹理。
     */
    private static final ResourceLocation FALLBACK_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/misc/white.png");

    /**
     * 辉光层：[halfWidth（格）, RGB 乘数, alpha]，宽→窄、暗→亮，逐层叠加。
     */
    private static final float[][] GLOW_LAYERS = {
            {0.300F, 0.45F, 0.28F},
            {0.150F, 0.85F, 0.60F},
            {0.070F, 1.00F, 1.00F},
    };

    /**
     * 对角条带相对轴向条带的透明度倍率。
     */
    private static final float DIAGONAL_ALPHA = 0.92F;

    /** 超过此距离（32 格）时丢弃最外层辉光。 */
    private static final double LOD_NEAR_SQR = 32.0D * 32.0D;
    /** 超过此距离（64 格）时只保留最内层。 */
    private static final double LOD_FAR_SQR = 64.0D * 64.0D;

    public LightningChainEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(T entity, float entityYaw, float partialTicks,
                        PoseStack poseStack, @NotNull MultiBufferSource bufferIn, int packedLightIn) {
        List<List<Vec3>> polylines = entity.getRenderPolylines(partialTicks);
        if (polylines.isEmpty()) {
            return;
        }

        // A fade progress of 0 draws at full strength. At 0.99 or more the entity is skipped
        // entirely.
        float alpha = Mth.clamp(1.0F - entity.getFadeProgress(), 0.0F, 1.0F);
        if (alpha <= 0.01F) {
            return;
        }

        int[] colors = entity.getResolvedColors();
        ChainFxMode mode = entity.getChainMode();
        Level level = Minecraft.getInstance().level;
        // Ticks plus partialTicks over 20 give seconds, which drive WAVE and PULSE. Without a
        // level the time is 0.
        float timeSeconds = level != null ? (level.getGameTime() + partialTicks) / 20.0F : 0.0F;

        Vec3 camPos = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        Vec3 entityPos = entity.getPosition(partialTicks);

        // LOD 起始层：远距先裁掉外层辉光。
        double distanceSqr = camPos.distanceToSqr(entityPos);
        // With 3 layers: beyond 64 blocks drawing starts at layer 2 (core only), beyond 32 at
        // layer 1, and otherwise at layer 0. Distance is measured to the entity position, not to
        // the polyline points.
        int layerStart = distanceSqr > LOD_FAR_SQR ? GLOW_LAYERS.length - 1
                : distanceSqr > LOD_NEAR_SQR ? GLOW_LAYERS.length - 2 : 0;

        Matrix4f matrix = poseStack.last().pose();
        // One consumer serves every polyline and layer, so all vertices share this render type's
        // format.
        VertexConsumer consumer = bufferIn.getBuffer(RenderType.lightning());

        for (List<Vec3> polyline : polylines) {
            int count = polyline.size();
            if (count < 2) {
                continue;
            }
            // 世界坐标换算为相对实体插值位置的坐标。
            Vec3[] local = new Vec3[count];
            for (int i = 0; i < count; i++) {
                local[i] = polyline.get(i).subtract(entityPos);
            }

            // Layers go wide and dim first, then narrow and bright, so the core is drawn over the
            // glow. Each layer's alpha is the fade alpha times the layer's own alpha.
            for (int li = layerStart; li < GLOW_LAYERS.length; li++) {
                float[] layer = GLOW_LAYERS[li];
                renderBolt(matrix, consumer, polyline, local, camPos, colors, mode, timeSeconds,
                        layer[0], layer[1], alpha * layer[2]);
            }
        }
    }

    // ════════════════════════════════════════════════════════════════
    //  单 polyline 渲染
    // ════════════════════════════════════════════════════════════════

    /**
     * 沿 polyline 逐段输出四个方向的条带。
     * {@code local} 用于顶点位置（相对实体）；朝向按绝对世界坐标计算。
     */
    private void renderBolt(Matrix4f matrix, VertexConsumer consumer,
                            List<Vec3> world, Vec3[] local, Vec3 camPos, int[] colors,
                            ChainFxMode mode, float timeSeconds,
                            float halfWidth, float brightness, float alpha) {
        int count = local.length;
        for (int i = 0; i < count - 1; i++) {
            Vec3 w0 = world.get(i);
            Vec3 w1 = world.get(i + 1);
            Vec3 direction = w1.subtract(w0);
            // Zero-length segments have no direction, so no axes can be built and they are
            // skipped.
            if (direction.lengthSqr() < 1.0E-8) {
                continue;
            }
            direction = direction.normalize();
            Vec3 mid = w0.add(w1).scale(0.5D);
            Vec3 view = camPos.subtract(mid);
            if (view.lengthSqr() < 1.0E-8) {
                continue;
            }
            view = view.normalize();

            // Colour is sampled once per segment from its start index, so the last segment never
            // reaches s = 1. With 5 points the segments get 0, 0.25, 0.5 and 0.75.
            float s = count <= 1 ? 0.0F : (float) i / (count - 1);
            float[] rgba = ChainColors.resolve(colors, mode, s, timeSeconds);
            float r = rgba[0] * brightness;
            float g = rgba[1] * brightness;
            float b = rgba[2] * brightness;
            float a = rgba[3] * alpha;
            if (a <= 0.001F) {
                continue;
            }

            // 横轴 = view × dir（退化时换 Y 轴参考），纵轴 = dir × 横轴。
            Vec3 axisA = view.cross(direction);
            if (axisA.lengthSqr() < 1.0E-8) {
                // If the view runs along the segment, the Y axis is tried instead. If the segment
                // is also vertical, the X axis is used.
                axisA = new Vec3(0.0D, 1.0D, 0.0D).cross(direction);
            }
            if (axisA.lengthSqr() < 1.0E-8) {
                axisA = new Vec3(1.0D, 0.0D, 0.0D);
            }
            axisA = axisA.normalize();
            Vec3 axisB = direction.cross(axisA).normalize();
            // 对角带：同一对正交轴旋转 45°。
            Vec3 diagA = axisA.add(axisB).normalize();
            Vec3 diagB = axisA.subtract(axisB).normalize();

            // 两端收窄、中段最宽。
            float w0Half = taper(i, count) * halfWidth;
            float w1Half = taper(i + 1, count) * halfWidth;

            Vec3 p0 = local[i];
            Vec3 p1 = local[i + 1];
            ribbon(consumer, matrix, p0, p1, axisA, w0Half, w1Half, r, g, b, a);
            ribbon(consumer, matrix, p0, p1, axisB, w0Half, w1Half, r, g, b, a);
            // The two diagonal ribbons are drawn slightly fainter than the axis-aligned pair.
            ribbon(consumer, matrix, p0, p1, diagA, w0Half, w1Half, r, g, b, a * DIAGONAL_ALPHA);
            ribbon(consumer, matrix, p0, p1, diagB, w0Half, w1Half, r, g, b, a * DIAGONAL_ALPHA);
        }
    }

    /**
     * 宽度因子：两端 0.55，中段 1.0。
     */
    private static float taper(int index, int count) {
        // With 5 points, index 2 gives sin(π/2) = 1 and full width. Indices 0 and 4 give 0.55.
        float s = count <= 1 ? 0.0F : (float) index / (count - 1);
        return 0.55F + 0.45F * (float) Math.sin(Math.PI * s);
    }

    /**
     * 一条 ribbon：在段两端沿 axis 各展开两个顶点，构成一个四边形。
     */
    private static void ribbon(VertexConsumer consumer, Matrix4f matrix,
                               Vec3 p0, Vec3 p1, Vec3 axis, float w0, float w1,
                               float r, float g, float b, float a) {
        // Each end spreads ±its own half-width along the axis. Vertices are emitted around the
        // perimeter (aUp, aDown, bDown, bUp) so the four form a single quad.
        Vec3 aUp = p0.add(axis.scale(w0));
        Vec3 aDown = p0.subtract(axis.scale(w0));
        Vec3 bUp = p1.add(axis.scale(w1));
        Vec3 bDown = p1.subtract(axis.scale(w1));
        vertex(consumer, matrix, aUp, r, g, b, a);
        vertex(consumer, matrix, aDown, r, g, b, a);
        vertex(consumer, matrix, bDown, r, g, b, a);
        vertex(consumer, matrix, bUp, r, g, b, a);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix,
                               Vec3 pos, float r, float g, float b, float alpha) {
        // Only position and color are written, so the render type used in render must not expect
        // more per vertex.
        consumer.addVertex(matrix, (float) pos.x, (float) pos.y, (float) pos.z)
                .setColor(r, g, b, alpha);
    }

    /**
     * Falls back to a fixed texture so this method never returns null.
     */
    @Override
    @NotNull
    public ResourceLocation getTextureLocation(@NotNull T entity) {
        ResourceLocation texture = entity.getTexture();
        return texture != null ? texture : FALLBACK_TEXTURE;
    }
}
