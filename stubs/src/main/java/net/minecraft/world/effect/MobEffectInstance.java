// Stand-in for Minecraft (an applied effect): only the members this mod calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;
    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;

    public MobEffectInstance(Holder<MobEffect> effect) {
        this(effect, 0, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = Mth.clamp(amplifier, 0, 255);
        this.ambient = ambient;
        this.visible = visible;
    }

    public Holder<MobEffect> getEffect() { return effect; }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }

    public boolean is(Holder<MobEffect> other) { return effect.value() == other.value(); }

    /** Takes the other's values when it is stronger, or as strong and longer; true when something changed. */
    public boolean update(MobEffectInstance other) {
        boolean changed = false;
        // A weaker but longer instance is dropped here, while Minecraft keeps it as a hidden
        // effect that takes over once this one ends.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && longer(other.duration, duration)) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient || other.visible != visible) {
            ambient = other.ambient;
            visible = other.visible;
            changed = true;
        }
        return changed;
    }

    private static boolean longer(int a, int b) {
        return b != INFINITE_DURATION && (a == INFINITE_DURATION || a > b);
    }

    /** One tick: applies the effect when it asks to, counts down; false once it has run out. */
    public boolean tick(LivingEntity entity) {
        if (duration == 0) {
            return false;
        }
        if (effect.value().shouldApplyEffectTickThisTick(duration, amplifier) && !effect.value().applyEffectTick(entity, amplifier)) {
            duration = 0;
            return false;
        }
        if (duration != INFINITE_DURATION) {
            duration--;
        }
        return duration != 0;
    }

    @Override
    public String toString() { return effect.unwrapKey().map(k -> k.location().toString()).orElse("?") + " x" + (amplifier + 1) + ", " + duration; }
}
