/*
 * Creates the entity-type deferred register for the legendreliclib namespace and adds the
 * lightning chain type to it. LightningChain resolves only after ENTITIES has been attached to the
 * mod event bus, so get() is valid only once registration has run, as it has by the time of
 * renderer registration in LRClient.
 */
package com.lormetia.legendreliclib.lib;

import com.lormetia.legendreliclib.lib.util.chain.LightningChainEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class LREntity {

    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, "legendreliclib");

    /**
     * A 0.5 by 0.5 MISC entity, built with the same id as its registry name.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<LightningChainEntity>> LightningChain = ENTITIES.register("lightning_chain",
            () -> EntityType.Builder.<LightningChainEntity>of(LightningChainEntity::new, MobCategory.MISC)
                    .sized(0.5F, 0.5F)
                    // 网络追踪距离：8 chunk（128 格）
                    .clientTrackingRange(8)
                    // 更新频率 1 表示每 tick 同步一次
                    .updateInterval(1)
                    .build("lightning_chain")
    );

}
