// Stand-in for Minecraft (the attributes an entity type starts with): only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeSupplier {
    final Map<Holder<Attribute>, Double> bases;

    private AttributeSupplier(Map<Holder<Attribute>, Double> bases) {
        this.bases = bases;
    }

    public static Builder builder() { return new Builder(); }

    public boolean hasAttribute(Holder<Attribute> attribute) { return bases.keySet().stream().anyMatch(a -> a.value() == attribute.value()); }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> bases = new LinkedHashMap<>();

        public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().getDefaultValue()); }

        public Builder add(Holder<Attribute> attribute, double base) {
            bases.keySet().removeIf(a -> a.value() == attribute.value());
            bases.put(attribute, base);
            return this;
        }

        public boolean hasAttribute(Holder<Attribute> attribute) { return bases.keySet().stream().anyMatch(a -> a.value() == attribute.value()); }

        public AttributeSupplier build() { return new AttributeSupplier(new LinkedHashMap<>(bases)); }
    }
}
