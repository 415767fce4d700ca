// Stand-in for Minecraft (tag key): only the members this mod calls. Tag contents are given by the stand-in.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<ResourceLocation>> MEMBERS = new HashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Stand-in only: puts ids into this tag, as the data pack's tag file would. */
    public TagKey<T> bind(ResourceLocation... ids) {
        MEMBERS.computeIfAbsent(this, k -> new HashSet<>()).addAll(Set.of(ids));
        return this;
    }

    public boolean contains(ResourceLocation id) {
        return MEMBERS.getOrDefault(this, Set.of()).contains(id);
    }
}
