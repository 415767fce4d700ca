/*
 * Draws a chain as a series of textured quads that face the camera, one per centre point. Every
 * public overload funnels into renderChainLinksGradient: single colours and presets become colour
 * arrays, anchor pairs become two-point paths, and paths are resampled by arc length at
 * style.linkSpacing. That method fixes one RenderType and one light value for the whole chain,
 * then gives each centre a colour from its index fraction. Each vertex is the centre minus the
 * host's interpolated position (raw world coordinates when host is null), transformed by the
 * current pose matrix.
 */
package com.lormetia.legendreliclib.lib.util.chain.client;

import com.lormetia.legendreliclib.lib.util.chain.ChainFxMode;
import com.lormetia.legendreliclib.lib.util.chain.ChainGeometry;
import com.lormetia.legendreliclib.lib.util.chain.ChainStyle;
import com.lormetia.legendreliclib.lib.util.text.ColorPreset;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * 链条渲染工具类。
 *
 * <p>路径经 {@link ChainGeometry} 按弧长重采样后，
 * 本类把链圆环通过 {@link ChainRenderTypes} 提交到 VertexConsumer。
 *
 * <p>渐变：多色取值按位置在颜色点间插值，
 * {@link ChainFxMode#WAVE} 沿链条随时间移动颜色，{@link ChainFxMode#PULSE} 全链亮度脉冲。
 * 单色（{@code gradientColors.length == 1}）时不做插值。
 */
public final class ChainRenderer {

    /**
     * Reference axis used to build each billboard's horizontal edge.
     */
    private static final Vec3 WORLD_UP = new Vec3(0.0D, 1.0D, 0.0D);

    private ChainRenderer() {}

    // ════════════════════════════════════════════════════════════════
    //  公开 API
    // ════════════════════════════════════════════════════════════════

    /**
     * 渲染一条从 anchorA 到 anchorB 的链条（单色）。
     */
    public static void renderChain(Entity host, Vec3 anchorA, Vec3 anchorB,
            ChainStyle style, int color, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // A one-element array with SOLID makes resolveColor return this colour at full alpha on
        // every ring.
        renderChainGradient(host, anchorA, anchorB, style, new int[]{color},
                ChainFxMode.SOLID, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * 渲染一条从 anchorA 到 anchorB 的链条（多色渐变）。
     *
     * @param gradientColors 渐变色数组（长度为 1 时退化为单色）
     */
    public static void renderChainGradient(Entity host, Vec3 anchorA, Vec3 anchorB,
            ChainStyle style, int[] gradientColors, ChainFxMode mode, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // List.of rejects null elements, so a null anchor throws a NullPointerException here
        // rather than reaching the resampler.
        renderPathChainGradient(host, List.of(anchorA, anchorB), style,
                gradientColors, mode, partialTicks, poseStack, buffer, packedLight);
    }

    /** 渲染一条从 anchorA 到 anchorB 的链条（配色预设）。 */
    public static void renderChainGradient(Entity host, Vec3 anchorA, Vec3 anchorB,
            ChainStyle style, ColorPreset preset, ChainFxMode mode, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        renderChainGradient(host, anchorA, anchorB, style, preset.getColors(),
                mode, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * 沿固定世界坐标路径渲染链条（单色）。
     */
    public static void renderPathChain(Entity host, List<Vec3> path, ChainStyle style,
            int color, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        renderPathChainGradient(host, path, style, new int[]{color},
                ChainFxMode.SOLID, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * 沿固定世界坐标路径渲染链条（多色渐变）。
     *
     * @param path          世界坐标点序列，长度须 ≥ 2
     * @param gradientColors 渐变色数组
     */
    public static void renderPathChainGradient(Entity host, List<Vec3> path, ChainStyle style,
            int[] gradientColors, ChainFxMode mode, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // At least two points are needed to define a direction to resample along, so shorter paths
        // draw nothing.
        if (path == null || path.size() < 2) {
            return;
        }
        List<Vec3> centers = ChainGeometry.resampleByArc(path, style.linkSpacing);
        // Only style.opacity scales alpha on this path, because alphaMul is fixed at 1.
        renderChainLinksGradient(host, centers, style, gradientColors, mode, 1.0F,
                partialTicks, poseStack, buffer, packedLight);
    }

    /** 沿固定世界坐标路径渲染链条（配色预设）。 */
    public static void renderPathChainGradient(Entity host, List<Vec3> path, ChainStyle style,
            ColorPreset preset, ChainFxMode mode, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        renderPathChainGradient(host, path, style, preset.getColors(), mode, partialTicks,
                poseStack, buffer, packedLight);
    }

    /** 渲染跨多节点的闪电链（polyline 为世界坐标），单色。 */
    public static void renderLightningChain(Entity host, List<Vec3> nodes, ChainStyle style,
            int color, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        renderLightningChainGradient(host, nodes, style, new int[]{color},
                ChainFxMode.SOLID, partialTicks, poseStack, buffer, packedLight);
    }

    /** 渲染跨多节点的闪电链（polyline 为世界坐标），多色渐变。 */
    public static void renderLightningChainGradient(Entity host, List<Vec3> nodes, ChainStyle style,
            int[] gradientColors, ChainFxMode mode, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Lightning chains take exactly the same route as path chains, with nodes as the path.
        renderPathChainGradient(host, nodes, style, gradientColors, mode, partialTicks,
                poseStack, buffer, packedLight);
    }

    /** 渲染跨多节点的闪电链（配色预设）。 */
    public static void renderLightningChainGradient(Entity host, List<Vec3> nodes, ChainStyle style,
            ColorPreset preset, ChainFxMode mode, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        renderLightningChainGradient(host, nodes, style, preset.getColors(), mode, partialTicks,
                poseStack, buffer, packedLight);
    }

    /**
     * 在给定的中心序列上渲染圆环链条（单色）。
     */
    public static void renderChainLinks(Entity host, List<Vec3> centers, ChainStyle style,
            int color, float alphaMul, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        renderChainLinksGradient(host, centers, style, new int[]{color},
                ChainFxMode.SOLID, alphaMul, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * 在给定的中心序列上渲染圆环链条（多色渐变）。
     *
     * <p>颜色按中心序列位置（非弧长）在渐变点间插值。
     *
     * @param centers        中心点序列，至少 2 个
     * @param alphaMul       整体透明度乘数
     * @param gradientColors 渐变色数组
     */
    public static void renderChainLinksGradient(Entity host, List<Vec3> centers, ChainStyle style,
            int[] gradientColors, ChainFxMode mode, float alphaMul,
            float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Without a texture no RenderType can be built, so the chain is skipped.
        if (centers == null || centers.size() < 2 || style.texture == null) {
            return;
        }

        // 整链类型决策（渐变一致性）：整条链是否"发光主导"在此处定，ring 间不抖。
        boolean luminous = isLuminous(gradientColors, style);
        RenderType type = luminous
                ? ChainRenderTypes.getBlendLuminous(style.texture)
                : ChainRenderTypes.getBlendTranslucent(style.texture);
        VertexConsumer builder = buffer.getBuffer(type);
        // Glowing chains get full block and sky light, so their brightness ignores the
        // surroundings. Otherwise the caller's light is used.
        int light = luminous ? LightTexture.pack(15, 15) : packedLight;

        Vec3 camPos = Minecraft.getInstance().getEntityRenderDispatcher().camera.getPosition();
        // With no host, the offset is zero and vertices stay in world coordinates.
        Vec3 entityPos = host != null ? getInterpolatedEntityPosition(host, partialTicks) : Vec3.ZERO;
        Matrix4f mat = poseStack.last().pose();
        PoseStack.Pose pose = poseStack.last();

        // With no level loaded, time stays 0, which freezes WAVE and PULSE.
        float timeSeconds = 0.0F;
        if (Minecraft.getInstance().level != null) {
            // Ticks run at 20 per second. For example, game tick 100 with partialTicks 0.5 gives
            // 5.025 seconds.
            timeSeconds = (Minecraft.getInstance().level.getGameTime() + partialTicks) / 20.0F;
        }

        int count = centers.size();
        float opacityTotal = style.opacity * alphaMul;
        for (int i = 0; i < count; i++) {
            Vec3 center = centers.get(i);
            // The fraction comes from the index, not the distance. With 5 centres it is 0, 0.25,
            // 0.5, 0.75 and 1.
            float s = count <= 1 ? 0.0F : (float) i / (count - 1);
            float[] rgba = resolveColor(gradientColors, mode, s, timeSeconds);
            float alpha = rgba[3] * opacityTotal;
            // Rings that are nearly invisible are dropped, for example during a PULSE trough
            // combined with low opacity.
            if (alpha <= 0.001F) {
                continue;
            }
            rgba[3] = alpha;
            renderRing(center, camPos, entityPos, style.linkRadius, rgba, mat, pose, builder, light);
        }
    }

    /** 链条渲染类型选择：brightness > 0.05 且任一渐变色亮度 > 0.05 时视为发光。 */
    private static boolean isLuminous(int[] colors, ChainStyle style) {
        // style.brightness only decides this RenderType choice. At 0.05 or below the chain always
        // uses translucent blending.
        if (style.brightness <= 0.05F) {
            return false;
        }
        for (int color : colors) {
            float r = ((color >> 16) & 0xFF) / 255.0F;
            float g = ((color >> 8) & 0xFF) / 255.0F;
            float b = (color & 0xFF) / 255.0F;
            // Uses Rec. 709 luminance weights, and any alpha byte is ignored. Pure blue 0x0000FF
            // gives 0.0722, which is above 0.05, so the chain glows. Black gives 0, so it does
            // not.
            float luminance = 0.2126F * r + 0.7152F * g + 0.0722F * b;
            if (luminance > 0.05F) {
                return true;
            }
        }
        return false;
    }

    /**
     * 计算位置 {@code s}（0=近端，1=远端）处的渐变 RGB + alpha。
     */
    private static float[] resolveColor(int[] colors, ChainFxMode mode, float s, float timeSeconds) {
        // An empty array falls back to white and a single colour is used as is. Alpha is 1 and the
        // mode is ignored, so WAVE and PULSE have no effect with fewer than two colours.
        if (colors.length <= 1) {
            int base = colors.length == 1 ? colors[0] : 0xFFFFFF;
            float[] c = unpack(base);
            return new float[]{c[0], c[1], c[2], 1.0F};
        }
        float breath = 1.0F;
        float indexFloat;
        if (mode == ChainFxMode.WAVE) {
            // The index advances 1.2 colour steps per second and wraps modulo (colours − 1). With
            // 3 colours, s = 0.5 and 1 second: 1 + 1.2 = 2.2, which wraps to 0.2, giving 80% of
            // the first colour and 20% of the second.
            indexFloat = (float) Mth.positiveModulo(s * (colors.length - 1) + timeSeconds * 1.2D, colors.length - 1.0D);
        } else if (mode == ChainFxMode.PULSE) {
            indexFloat = s * (colors.length - 1);
            // A one-hertz sine that swings between 0.1 and 1.0.
            breath = 0.55F + 0.45F * (float) Math.sin(timeSeconds * Math.PI * 2.0D);
        } else {
            indexFloat = s * (colors.length - 1);
        }
        float[] c = interpolateColors(colors, indexFloat);
        // breath scales both RGB and alpha, so a pulse both dims and fades the chain. It stays 1
        // for SOLID and WAVE.
        return new float[]{c[0] * breath, c[1] * breath, c[2] * breath, breath};
    }

    private static float[] interpolateColors(int[] colors, float indexFloat) {
        // Clamping keeps lower and upper inside the array. With 3 colours and index 2.0, lower and
        // upper are both 2 and t is 0, so the last colour is returned exactly.
        float clamped = Mth.clamp(indexFloat, 0.0F, colors.length - 1.0F);
        int lower = Mth.floor(clamped);
        int upper = Math.min(colors.length - 1, lower + 1);
        float t = clamped - lower;
        float[] a = unpack(colors[lower]);
        float[] b = unpack(colors[upper]);
        return new float[]{
                a[0] + (b[0] - a[0]) * t,
                a[1] + (b[1] - a[1]) * t,
                a[2] + (b[2] - a[2]) * t};
    }

    /**
     * Reads 0xRRGGBB into 0–1 floats. Any top (alpha) byte is discarded.
     */
    private static float[] unpack(int color) {
        return new float[]{
                ((color >> 16) & 0xFF) / 255.0F,
                ((color >> 8) & 0xFF) / 255.0F,
                (color & 0xFF) / 255.0F};
    }

    // ════════════════════════════════════════════════════════════════
    //  渲染分发
    // ════════════════════════════════════════════════════════════════

    private static void renderRing(Vec3 center, Vec3 camPos, Vec3 entityPos, float radius,
                                   float[] rgba, Matrix4f mat, PoseStack.Pose pose,
                                   VertexConsumer builder, int packedLight) {
        // Builds a square of side 2·radius around the centre, facing the camera. right = up × view
        // and upB = view × right form an orthonormal pair perpendicular to the view direction.
        Vec3 rel = center.subtract(entityPos);
        Vec3 view = camPos.subtract(center);
        double len = view.length();
        // If the camera sits exactly on the centre there is no view direction, so the ring is
        // skipped.
        if (len <= 1.0E-6D) return;
        Vec3 v = view.scale(1.0D / len);
        Vec3 right = WORLD_UP.cross(v);
        // When looking straight up or down, up × view vanishes, so the X axis stands in as the
        // horizontal edge.
        if (right.length() <= 1.0E-6D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        } else {
            right = right.normalize();
        }
        Vec3 upB = v.cross(right).normalize();
        Vec3 off = right.scale(radius);
        Vec3 upOff = upB.scale(radius);

        // Corners go bottom-left, top-left, top-right, bottom-right, matching the UVs (0,0),
        // (0,1), (1,1), (1,0) given below.
        Vec3 p0 = rel.subtract(off).subtract(upOff);
        Vec3 p1 = rel.subtract(off).add(upOff);
        Vec3 p2 = rel.add(off).add(upOff);
        Vec3 p3 = rel.add(off).subtract(upOff);

        addVertex(builder, mat, pose, p0, rgba, 0.0F, 0.0F, packedLight);
        addVertex(builder, mat, pose, p1, rgba, 0.0F, 1.0F, packedLight);
        addVertex(builder, mat, pose, p2, rgba, 1.0F, 1.0F, packedLight);
        addVertex(builder, mat, pose, p3, rgba, 1.0F, 0.0F, packedLight);
    }

    private static void addVertex(VertexConsumer builder, Matrix4f mat, PoseStack.Pose pose,
                                  Vec3 pos, float[] color, float u, float v, int packedLight) {
        // Fills every NEW_ENTITY element in order. Float colours are scaled by 255 and truncated.
        // The normal is a fixed +Z transformed by the pose.
        builder.addVertex(mat, (float) pos.x, (float) pos.y, (float) pos.z)
                .setColor((int) (color[0] * 255), (int) (color[1] * 255), (int) (color[2] * 255), (int) (color[3] * 255))
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(packedLight)
                .setNormal(pose, 0.0F, 0.0F, 1.0F);
    }

    /**
     * Interpolates from last tick's position to the current one, matching where the host is drawn
     * this frame.
     */
    private static Vec3 getInterpolatedEntityPosition(Entity entity, float partialTicks) {
        return new Vec3(
                Mth.lerp(partialTicks, entity.xOld, entity.getX()),
                Mth.lerp(partialTicks, entity.yOld, entity.getY()),
                Mth.lerp(partialTicks, entity.zOld, entity.getZ())
        );
    }
}
