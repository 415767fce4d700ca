/*
 * Boots the mod as if l2damagetracker were also loaded, then hits a player with crit range 1.0,
 * crit damage 2.0 and wind flow enabled at 3. The plain hit is expected to stay at 5, so no
 * critical roll happens with that mod present. The separate 3.0 wind-flow hit still arrives.
 */
package com.lormetia.legendreliclib.test.attr;

import static com.lormetia.legendreliclib.test.attr.AttrHost.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import com.lormetia.legendreliclib.lib.LRAttribute;
import com.lormetia.legendreliclib.lib.LRDamageTypes;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AttrCritSkipTest {
    @TempDir
    static Path config;

    @Test
    void noCriticalRollWhenL2DamageTrackerIsLoadedButElementsStillHit() {
        // The extra mod name is passed to boot, and the damage code checks for it.
        boot(config, "l2damagetracker");
        ServerPlayer attacker = player(0, 0);
        ServerPlayer victim = player(0, 0);
        set(attacker, LRAttribute.getCriticalRange(), 1.0);
        set(attacker, LRAttribute.getCriticalDamage(), 2.0);
        set(attacker, LRAttribute.WIND_FLOW_DAMAGE_ENABLE, 3);
        // Without l2damagetracker, these attributes would give a certain crit and turn 5 into 10,
        // as AttrEventTest shows.
        victim.hurt(victim.damageSources().playerAttack(attacker), 5);
        assertEquals(List.of(5.0F), hits(victim, DamageTypes.PLAYER_ATTACK));
        assertEquals(List.of(3.0F), hits(victim, LRDamageTypes.WIND_FLOW));
    }
}
