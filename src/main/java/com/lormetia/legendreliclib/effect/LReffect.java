/*
 * Registers the mod's custom mob effects through one DeferredRegister. Each field pairs a registry
 * path with a supplier that builds an effect from a category and a colour, and returns a
 * DeferredHolder that other code keeps as its handle. The suppliers do not run when the class
 * loads. The register must be hooked to the mod event bus so the effects are built and bound
 * during registration, and calling get() on a holder before then fails.
 */
package com.lormetia.legendreliclib.effect;

import com.lormetia.legendreliclib.effect.impact.CriticalUp;
import com.lormetia.legendreliclib.effect.impact.GreatShine;
import com.lormetia.legendreliclib.effect.impact.Offset;
import com.lormetia.legendreliclib.effect.impact.Trauma;
import com.lormetia.legendreliclib.effect.supers.BlackTen;
import com.lormetia.legendreliclib.effect.supers.Fatigue;
import com.lormetia.legendreliclib.effect.supers.SoulFix;
import com.lormetia.legendreliclib.effect.supers.SuperJump;
import com.lormetia.legendreliclib.effect.supers.SuperPoison;
import com.lormetia.legendreliclib.effect.supers.SuperSpeed;
import com.lormetia.legendreliclib.effect.supers.SuperStrengthEffect;
import com.lormetia.legendreliclib.effect.supers.SuperWither;
import com.lormetia.legendreliclib.effect.supers.TheGreatRip;
import com.lormetia.legendreliclib.effect.supers.TheMoonLove;
import com.lormetia.legendreliclib.effect.supers.UnHeal;
import com.lormetia.legendreliclib.effect.supers.Withering;
import com.lormetia.legendreliclib.effect.vanlia.CantBed;
import com.lormetia.legendreliclib.effect.vanlia.SuperArmor;
import com.lormetia.legendreliclib.effect.vanlia.SuperLucky;

import java.awt.Color;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static holders; loading the class creates the holders but no effect objects.
 */
public class LReffect {
    /**
     * All paths share the legendreliclib namespace, so "super_strength" becomes
     * legendreliclib:super_strength. Registering the same path twice throws.
     */
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "legendreliclib");

    /**
     * The supplier runs only when the registry event fires, so the effect object is created then,
     * not here. 0x10FF is passed unchanged as the colour int.
     */
    public static final DeferredHolder<MobEffect, MobEffect> SUPER_STRENGTH =
            EFFECTS.register("super_strength", () -> new SuperStrengthEffect(MobEffectCategory.BENEFICIAL, 0x10FF));

    /**
     * The field shares its name with the effect class it builds. The name after new is read as a
     * type, so the lambda still calls the class constructor, not the field.
     */
    public static final DeferredHolder<MobEffect, MobEffect> TheGreatRip =
            EFFECTS.register("the_great_rip", () -> new TheGreatRip(MobEffectCategory.HARMFUL, Color.RED.getRGB()));

    public static final DeferredHolder<MobEffect, MobEffect> TheMoonLove =
            EFFECTS.register("the_moon_love", () -> new TheMoonLove(MobEffectCategory.BENEFICIAL, Color.YELLOW.getRGB()));

    /**
     * Color.getRGB returns a full ARGB int with the alpha included. Many entries reuse
     * Color.BLACK, so colour alone does not tell them apart.
     */
    public static final DeferredHolder<MobEffect, MobEffect> CantBed =
            EFFECTS.register("cant_bed", () -> new CantBed(MobEffectCategory.HARMFUL, Color.BLACK.getRGB()));

    public static final DeferredHolder<MobEffect, MobEffect> SuperArmor =
            EFFECTS.register("super_armor", () -> new SuperArmor(MobEffectCategory.BENEFICIAL, Color.BLACK.getRGB()));

    public static final DeferredHolder<MobEffect, MobEffect> SuperJump =
            EFFECTS.register("super_jump", () -> new SuperJump(MobEffectCategory.BENEFICIAL, Color.BLACK.getRGB()));

    public static final DeferredHolder<MobEffect, MobEffect> SuperSpeed =
            EFFECTS.register("super_speed", () -> new SuperSpeed(MobEffectCategory.BENEFICIAL, Color.BLACK.getRGB()));


    public static final DeferredHolder<MobEffect, MobEffect> BlackTen =
            EFFECTS.register("black_ten", () -> new BlackTen(MobEffectCategory.HARMFUL, Color.BLACK.getRGB()));

    public static final DeferredHolder<MobEffect, MobEffect> UnHeal =
            EFFECTS.register("un_heal", () -> new UnHeal(MobEffectCategory.HARMFUL, Color.BLACK.getRGB()));

    public static final DeferredHolder<MobEffect, MobEffect> SuperPoison =
            EFFECTS.register("super_poison", () -> new SuperPoison(MobEffectCategory.HARMFUL, Color.BLACK.getRGB()));

    public static final DeferredHolder<MobEffect, MobEffect> SuperWither =
            EFFECTS.register("super_wither", () -> new SuperWither(MobEffectCategory.HARMFUL, Color.BLACK.getRGB()));

    public static final DeferredHolder<MobEffect, MobEffect> Withering =
            EFFECTS.register("withering", () -> new Withering(MobEffectCategory.HARMFUL, Color.BLACK.getRGB()));
    public static final DeferredHolder<MobEffect, MobEffect> SoulFix =
            EFFECTS.register("soul_fix", () -> new SoulFix(MobEffectCategory.HARMFUL, Color.BLACK.getRGB()));
    public static final DeferredHolder<MobEffect, MobEffect> Fatigue =
            EFFECTS.register("fatigue", () -> new Fatigue(MobEffectCategory.HARMFUL, Color.BLACK.getRGB()));
    /**
     * Typed with its own class rather than MobEffect, so callers get a CriticalUp from get()
     * without a cast. The five entries from here down follow this pattern.
     */
    public static final DeferredHolder<MobEffect, CriticalUp> CriticalUp =
            EFFECTS.register("critical_up", () -> new CriticalUp(MobEffectCategory.BENEFICIAL, Color.RED.getRGB()));



    //增益 幸运加强
    public static final DeferredHolder<MobEffect, SuperLucky> SuperLucky = 
            EFFECTS.register(
                    "super_lucky", 
                    () -> new SuperLucky(
                            MobEffectCategory.BENEFICIAL, 
                            Color.green.getRGB()
                    )
            );

    //负面 创伤
    public static final DeferredHolder<MobEffect, Trauma> Trauma = 
        EFFECTS.register(
                "trauma", 
                () -> new Trauma(
                        MobEffectCategory.HARMFUL, 
                        Color.green.getRGB()
                )
    );
    /**
     * The category sets how the game groups the effect. HARMFUL marks it as negative, as for
     * trauma above and great shine below, while critical up and super lucky are beneficial.
     */
    public static final DeferredHolder<MobEffect, Offset> Offset = 
        EFFECTS.register(
                "offset", 
                () -> new Offset(
                        MobEffectCategory.HARMFUL, 
                        Color.green.getRGB()
                )
    );
    //负面 闪光
    public static final DeferredHolder<MobEffect, GreatShine> GreatShine =
            EFFECTS.register(
                    "great_shine",
                    () -> new GreatShine(
                            MobEffectCategory.HARMFUL,
                            Color.YELLOW.getRGB()
                    )
            );
    
}
