/*
 * Encodes gradient color arrays to comma-separated hex text and decodes them back. It also turns a
 * color array, fx mode, progress and time into an RGBA float array. resolve maps progress onto the
 * array's index range, adjusts it for WAVE or PULSE, and linearly blends the two neighbouring
 * colors.
 */
package com.lormetia.legendreliclib.lib.util.chain;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;

/**
 * 渐变色字符串编码 & 解码函数。
 * 格式：逗号分隔的 6 位 hex，例如 {@code "FF0066,00FFCC,FF6600"}。
 * 空字符串或 null 表示单色模式。
 */
public final class ChainColors {

    private ChainColors() {}

    /** 把 int[] 编码为字符串；颜色不足两种时返回空字符串 */
    public static String encode(int[] colors) {
        // A one-color array encodes to "", and decode turns "" into an empty array, so a round
        // trip of a single color comes back empty.
        if (colors == null || colors.length <= 1) return "";
        StringBuilder sb = new StringBuilder();
        for (int c : colors) {
            if (sb.length() > 0) sb.append(',');
            // Only the low 24 bits are written, so 0xFF66E0FF becomes "66E0FF".
            sb.append(String.format("%06X", c & 0xFFFFFF));
        }
        return sb.toString();
    }

    /** 把字符串还原为 int[]；为空时返回空数组，无法解析的片段被跳过 */
    public static int[] decode(String hex) {
        if (hex == null || hex.isEmpty()) return new int[0];
        String[] parts = hex.split(",");
        List<Integer> rest = new ArrayList<>();
        for (String p : parts) {
            try {
                // Parsing as a long lets eight-digit input such as "FFFFFFFF" parse before masking
                // to 24 bits. A piece that fails to parse is skipped, so "FF0066,zz,00FFCC" yields
                // two colors.
                rest.add((int) (Long.parseLong(p.trim(), 16) & 0xFFFFFFL));
            } catch (NumberFormatException ignored) {}
        }
        int[] ints = new int[rest.size()];
        for (int i = 0; i < rest.size(); i++) ints[i] = rest.get(i);
        return ints;
    }

    /**
     * 依据 fxMode + progress ∈[0,1] + time 返回最终 RGBA（0~1 float）。
     * 颜色为空时返回白色；仅一种颜色时直接返回该色。
     */
    public static float[] resolve(int[] colors, ChainFxMode mode, float p, float time) {
        if (colors == null || colors.length == 0) {
            return new float[]{1f, 1f, 1f, 1f};
        }
        if (colors.length == 1) {
            float[] c = unpack(colors[0]);
            return new float[]{c[0], c[1], c[2], 1f};
        }

        float alpha = 1f;
        if (mode == ChainFxMode.WAVE) {
            // 循环渐变：phase 顺沿序列循环位移
            p = (float) Mth.positiveModulo(p * (colors.length - 1) + time * 1.2, colors.length - 1.0);
        } else if (mode == ChainFxMode.PULSE) {
            p = p * (colors.length - 1);
            // Alpha swings between 0.10 and 1.00 with a period of one time unit. The RGB values
            // are multiplied by the same alpha below.
            alpha = 0.55f + 0.45f * (float) Math.sin(time * Math.PI * 2.0);
        } else {
            p = p * (colors.length - 1);
        }
        float[] a = interpolate(colors, p);
        return new float[]{a[0] * alpha, a[1] * alpha, a[2] * alpha, alpha};
    }

    private static float[] interpolate(int[] colors, float p) {
        // Clamping keeps SOLID and PULSE positions in range even when p falls outside [0,1].
        float t = Mth.clamp(p, 0f, colors.length - 1f);
        int i = Mth.floor(t);
        // At the last index, j equals i and frac is 0, so the final color comes back exactly. With
        // two colors and t 0.25, the result is 75% of the first color and 25% of the second.
        int j = Math.min(colors.length - 1, i + 1);
        float frac = t - i;
        float[] a = unpack(colors[i]);
        float[] b = unpack(colors[j]);
        return new float[]{a[0] + (b[0] - a[0]) * frac,
                           a[1] + (b[1] - a[1]) * frac,
                           a[2] + (b[2] - a[2]) * frac};
    }

    private static float[] unpack(int c) {
        return new float[]{(c >> 16 & 0xFF) / 255f, (c >> 8 & 0xFF) / 255f, (c & 0xFF) / 255f};
    }
}
