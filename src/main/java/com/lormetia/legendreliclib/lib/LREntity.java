package com.lormetia.legendreliclib.lib;

import com.lormetia.legendreliclib.lib.util.chain.LightningChainEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class LREntity {

    /**
     * Every entity type of this mod is queued here; the register must be attached to the mod event
     * bus for the types to exist.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "legendreliclib");

    /**
     * Builds a 0.5 by 0.5 type; tracking range and update rate below are set so the visual chain
     * stays synced.
     */
    public static final RegistryObject<EntityType<LightningChainEntity>> LightningChain = ENTITIES.register("lightning_chain",
            () -> EntityType.Builder.<LightningChainEntity>m_20704_(LightningChainEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    // 网络追踪距离：8 chunk（128 格）
                    .m_20702_(8)
                    // 更新频率 1 表示每 tick 同步一次
                    .m_20717_(1)
                    .m_20712_("lightning_chain")
    );

}
