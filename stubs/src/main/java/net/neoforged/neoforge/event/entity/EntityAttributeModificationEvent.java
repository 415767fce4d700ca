// Stand-in for NeoForge (adds attributes to entity types, mod bus): only the members this mod calls.
package net.neoforged.neoforge.event.entity;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders;

    public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders) {
        this.builders = builders;
    }

    public List<EntityType<? extends LivingEntity>> getTypes() { return List.copyOf(builders.keySet()); }

    public void add(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute, double value) {
        // A type with no builder in the map fails here with a NullPointerException; NeoForge's
        // event creates a builder for that type instead.
        builders.get(type).add(attribute, value);
    }

    public void add(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute) {
        add(type, attribute, attribute.value().getDefaultValue());
    }

    public boolean has(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute) {
        return builders.get(type).hasAttribute(attribute);
    }
}
