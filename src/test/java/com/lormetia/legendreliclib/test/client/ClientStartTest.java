/*
 * Boots the mod once as a client with SlashBlade loaded and checks what client start-up registers
 * and how the HUD, the TypeMaker key and the config screen behave. All tests share one host, one
 * Minecraft instance and the same Config values, so state carries from test to test. The HUD test
 * therefore puts its config back when it ends, and the config-screen test first drains clicks that
 * earlier presses left queued. TypeMaker reports each press or release to both players as soon as
 * KeyMapping.set runs, while its queued clicks are consumed during mc.tick unless a screen is
 * open.
 */
package com.lormetia.legendreliclib.test.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import com.lormetia.legendreliclib.configs.Config;
import com.lormetia.legendreliclib.effect.LReffect;
import com.lormetia.legendreliclib.lib.LREntity;
import com.lormetia.legendreliclib.lib.compat.slashblade.SlashBladeCompatEntities;
import com.lormetia.legendreliclib.lib.key.LRModKeyMappings;
import com.lormetia.legendreliclib.lib.util.chain.client.LightningChainEntityRenderer;
import com.lormetia.legendreliclib.lib.util.text.ClientTimeManager;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** The mod booted as a client with SlashBlade present. */
class ClientStartTest {
    /**
     * The key the tests press for TypeMaker, built from the same key value 341 that the first test
     * expects as TypeMaker's binding.
     */
    private static final InputConstants.Key LEFT_CONTROL = InputConstants.getKey(341, 0);
    /**
     * Static, so one config directory is created before the single boot in boot() and shared by
     * every test.
     */
    @TempDir
    static Path config;
    static Host host;
    static Minecraft mc;

    @BeforeAll
    static void boot() {
        // Passing "slashblade" loads the SlashBlade compat parts too, such as the sword spirit
        // whose renderer is checked below.
        host = Host.boot(Dist.CLIENT, config, "slashblade");
        mc = Minecraft.getInstance();
    }

    @Test
    void clientBootRegistersKeyMappingsRenderersLayerAndTickListener() {
        // The exact list also proves order and count: only this mod's six mappings exist, with
        // typemaker first.
        List<String> names = Arrays.stream(mc.options.keyMappings).map(KeyMapping::getName).toList();
        assertEquals(List.of("key.legendreliclib.typemaker", "key.legendreliclib.specialtypekey1", "key.legendreliclib.specialtypekey2",
                "key.legendreliclib.specialtypekey3", "key.legendreliclib.specialtypekey4", "key.legendreliclib.specialtypekey5"), names);
        assertEquals(341, LRModKeyMappings.TypeMaker.getKey().getValue());
        // Only the first and last special keys are checked; each must start unbound and sit in the
        // neotype category.
        for (KeyMapping special : List.of(LRModKeyMappings.SpecialTypeKey1, LRModKeyMappings.SpecialTypeKey5)) {
            assertEquals(InputConstants.UNKNOWN.getValue(), special.getKey().getValue());
            assertEquals("key.legendreliclib.neotype", special.getCategory());
        }

        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        assertInstanceOf(LightningChainEntityRenderer.class, EntityRenderers.PROVIDERS.get(LREntity.LightningChain.get()).create(context));
        // The SlashBlade sword spirit is registered with a NoopRenderer, so it draws nothing.
        assertInstanceOf(NoopRenderer.class, EntityRenderers.PROVIDERS.get(SlashBladeCompatEntities.SWORD_SPIRIT.get()).create(context));
        // relic_stack must be the only GUI layer; the HUD test renders through it.
        assertEquals(List.of(ResourceLocation.fromNamespaceAndPath("legendreliclib", "relic_stack")), List.copyOf(mc.gui.layers.keySet()));

        long before = ClientTimeManager.getTickCount();
        mc.tick();
        mc.tick();
        // Two ticks must add exactly two, so the client tick listener is registered once.
        assertEquals(before + 2, ClientTimeManager.getTickCount());
    }

