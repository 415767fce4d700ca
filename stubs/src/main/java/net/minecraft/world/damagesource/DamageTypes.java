// Stand-in for Minecraft (the vanilla damage-type keys this mod names).
package net.minecraft.world.damagesource;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {
    static final List<ResourceKey<DamageType>> VANILLA = new ArrayList<>();
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> MAGIC = key("magic");
    public static final ResourceKey<DamageType> WITHER = key("wither");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");

    private static ResourceKey<DamageType> key(String name) {
        ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
        VANILLA.add(key);
        return key;
    }

    /** Puts the vanilla types into a fresh damage-type registry. */
    public static void bootstrap(Registry<DamageType> registry) {
        for (ResourceKey<DamageType> key : VANILLA) {
            String msgId = key.location().getPath().equals("player_attack") ? "player" : key.location().getPath();
            // Every type gets exhaustion 0.1 here and mob_attack keeps msgId mob_attack; in
            // Minecraft generic, magic and wither have exhaustion 0 and mob_attack's msgId is mob.
            registry.register(key, new DamageType(msgId, "when_caused_by_living_non_player", 0.1F));
        }
    }

    /** Types whose damage armour does not lessen. */
    static boolean bypassesArmor(DamageSource source) {
        return source.is(MAGIC) || source.is(WITHER) || source.is(GENERIC);
    }

    private DamageTypes() {
    }
}
