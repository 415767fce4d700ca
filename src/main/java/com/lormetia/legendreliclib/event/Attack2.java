/*
 * Listens to every incoming-damage event on the server and filters it down to a player's own
 * direct PLAYER_ATTACK hit. It then looks up a ChainProfile for the main-hand item and fires a
 * LightningChainStrike from that profile, with MAGIC damage, a fixed texture, a fixed chain id and
 * the trident thunder sound. The original hit is neither cancelled nor changed, so the chain runs
 * alongside it. Only the six vanilla swords in profileFor produce a chain.
 */
package com.lormetia.legendreliclib.event;

import com.lormetia.legendreliclib.lib.LRLoc;
import com.lormetia.legendreliclib.lib.util.chain.LightningChainStrike;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * 玩家手持特定武器近战攻击时触发闪电链。根据不同武器替换闪电链的外观、伤害、跳数与范围。
 */
@EventBusSubscriber(modid = "legendreliclib")
public class Attack2 {

    private static final ResourceLocation CHAIN_TEXTURE = LRLoc.CHAIN_TEXTURE;

    @SubscribeEvent
    public static void AttackForAll(LivingIncomingDamageEvent event) {
        // Chains are started only on the logical server, so the client's copy of the event does
        // nothing.
        if (event.getEntity().level().isClientSide()) {
            return;
        }

        DamageSource source = event.getSource();
        // The pattern binds player only when getEntity yields a Player; anything else, including
        // null, exits here.
        if (!(source.getEntity() instanceof Player player)) {
            return;
        }

        // 只接管玩家亲手挥出去的直接近战伤害。
        if (source.getDirectEntity() != player) {
            return;
        }
        // The source must also pass is(PLAYER_ATTACK), or no chain is started.
        if (!source.is(DamageTypes.PLAYER_ATTACK)) {
            return;
        }

        // Looks up the item from player.getMainHandItem(); an item without a profile leaves the hurt
        // event untouched.
        ChainProfile profile = profileFor(player.getMainHandItem().getItem());
        if (profile == null) {
            return;
        }

        // Each builder call copies one profile component, while texture, chain id, damage type and
        // sound are the same for every sword.
        LightningChainStrike.builder(player)
                .color(profile.color())
                .zigzag(profile.zigzag())
                .lateral(profile.lateral())
                .vertical(profile.vertical())
                .texture(CHAIN_TEXTURE)
                .chainId("test_sword_chain")
                .damage(profile.damage())
                .damageType(DamageTypes.MAGIC)
                .sound(SoundEvents.TRIDENT_THUNDER.value())
                .maxHops(profile.maxHops())
                .range(profile.range())
                .damageFalloff(profile.falloff())
                .falloffFactor(profile.falloffFactor())
                .fire();
    }

    /**
     * Compares by identity against the Items constants and builds a fresh record on each call. The
     * argument order is color, damage, maxHops, range, zigzag, lateral, vertical, falloff,
     * falloffFactor. For example, an iron sword gives 3.0 damage, 5 hops, range 16, 6 zigzag
     * points and 0.40 lateral and vertical jitter, with no falloff.
     */
    private static ChainProfile profileFor(Item item) {
        if (item == Items.WOODEN_SWORD) {
            return new ChainProfile(0xE0C089, 1.0F, 2, 8.0F, 4, 0.35F, 0.30F, false, 0.75F);
        }
        if (item == Items.STONE_SWORD) {
            return new ChainProfile(0xAAAAAA, 2.0F, 3, 10.0F, 5, 0.40F, 0.35F, false, 0.75F);
        }
        if (item == Items.IRON_SWORD) {
            return new ChainProfile(0xFFFFFF, 3.0F, 5, 16.0F, 6, 0.40F, 0.40F, false, 0.75F);
        }
        if (item == Items.GOLDEN_SWORD) {
            return new ChainProfile(0xFFD700, 2.5F, 4, 12.0F, 5, 0.45F, 0.40F, false, 0.75F);
        }
        if (item == Items.DIAMOND_SWORD) {
            return new ChainProfile(0x66E0FF, 4.0F, 6, 18.0F, 6, 0.50F, 0.45F, false, 0.75F);
        }
        if (item == Items.NETHERITE_SWORD) {
            // This is the only profile with damageFalloff set to true, and its factor of 0.85 is
            // higher than the 0.75 used by the others.
            return new ChainProfile(0x9B59B6, 5.0F, 7, 20.0F, 7, 0.55F, 0.50F, true, 0.85F);
        }
        // Any other item, including an empty hand, returns null, and the caller then exits without
        // a chain.
        return null;
    }

    /**
     * The constructor calls in profileFor are positional, so reordering these components silently
     * swaps values such as damage and range.
     */
    private record ChainProfile(
            int color,
            float damage,
            int maxHops,
            float range,
            int zigzag,
            float lateral,
            float vertical,
            boolean falloff,
            float falloffFactor
    ) {}

}
