/*
 * Tests the armour-piercing helper on a booted server. The piercing applies only to the attacker
 * that added it, lasts until it is removed or replaced, and is clamped to 1.0. Timed removals run
 * on a single timer thread and leave a later source's effect alone. The last test checks that the
 * mod's mixin config is named in neoforge.mods.toml and that it points to a loadable
 * ArmorPiercingMixin.
 */
package com.lormetia.legendreliclib.test.attr;

import static com.lormetia.legendreliclib.test.attr.AttrHost.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormetia.legendreliclib.lib.util.ArmorPiercingUtil;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArmorPiercingTest {
    @TempDir
    static Path config;

    @BeforeAll
    static void start() {
        boot(config);
    }

    static float hit(Zombie target, ServerPlayer attacker) {
        // Clearing the invulnerability window keeps a second hit in the same tick from being
        // ignored.
        target.invulnerableTime = 0;
        target.hurt(target.damageSources().mobAttack(attacker), 10);
        // HITS collects every hit for the whole class, so the last entry for this zombie and type
        // is the hit just made; if no hit was recorded, get(-1) throws and the test fails.
        List<Float> all = hits(target, DamageTypes.MOB_ATTACK);
        return all.get(all.size() - 1);
    }

    @Test
    void piercingLowersArmourForItsSourceOnlyUntilRemoved() {
        ServerPlayer source = player(0, 0);
        ServerPlayer other = player(0, 0);
        Zombie target = zombie(0, 0);
        set(target, Attributes.ARMOR, 20);
        set(target, Attributes.ARMOR_TOUGHNESS, 8);
        // The third argument is a duration and the fourth is the piercing fraction; with 0 no
        // timed removal is expected in this test.
        ArmorPiercingUtil.addArmorPiercingEffect(target, source, 0, 0.5F);
        assertTrue(ArmorPiercingUtil.hasArmorPiercingEffect(target, source));
        assertFalse(ArmorPiercingUtil.hasArmorPiercingEffect(target, other));
        // Another attacker reads 0.0, so the effect is looked up per source, not per target.
        assertEquals(0.0F, ArmorPiercingUtil.getArmorPiercingPercent(target, other));
        // The source's hit arrives at 4.4, and health falls by exactly that, so no further
        // reduction follows the recorded amount.
        assertEquals(4.4F, hit(target, source), 1e-4);
        assertEquals(20.0F - 4.4F, target.getHealth(), 1e-4);
        // The same target still takes the full 10 from an attacker without piercing.
        assertEquals(10.0F, hit(target, other), 1e-4);
        // Removing a source that has no effect leaves the other source's effect in place.
        ArmorPiercingUtil.removeArmorPiercingEffect(target, other);
        assertTrue(ArmorPiercingUtil.hasArmorPiercingEffect(target, source));
        // Re-adding for the same source with 0.0 replaces the old fraction, so the hit is back to
        // 10.
        ArmorPiercingUtil.addArmorPiercingEffect(target, source, 0, 0.0F);
        assertEquals(10.0F, hit(target, source), 1e-4);
        ArmorPiercingUtil.removeArmorPiercingEffect(target, source);
        assertFalse(ArmorPiercingUtil.hasArmorPiercingEffect(target, source));
    }

    @Test
    void timedRemovalSparesALaterSourcesEffect() throws InterruptedException {
        // Baseline count, so the check below can tell how many threads the timed removals start.
        int threads = Thread.activeCount();
        ServerPlayer first = player(10, 0);
        ServerPlayer second = player(10, 0);
        Zombie replaced = zombie(10, 0);
        Zombie timed = zombie(10, 0);
        ArmorPiercingUtil.addArmorPiercingEffect(replaced, first, 2, 0.3F);
        // A second source's effect replaces the first's on the same target, as the assertion below
        // shows.
        ArmorPiercingUtil.addArmorPiercingEffect(replaced, second, 0, 0.6F);
        // Asks for 2.0, which the assertion below shows is clamped to 1.0.
        ArmorPiercingUtil.addArmorPiercingEffect(timed, first, 2, 2.0F);
        assertFalse(ArmorPiercingUtil.hasArmorPiercingEffect(replaced, first));
        assertEquals(1.0F, ArmorPiercingUtil.getArmorPiercingPercent(timed, first));
        // Three timed additions may start at most one thread in total.
        assertTrue(Thread.activeCount() <= threads + 1, "one timer thread for all timed removals");
        // The test expects a duration of 2 to have run out within 400 ms.
        Thread.sleep(400);
        // The first source's timer fires after the second source replaced it and does not remove
        // the second source's 0.6.
        assertEquals(0.6F, ArmorPiercingUtil.getArmorPiercingPercent(replaced, second));
        assertFalse(ArmorPiercingUtil.hasArmorPiercingEffect(timed, first));
    }

    @Test
    void mixinConfigIsNamedByTheModAndListsTheMixin() throws IOException, ClassNotFoundException {
        ClassLoader loader = getClass().getClassLoader();
        Config mods;
        // Read from the test classpath, so the packaged mod metadata is what gets checked.
        try (InputStream in = loader.getResourceAsStream("META-INF/neoforge.mods.toml")) {
            mods = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        List<Config> modList = mods.get("mods");
        List<Config> mixins = mods.get("mixins");
        assertEquals("legendreliclib", modList.get(0).get("modId"));
        String file = mixins.get(0).get("config");
        JsonObject json;
        try (InputStream in = loader.getResourceAsStream(file)) {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // The class name is the JSON's package field joined to the first mixin entry.
        String name = json.get("package").getAsString() + "." + json.getAsJsonArray("mixins").get(0).getAsString();
        assertEquals("com.lormetia.legendreliclib.mixin.ArmorPiercingMixin", name);
        // false skips static initialisation; the call only proves the class exists under that
        // name.
        Class.forName(name, false, loader);
    }
}
