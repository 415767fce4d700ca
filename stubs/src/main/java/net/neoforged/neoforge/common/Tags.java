// Stand-in for NeoForge (common tags) with the members each tag holds in the game's data.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

public final class Tags {
    public static final class EntityTypes {
        public static final TagKey<EntityType<?>> BOSSES = TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("c", "bosses"))
                .bind(ResourceLocation.withDefaultNamespace("wither"), ResourceLocation.withDefaultNamespace("ender_dragon"));

        private EntityTypes() {
        }
    }

    private Tags() {
    }
}
