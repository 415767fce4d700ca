package com.lormetia.legendreliclib.test.attr;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.lormetia.legendreliclib.test.Booted;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/** Boots the mod for one test class and records every hit that gets past all handlers, with its final amount. */
final class AttrHost extends Booted {
    record Hit(LivingEntity victim, DamageSource source, float amount) {
    }

    static final List<Hit> HITS = new ArrayList<>();

    static void boot(Path config, String... otherMods) {
        boot(Dist.DEDICATED_SERVER, config, otherMods);
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, LivingIncomingDamageEvent.class,
                e -> HITS.add(new Hit(e.getEntity(), e.getSource(), e.getAmount())));
    }

    static void set(LivingEntity entity, Holder<Attribute> attribute, double value) {
        entity.getAttribute(attribute).setBaseValue(value);
    }

    /** The amounts that reached the victim, in order, for the given damage type. */
    static List<Float> hits(LivingEntity victim, ResourceKey<DamageType> type) {
        return HITS.stream().filter(h -> h.victim() == victim && h.source().is(type)).map(Hit::amount).toList();
    }

    private AttrHost() {
    }
}
