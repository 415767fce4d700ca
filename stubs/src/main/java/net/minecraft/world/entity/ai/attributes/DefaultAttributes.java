// Stand-in for Minecraft (each living entity type's attributes): only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public final class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> BUILDERS = new LinkedHashMap<>();
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new LinkedHashMap<>();

    /** The vanilla side: a living type and the attributes it starts with. */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier.Builder builder) {
        BUILDERS.put(type, builder);
        SUPPLIERS.put(type, builder.build());
    }

    /** The builders the attribute modification event may add to; rebuilt after the event. */
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders() { return BUILDERS; }

    public static void rebuild() { BUILDERS.forEach((type, builder) -> SUPPLIERS.put(type, builder.build())); }

    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) {
            throw new IllegalStateException("No attributes for " + type);
        }
        return supplier;
    }

    private DefaultAttributes() {
    }
}
