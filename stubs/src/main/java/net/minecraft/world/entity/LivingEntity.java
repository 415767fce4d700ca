// Stand-in for Minecraft (living entity: health, attributes, effects, equipment, the hurt and heal path with NeoForge's events).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float lastHurt;
    private DamageContainer damageContainer;
    protected boolean jumping;
    protected boolean dead;
    public int deathTime;
    public int hurtTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.GRAVITY);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Only health is saved here; Minecraft also writes active effects, attributes and the hurt
        // and death timers.
        tag.putFloat("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        health = tag.getFloat("Health");
    }

    @Override
    public void tick() {
        // Only effects and the hurt and death timers run; unlike Minecraft there is no movement,
        // air, fire or AI step, so deltaMovement is never applied.
        super.tick();
        tickEffects();
        if (hurtTime > 0) {
            hurtTime--;
        }
        if (isDeadOrDying() && ++deathTime >= 20) {
            discard();
        }
    }

    // ---------- attributes ----------

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    public int getArmorValue() { return Mth.floor(getAttributeValue(Attributes.ARMOR)); }

    // ---------- health ----------

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Mth.clamp(health, 0.0F, getMaxHealth()); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public boolean isDeadOrDying() { return health <= 0.0F; }

    @Override
    public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }

    public void heal(float amount) {
        LivingHealEvent event = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (event.isCanceled() || event.getAmount() <= 0) {
            return;
        }
        if (getHealth() > 0.0F) {
            setHealth(getHealth() + event.getAmount());
        }
    }

    /** Server side only: the incoming-damage event, the hurt cooldown, armour (as the event's handlers changed it), the damage event, health and death. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved() || isDeadOrDying()) {
            return false;
        }
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) {
            return false;
        }
        amount = incoming.getAmount();
        damageContainer = incoming.getContainer();
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) {
                return false;
            }
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            hurtTime = 10;
            actuallyHurt(source, amount);
        }
        if (isDeadOrDying() && !dead) {
            die(source);
        }
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        amount -= damageContainer.modifyReduction(DamageContainer.Reduction.ARMOR, amount - getDamageAfterArmorAbsorb(source, amount));
        amount = getDamageAfterMagicAbsorb(source, amount);
        // Absorption hearts and the LivingDamageEvent.Post that Minecraft with NeoForge runs after
        // health drops are left out of this stub.
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount));
        float dealt = pre.getNewDamage();
        if (dealt > 0.0F) {
            setHealth(getHealth() - dealt);
        }
    }

    /** Armour lessens damage by up to 80 percent, less so against big hits unless toughness holds it. */
    protected float getDamageAfterArmorAbsorb(DamageSource source, float damage) {
        if (source.bypassesArmor()) {
            return damage;
        }
        float armor = getArmorValue();
        float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        float effective = Mth.clamp(armor - damage / (2.0F + toughness / 4.0F), armor * 0.2F, 20.0F);
        return damage * (1.0F - effective / 25.0F);
    }

    /**
     * Returns the damage unchanged in this stub; Minecraft takes off 20 percent per Resistance
     * level and applies protection enchantments unless the damage type's tags exempt it.
     */
    protected float getDamageAfterMagicAbsorb(DamageSource source, float damage) {
        return damage;
    }

    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            return;
        }
        dead = true;
    }

    // ---------- effects ----------

    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect.value()); }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect.value()); }

    public boolean addEffect(MobEffectInstance instance) { return addEffect(instance, null); }

    /** NeoForge posts Added before the instance is stored or merged, so listeners may still change it. */
    public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
        // No canBeAffected check or MobEffectEvent.Applicable runs here, so every effect lands;
        // Minecraft with NeoForge can refuse it at that point.
        MobEffect effect = instance.getEffect().value();
        MobEffectInstance old = activeEffects.get(effect);
        NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance, source));
        if (old == null) {
            activeEffects.put(effect, instance);
            effect.addAttributeModifiers(attributes, instance.getAmplifier());
            return true;
        }
        if (old.update(instance)) {
            effect.removeAttributeModifiers(attributes);
            effect.addAttributeModifiers(attributes, old.getAmplifier());
            return true;
        }
        return false;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance instance = activeEffects.get(effect.value());
        if (instance == null || NeoForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect, instance)).isCanceled()) {
            return false;
        }
        activeEffects.remove(effect.value());
        effect.value().removeAttributeModifiers(attributes);
        return true;
    }

    protected void tickEffects() {
        List<MobEffectInstance> running = new ArrayList<>(activeEffects.values());
        for (MobEffectInstance instance : running) {
            if (activeEffects.get(instance.getEffect().value()) != instance || instance.tick(this)) {
                continue;
            }
            if (!level().isClientSide && NeoForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance)).isCanceled()) {
                continue;
            }
            activeEffects.remove(instance.getEffect().value());
            instance.getEffect().value().removeAttributeModifiers(attributes);
        }
    }

    // ---------- equipment ----------

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    /**
     * Equipping here never applies the item's attribute modifiers, so worn armour does not raise
     * the ARMOR value that hurt reads, unlike Minecraft, which applies them as equipment changes.
     */
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }

    public Iterable<ItemStack> getArmorSlots() {
        return List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS), getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD));
    }

    public void setJumping(boolean jumping) { this.jumping = jumping; }
}
