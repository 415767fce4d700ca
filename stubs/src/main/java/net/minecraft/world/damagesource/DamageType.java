// Stand-in for Minecraft (damage type, as read from data/<ns>/damage_type/*.json): only the members this mod calls.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, String scaling, float exhaustion) {
}