    @Test
    void hudListsThisModsEffectsUpToTheCountAndNothingWhenOff() {
        // Three of this mod's effects plus vanilla WITHER; the HUD shows only this mod's effects,
        // in the order they were added, each as its key followed by amplifier + 1 (amplifier 1
        // shows "2", amplifier 2 shows "3").
        mc.player.addEffect(new MobEffectInstance(LReffect.SUPER_STRENGTH, 200, 1));
        mc.player.addEffect(new MobEffectInstance(MobEffects.WITHER, 200, 0));
        mc.player.addEffect(new MobEffectInstance(LReffect.CantBed, 200, 0));
        mc.player.addEffect(new MobEffectInstance(LReffect.SuperArmor, 200, 2));

        assertEquals(List.of("effect.legendreliclib.super_strength 2", "effect.legendreliclib.cant_bed 1", "effect.legendreliclib.super_armor 3"), hud());
        // With a count of 2 the list is cut to its first two entries, and with StackHudOpen off it
        // is empty.
        Config.StackHudCount.set(2);
        assertEquals(List.of("effect.legendreliclib.super_strength 2", "effect.legendreliclib.cant_bed 1"), hud());
        Config.StackHudOpen.set(false);
        assertEquals(List.of(), hud());
        // Restores the HUD to on with room for 10 entries so later tests on the same client are
        // not affected.
        Config.StackHudOpen.set(true);
        Config.StackHudCount.set(10);
    }

    /**
     * Renders the whole GUI into a fresh GuiGraphics and returns the text that was drawn into it.
     */
    private static List<String> hud() {
        GuiGraphics graphics = new GuiGraphics();
        mc.gui.render(graphics, DeltaTracker.ZERO);
        return graphics.drawn;
    }

    @Test
    void typeMakerSendsEachChangeOnceToTheServerPlayer() {
        CompoundTag server = host.serverPlayer().getPersistentData();
        // One press writes true under legendreliclib_typemaker on the server player and on the
        // client player.
        KeyMapping.set(LEFT_CONTROL, true);
        assertTrue(server.getBoolean("legendreliclib_typemaker"));
        assertTrue(mc.player.getPersistentData().getBoolean("legendreliclib_typemaker"));

        // Removing the server key shows whether a second press while the key is already down sends
        // anything; it must not.
        server.remove("legendreliclib_typemaker");
        KeyMapping.set(LEFT_CONTROL, true);
        assertFalse(server.contains("legendreliclib_typemaker"), "a held key sends nothing more");

        // Releasing is a change, so false is sent and the key reappears on the server.
        KeyMapping.set(LEFT_CONTROL, false);
        assertTrue(server.contains("legendreliclib_typemaker"));
        assertFalse(server.getBoolean("legendreliclib_typemaker"));
        assertFalse(mc.player.getPersistentData().getBoolean("legendreliclib_typemaker"));
    }

    @Test
    void configScreenOpensForThisModAndPausesTheKeyListener() {
        // The mod container must supply a config-screen factory, which builds a
        // ConfigurationScreen bound to that same container; null is passed as the parent screen.
        IConfigScreenFactory factory = host.container().getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        Screen screen = factory.createScreen(host.container(), null);
        assertSame(host.container(), assertInstanceOf(ConfigurationScreen.class, screen).mod);
        assertEquals("legendreliclib", ((ConfigurationScreen) screen).mod.getModId());

        // The client is shared, so presses from the TypeMaker test may still sit in the click
        // queue and would spoil the checks below.
        while (LRModKeyMappings.TypeMaker.consumeClick()) {
            // clicks left by the other tests
        }
        mc.setScreen(screen);
        KeyMapping.set(LEFT_CONTROL, true);
        KeyMapping.set(LEFT_CONTROL, false);
        mc.tick();
        // While the screen is open the tick leaves the click queued, so consumeClick still finds
        // it here.
        assertTrue(LRModKeyMappings.TypeMaker.consumeClick(), "no click is taken while a screen is open");
        mc.setScreen(null);
        KeyMapping.set(LEFT_CONTROL, true);
        KeyMapping.set(LEFT_CONTROL, false);
        mc.tick();
        // With the screen closed the tick consumes the click, so nothing is left.
        assertFalse(LRModKeyMappings.TypeMaker.consumeClick());
    }
}
