/*
 * Builds chat Components whose characters are each coloured from a palette, either fixed or
 * animated by ClientTimeManager.getAnimationTime. createGradientText chooses a colouring per
 * GradientMode. The RAINBOW preset goes to createRainbowText, which turns a per-character hue into
 * RGB. Other presets map a per-character phase to the preset's colours through
 * interpolateMultiColor and the eased interpolateBetweenColors. Every builder appends one literal
 * component per char, so colours are fixed once built and animation needs the text rebuilt with a
 * new time.
 */
package com.lormetia.legendreliclib.lib.util.text;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public class AdvancedGradientTextHelper {

    public enum GradientMode {
        FLOW,           // 从左到右流动
        WAVE,           // 波浪式渐变
        PULSE,          // 脉冲式渐变
        STATIC,         // 静态渐变
        FLOW_REVERSE,   // 从右到左流动
        WAVE_REVERSE,   // 反向波浪渐变
        STATIC_REVERSE, // 反向静态渐变
        STATIC_TOP_DOWN,// 上下渐变
        STATIC_BOTTOM_UP,// 下上渐变
        RIPPLE,         // 波纹扩散
        SWIRL,          // 旋转流动
        CHAOS           // 混沌色彩
    }

    public static Component createGradientText(String text, ColorPreset preset, GradientMode mode) {
        if (preset == ColorPreset.RAINBOW) {
            return createRainbowText(text, mode);
        }

        // The switch expression covers every mode, so it needs no default branch.
        return switch (mode) {
            case FLOW -> createFlowGradient(text, preset.getColors());
            case WAVE -> createWaveGradient(text, preset.getColors());
            case PULSE -> createPulseGradient(text, preset.getColors());
            case STATIC -> createStaticGradient(text, preset.getColors());
            case FLOW_REVERSE -> createFlowGradientReverse(text, preset.getColors());
            case WAVE_REVERSE -> createWaveGradientReverse(text, preset.getColors());
            case STATIC_REVERSE -> createStaticGradientReverse(text, preset.getColors());
            case STATIC_TOP_DOWN -> createStaticGradientTopDown(text, preset.getColors());
            case STATIC_BOTTOM_UP -> createStaticGradientBottomUp(text, preset.getColors());
            case RIPPLE -> createRippleGradient(text, preset.getColors());
            case SWIRL -> createSwirlGradient(text, preset.getColors());
            case CHAOS -> createChaosGradient(text, preset.getColors());
        };
    }

    // 混沌渐变
    private static Component createChaosGradient(String text, int[] colors) {
        MutableComponent result = Component.empty();
        char[] chars = text.toCharArray();
        float time = ClientTimeManager.getAnimationTime();
        
        // 使用伪随机函数计算颜色索引
        for (int i = 0; i < chars.length; i++) {
            // 混合多个因素来计算颜色索引
            int seed = (int)(time * 2.0f) * 31 + i * 1337 + i * 24;
            // The seed only changes when (int)(time * 2) does, so colours jump twice per time
            // unit. The per-char step 1361 is prime, so neighbouring chars never share a colour in
            // any preset. Example: time 3.2, i = 1, four colours: 6 * 31 + 1361 = 1547, and
            // 1547 % 4 = 3.
            int colorIndex = Math.abs(seed) % colors.length;
            int color = colors[colorIndex];
            
            result.append(Component.literal(String.valueOf(chars[i]))
                    .withStyle(Style.EMPTY.withColor(color)));
        }
        return result;
    }

    // 流动渐变
    private static Component createFlowGradient(String text, int[] colors) {
        MutableComponent result = Component.empty();
        char[] chars = text.toCharArray();
        float time = ClientTimeManager.getAnimationTime();

        for (int i = 0; i < chars.length; i++) {
            // Java's % keeps the dividend's sign, so lagging characters go negative and the next
            // line wraps them back up by one. The pattern repeats every chars.length time units,
            // and each step right lags by 0.7. Example with 5 chars, time 1 and i 3: 1 - 2.1 =
            // -1.1, divided by 5 is -0.22, wrapped to 0.78. Empty text skips the loop, so the
            // division by zero length never runs.
            float phase = ((time - i * 0.7f) % chars.length) / chars.length;
            if (phase < 0) phase += 1.0f;

            int color = interpolateMultiColor(colors, phase);
            result.append(Component.literal(String.valueOf(chars[i]))
                    .withStyle(Style.EMPTY.withColor(color)));
        }
        return result;
    }

    // 反向流动渐变
    private static Component createFlowGradientReverse(String text, int[] colors) {
        MutableComponent result = Component.empty();
        char[] chars = text.toCharArray();
        float time = ClientTimeManager.getAnimationTime();

        for (int i = 0; i < chars.length; i++) {
            // Same as createFlowGradient with the per-character offset added instead, so colours
            // travel from right to left.
            float phase = ((time + i * 0.7f) % chars.length) / chars.length;
            if (phase < 0) phase += 1.0f;

            int color = interpolateMultiColor(colors, phase);
            result.append(Component.literal(String.valueOf(chars[i]))
                    .withStyle(Style.EMPTY.withColor(color)));
        }
        return result;
    }

    // 波浪渐变
    private static Component createWaveGradient(String text, int[] colors) {
        MutableComponent result = Component.empty();
        char[] chars = text.toCharArray();
        float time = ClientTimeManager.getAnimationTime();

        for (int i = 0; i < chars.length; i++) {
            // The period is 3 units of time * 0.8 whatever the text length, so characters 0.4
            // apart repeat every 7.5 characters. Example with time 2 and i 1: 1.6 - 0.4 = 1.2,
            // divided by 3 is 0.4.
            float phase = ((time * 0.8f - i * 0.4f) % 3.0f) / 3.0f;
            if (phase < 0) phase += 1.0f;

            int color = interpolateMultiColor(colors, phase);
            result.append(Component.literal(String.valueOf(chars[i]))
                    .withStyle(Style.EMPTY.withColor(color)));
        }
        return result;
    }

    // 反向波浪渐变
    private static Component createWaveGradientReverse(String text, int[] colors) {
        MutableComponent result = Component.empty();
        char[] chars = text.toCharArray();
        float time = ClientTimeManager.getAnimationTime();

        for (int i = 0; i < chars.length; i++) {
            float phase = ((time * 0.8f + i * 0.4f) % 3.0f) / 3.0f;
            if (phase < 0) phase += 1.0f;

            int color = interpolateMultiColor(colors, phase);
            result.append(Component.literal(String.valueOf(chars[i]))
                    .withStyle(Style.EMPTY.withColor(color)));
        }
        return result;
    }

    // 脉冲渐变
    private static Component createPulseGradient(String text, int[] colors) {
        MutableComponent result = Component.empty();
        char[] chars = text.toCharArray();
        float time = ClientTimeManager.getAnimationTime();

        // One phase serves the whole string, so every character shares a colour. The sine keeps it
        // within 0 to 1, with a period of about 62.8 time units (2π / 0.1).
        float phase = (float)(0.5 + 0.5 * Math.sin(time * 0.1f));

        for (char c : chars) {
            int color = interpolateMultiColor(colors, phase);
            result.append(Component.literal(String.valueOf(c))
                    .withStyle(Style.EMPTY.withColor(color)));
        }
        return result;
    }

    // 静态渐变
    private static Component createStaticGradient(String text, int[] colors) {
        MutableComponent result = Component.empty();
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            // Spreads the first to last character over 0 to 1, so the ends land exactly on the
            // first and last palette colours. A single character takes phase 0 and avoids dividing
            // by zero.
            float phase = chars.length > 1 ? (float)i / (chars.length - 1) : 0.0f;
            int color = interpolateMultiColor(colors, phase);
            result.append(Component.literal(String.valueOf(chars[i]))
                    .withStyle(Style.EMPTY.withColor(color)));
        }
        return result;
    }

    // 反向静态渐变
    private static Component createStaticGradientReverse(String text, int[] colors) {
        MutableComponent result = Component.empty();
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            float phase = chars.length > 1 ? (float)(chars.length - 1 - i) / (chars.length - 1) : 0.0f;
            int color = interpolateMultiColor(colors, phase);
            result.append(Component.literal(String.valueOf(chars[i]))
                    .withStyle(Style.EMPTY.withColor(color)));
        }
        return result;
    }

    // 上下渐变
    private static Component createStaticGradientTopDown(String text, int[] colors) {
        MutableComponent result = Component.empty();
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            // 单行文本没有垂直方向，使用固定相位
            float phase = 0.5f;
            // Phase 0.5 lands on the palette midpoint. With three colours that is exactly the
            // middle colour, and with two it is an even mix, since the easing leaves 0.5
            // unchanged. createStaticGradientBottomUp uses the same value, so both modes look the
            // same.
            int color = interpolateMultiColor(colors, phase);
            result.append(Component.literal(String.valueOf(chars[i]))
                    .withStyle(Style.EMPTY.withColor(color)));
        }
        return result;
    }

    // 下上渐变
    private static Component createStaticGradientBottomUp(String text, int[] colors) {
        MutableComponent result = Component.empty();
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            // 单行文本没有垂直方向，使用固定相位
            float phase = 0.5f;
            int color = interpolateMultiColor(colors, phase);
            result.append(Component.literal(String.valueOf(chars[i]))
                    .withStyle(Style.EMPTY.withColor(color)));
        }
        return result;
    }

    // 波纹扩散
    private static Component createRippleGradient(String text, int[] colors) {
        MutableComponent result = Component.empty();
        char[] chars = text.toCharArray();
        float time = ClientTimeManager.getAnimationTime();

        int len = chars.length;
        // For even lengths the centre falls between the two middle characters. dist runs from 0 at
        // the centre to 1 at each end, and one character gives centre 0, so dist stays 0. Example
        // with 5 chars, time 10 and i 0: dist 1, 1 + 0.15 = 1.15, wrapped to 0.15.
        float center = (len - 1) / 2.0f;

        for (int i = 0; i < len; i++) {
            float dist = center > 0 ? Math.abs(i - center) / center : 0.0f;
            float phase = (dist + time * 0.015f) % 1.0f;

            int color = interpolateMultiColor(colors, phase);
            result.append(Component.literal(String.valueOf(chars[i]))
                    .withStyle(Style.EMPTY.withColor(color)));
        }
        return result;
    }

    // 旋转流动
    private static Component createSwirlGradient(String text, int[] colors) {
        MutableComponent result = Component.empty();
        char[] chars = text.toCharArray();
        float time = ClientTimeManager.getAnimationTime();

        int len = chars.length;

        for (int i = 0; i < len; i++) {
            float basePhase = (float)i / len;
            // 旋转偏移
            float offset = (time * 0.012f) % 1.0f;
            float phase = (basePhase + offset) % 1.0f;

            int color = interpolateMultiColor(colors, phase);
            result.append(Component.literal(String.valueOf(chars[i]))
                    .withStyle(Style.EMPTY.withColor(color)));
        }
        return result;
    }

    // 彩虹文本
    private static Component createRainbowText(String text, GradientMode mode) {
        MutableComponent result = Component.empty();
        char[] chars = text.toCharArray();
        float time = ClientTimeManager.getAnimationTime();

        for (int i = 0; i < chars.length; i++) {
            float hue;

            switch (mode) {
                case FLOW -> hue = (time * 0.02f - i * 0.1f) % 1.0f;
                case WAVE -> hue = (time * 0.015f - i * 0.05f) % 1.0f;
                case PULSE -> hue = (time * 0.01f) % 1.0f;
                // Dividing by chars.length rather than length - 1 keeps the last hue below 1,
                // which in HSB would repeat the first character's hue-0 colour.
                case STATIC -> hue = (float)i / chars.length;
                case FLOW_REVERSE -> hue = (time * 0.02f + i * 0.1f) % 1.0f;
                case WAVE_REVERSE -> hue = (time * 0.015f + i * 0.05f) % 1.0f;
                case STATIC_REVERSE -> hue = (float)(chars.length - 1 - i) / chars.length;
                case STATIC_TOP_DOWN -> hue = 0.5f;
                case STATIC_BOTTOM_UP -> hue = 0.5f;
                case RIPPLE -> {
                    float center = (chars.length - 1) / 2.0f;
                    float dist = center > 0 ? Math.abs(i - center) / center : 0.0f;
                    hue = (dist + time * 0.05f) % 1.0f;
                }
                case SWIRL -> {
                    float basePhase = (float)i / chars.length;
                    float offset = (time * 0.03f) % 1.0f;
                    hue = (basePhase + offset) % 1.0f;
                }
                case CHAOS -> {
                    // 与混沌渐变类似的伪随机算法，映射到色相值
                    int seed = (int)(time * 2.0f) * 31 + i * 1337;
                    hue = (Math.abs(seed) % 1000) / 1000.0f;
                }
                // Every mode has its own case, and this branch still lets the compiler treat hue
                // as assigned after the switch.
                default -> hue = 0.5f;
            }

            // Modes that subtract the character offset can leave % negative but above -1, so a
            // single +1 brings the hue back into range.
            if (hue < 0) hue += 1.0f;
            // Saturation 0.8 and brightness 0.9 are fixed for all characters, and Color.HSBtoRGB
            // sets the alpha byte to 0xFF.
            int color = Color.HSBtoRGB(hue, 0.8f, 0.9f);
            result.append(Component.literal(String.valueOf(chars[i]))
                    .withStyle(Style.EMPTY.withColor(color)));
        }
        return result;
    }

    // 多颜色插值
    private static int interpolateMultiColor(int[] colors, float phase) {
        // Splits 0 to 1 into colors.length - 1 equal segments and blends the two colours around
        // phase. Example with three colours and phase 0.75: segment length 0.5, segment 1, local
        // phase 0.5, which gives the eased mix of colours 1 and 2.
        if (colors.length == 1) return colors[0];

        float segmentLength = 1.0f / (colors.length - 1);
        int segment = (int)(phase / segmentLength);

        // Phase 1.0 gives segment = colors.length - 1, and returning the last colour here keeps
        // colors[segment + 1] inside the array.
        if (segment >= colors.length - 1) {
            return colors[colors.length - 1];
        }

        float segmentPhase = (phase - segment * segmentLength) / segmentLength;
        return interpolateBetweenColors(colors[segment], colors[segment + 1], segmentPhase);
    }

    // 两颜色插值
    private static int interpolateBetweenColors(int color1, int color2, float phase) {
        // The easing runs slow near both colours and fast in the middle, and leaves 0.5 at 0.5.
        phase = easeInOutCubic(phase); // 应用缓动函数

        // Channels are unpacked as ARGB bytes and alpha is blended too, so two colours given
        // without an alpha byte produce alpha 0.
        int a1 = (color1 >> 24) & 0xFF;
        int a2 = (color2 >> 24) & 0xFF;
        int r1 = (color1 >> 16) & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;
        int b2 = color2 & 0xFF;

        // Each channel is truncated toward zero. Example blending red 0xFF0000 into blue 0x0000FF
        // at phase 0.25, eased to 0.0625: red is 255 - 15.94, giving 239, and blue is 15.94,
        // giving 15.
        int a = (int)(a1 + (a2 - a1) * phase);
        int r = (int)(r1 + (r2 - r1) * phase);
        int g = (int)(g1 + (g2 - g1) * phase);
        int b = (int)(b1 + (b2 - b1) * phase);

        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    // 缓动函数
    private static float easeInOutCubic(float x) {
        // Uses 4x³ below one half and 1 - (2 - 2x)³ / 2 above it, and the two meet at 0.5.
        // Examples: 0.25 gives 0.0625 and 0.75 gives 0.9375.
        return x < 0.5 ? 4 * x * x * x : 1 - (float)Math.pow(-2 * x + 2, 3) / 2;
    }

    /**
     * Returns the enum constant names in declaration order.
     */
    public static List<String> getPresetNames() {
        return Arrays.stream(ColorPreset.values())
                .map(Enum::name)
                .collect(Collectors.toList());
    }

    public static List<String> getModeNames() {
        return Arrays.stream(GradientMode.values())
                .map(Enum::name)
                .collect(Collectors.toList());
    }
}
