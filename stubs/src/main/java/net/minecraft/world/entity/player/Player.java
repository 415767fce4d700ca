// Stand-in for Minecraft (player): only the members this mod calls.
package net.minecraft.world.entity.player;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public int experienceLevel;
    protected int attackStrengthTicker;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    /**
     * Vanilla players also get block and entity interaction ranges, mining and sneaking
     * attributes, which this stub leaves out.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED).add(Attributes.LUCK);
    }

    @Override
    public void tick() {
        super.tick();
        attackStrengthTicker++;
    }

    public float getCurrentItemAttackStrengthDelay() {
        return (float) (20.0 / getAttributeValue(Attributes.ATTACK_SPEED));
    }

    public float getAttackStrengthScale(float partialTick) {
        return Mth.clamp((attackStrengthTicker + partialTick) / getCurrentItemAttackStrengthDelay(), 0.0F, 1.0F);
    }

    public void resetAttackStrengthTicker() {
        attackStrengthTicker = 0;
    }

    /** A melee hit: attack damage scaled by how far the swing has charged, as player-attack damage. */
    public void attack(Entity target) {
        // Unlike vanilla, there are no critical hits, sweeps, knockback, enchantment bonus or
        // weapon wear, only charged base damage: with 1.0 damage a full charge deals 1.0, and a
        // fresh swing deals 0.2.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        float scale = getAttackStrengthScale(0.5F);
        damage *= 0.2F + scale * scale * 0.8F;
        resetAttackStrengthTicker();
        if (damage > 0.0F) {
            target.hurt(damageSources().playerAttack(this), damage);
        }
    }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) {
            return null;
        }
        // Vanilla also gives the dropped item a pickup delay, a thrower and a throw velocity, but
        // this stub places it still at eye height minus 0.3.
        ItemEntity item = new ItemEntity(level(), getX(), getEyePosition().y - 0.3, getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }
}
