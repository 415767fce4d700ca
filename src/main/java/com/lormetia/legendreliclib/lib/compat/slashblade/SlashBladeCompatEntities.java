package com.lormetia.legendreliclib.lib.compat.slashblade;

import com.lormetia.legendreliclib.lib.compat.slashblade.entity.SwordSpiritEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class SlashBladeCompatEntities {

    /**
     * Entity types that need SlashBlade; the common start attaches this register to the mod event
     * bus only when that mod is loaded.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, "legendreliclib");

    public static final DeferredHolder<EntityType<?>, EntityType<SwordSpiritEntity>> SWORD_SPIRIT = ENTITIES.register("sword_spirit",
            () -> EntityType.Builder.<SwordSpiritEntity>of(SwordSpiritEntity::new, MobCategory.MISC)
                    .sized(0.5F, 0.5F)
                    .clientTrackingRange(8)
                    .updateInterval(1)
                    .build("sword_spirit")
    );

}
