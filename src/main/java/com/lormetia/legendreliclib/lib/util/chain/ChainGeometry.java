/*
 * Produces and edits the 3D polylines used for chain hops. buildHop always returns from, then n
 * jittered inner points, then to. resampleByArc turns a polyline into evenly spaced points,
 * clipFromArc cuts away a leading length of arc, and pointAtSegment lerps with t clamped to [0,1].
 * Identical seeds and parameters give identical hop shapes.
 */
package com.lormetia.legendreliclib.lib.util.chain;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * 带折线抖动 (zigzag) 的链段几何生成。
 */
public final class ChainGeometry {

    private ChainGeometry() {}

    /**
     * 在 from → to 之间构建一段带 zigzag 中间点的折线。
     * @param zigzagCount 中间点数量（0 = 直线）
     * @param lateralOffset 中间点水平偏移上限（米）
     * @param verticalOffset 中间点垂直抖动上限（米）
     * @param rng 随机源
     */
    public static List<Vec3> buildHop(Vec3 from, Vec3 to, int zigzagCount, float lateralOffset, float verticalOffset, RandomSource rng) {
        List<Vec3> points = new ArrayList<>();
        points.add(from);
        int n = Math.max(0, zigzagCount);
        // When from and to nearly coincide (distanceToSqr at most 1e-8), no zigzag points are added.
        if (n > 0 && from.distanceToSqr(to) > 1.0e-8) {
            Vec3 dir = to.subtract(from);
            // 水平垂直向量（dir 在 XZ 平面的垂直）
            double dxz = Math.sqrt(dir.x * dir.x + dir.z * dir.z);
            // A unit vector that lies in the XZ plane at right angles to the hop. A hop that is
            // nearly vertical has no horizontal direction, so the X axis is used instead.
            Vec3 perp = dxz < 1.0e-6 ? new Vec3(1, 0, 0) : new Vec3(-dir.z / dxz, 0, dir.x / dxz);
            // 竖直方向（y+）
            Vec3 up = new Vec3(0, 1, 0);
            for (int i = 1; i <= n; i++) {
                // Inner points are spread evenly along the hop, so n = 3 puts them at t = 0.25,
                // 0.5 and 0.75.
                double t = (double) i / (n + 1);
                Vec3 base = from.add(dir.scale(t));
                // Each offset is uniform within plus or minus the limit. Random values are drawn
                // only for axes with a positive limit, so changing one limit shifts the sequence
                // used by the other axis.
                double lat = lateralOffset > 0 ? rng.nextDouble() * lateralOffset * (rng.nextBoolean() ? 1 : -1) : 0;
                double ver = verticalOffset > 0 ? rng.nextDouble() * verticalOffset * (rng.nextBoolean() ? 1 : -1) : 0;
                points.add(base.add(perp.scale(lat)).add(up.scale(ver)));
            }
        }
        points.add(to);
        return points;
    }

    /** 便捷重载：使用种子而非 RandomSource */
    public static List<Vec3> buildHop(Vec3 from, Vec3 to, int zigzagCount, float lateralOffset, float verticalOffset, long seed) {
        // Creates a new RandomSource from the seed, so the same seed always gives the same zigzag.
        return buildHop(from, to, zigzagCount, lateralOffset, verticalOffset, RandomSource.create(seed));
    }

    /**
     * 按弧长把一个 polyline 重采样为等距点。
     *
     * @param polyline 原始折点序列
     * @param spacing  期望相邻采样点的弧长间隔；≤0 时仅保留首点
     * @return 首点加上沿弧长每隔 spacing 取得的点
     */
    public static List<Vec3> resampleByArc(List<Vec3> polyline, double spacing) {
        List<Vec3> out = new ArrayList<>();
        if (polyline.isEmpty()) return out;
        out.add(polyline.get(0));
        if (polyline.size() < 2 || spacing <= 0) return out;

        // 上一段剩余的弧长偏移（≤0），保证跨段时采样间隔一致
        double carry = 0.0;
        for (int i = 0; i < polyline.size() - 1; i++) {
            Vec3 a = polyline.get(i);
            Vec3 b = polyline.get(i + 1);
            double seg = a.distanceTo(b);
            // Zero-length segments are skipped and leave carry unchanged, so the spacing stays
            // even across duplicate points.
            if (seg <= 1.0e-8) continue;
            // Take two unit-length segments with spacing 0.6. The first gives a point at 0.6,
            // leaving carry at -0.4; the second gives points at 0.2 and 0.8. Arc positions are
            // therefore 0.6, 1.2 and 1.8, and the final endpoint is left out unless it falls on a
            // multiple of the spacing.
            double walked = carry;
            // 在当前线段内每隔 spacing 取点
            while (walked + spacing <= seg + 1.0e-6) {
                walked += spacing;
                out.add(a.lerp(b, walked / seg));
            }
            carry = walked - seg;
        }
        return out;
    }

    /**
     * 在 from → to 之间按比例 t（夹到 [0,1]）线性插值取点。
     */
    public static Vec3 pointAtSegment(Vec3 from, Vec3 to, double t) {
        return from.lerp(to, Mth.clamp(t, 0.0, 1.0));
    }

    /**
     * 丢弃 polyline 前 keepFromArc 弧长的部分，返回剩余部分。
     * keepFromArc≤0 表示整段返回；超过总长时返回空列表。
     */
    public static List<Vec3> clipFromArc(List<Vec3> polyline, double keepFromArc) {
        List<Vec3> out = new ArrayList<>();
        if (polyline.isEmpty()) return out;
        // Returns a new list rather than the caller's polyline.
        if (keepFromArc <= 0) return new ArrayList<>(polyline);
        double acc = 0.0;
        Vec3 prev = polyline.get(0);
        for (int i = 0; i < polyline.size() - 1; i++) {
            Vec3 a = polyline.get(i);
            Vec3 b = polyline.get(i + 1);
            double seg = a.distanceTo(b);
            double next = acc + seg;
            // Stops at the first segment whose running length reaches keepFromArc and interpolates
            // the cut point there. For points at 0, 2 and 5 along a line with keepFromArc 3, t is
            // 1/3 on the second segment, and the result is the points at 3 and 5.
            if (next >= keepFromArc) {
                if (out.isEmpty()) {
                    double t = seg <= 1.0e-8 ? 0.0 : (keepFromArc - acc) / seg;
                    prev = a.lerp(b, Mth.clamp(t, 0.0, 1.0));
                }
                out.add(prev);
                for (int j = i + 1; j < polyline.size(); j++) out.add(polyline.get(j));
                return out;
            }
            acc = next;
        }
        // Reached when keepFromArc is longer than the whole polyline, or when the polyline has
        // only one point, and returns an empty list.
        return out;
    }

}
