// Stand-in for SlashBlade (the blade's game events): only the members this mod calls.
package mods.flammpfeil.slashblade.event;

import mods.flammpfeil.slashblade.entity.EntityAbstractSummonedSword;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

/**
 * These stub events carry only the entity or summoned sword. SlashBlade's own events also carry
 * the blade stack and its state.
 */
public abstract class SlashBladeEvent extends Event {

    /** An event about what one living user does with the blade. */
    public abstract static class UserEvent extends SlashBladeEvent {
        private final LivingEntity user;

        protected UserEvent(LivingEntity user) { this.user = user; }

        public LivingEntity getUser() { return user; }
    }

    public static class UpdateEvent extends SlashBladeEvent {
        private final Entity entity;

        public UpdateEvent(Entity entity) { this.entity = entity; }

        public Entity getEntity() { return entity; }
    }

    public static class HitEvent extends UserEvent {
        public HitEvent(LivingEntity user) { super(user); }
    }

    public static class DoSlashEvent extends UserEvent {
        public DoSlashEvent(LivingEntity user) { super(user); }
    }

    public static class NextComboEvent extends UserEvent {
        public NextComboEvent(LivingEntity user) { super(user); }
    }

    public static class NextOfTimeOutComboEvent extends UserEvent {
        public NextOfTimeOutComboEvent(LivingEntity user) { super(user); }
    }

    public static class ChargeActionEvent extends SlashBladeEvent {
        private final LivingEntity entityLiving;

        public ChargeActionEvent(LivingEntity entityLiving) { this.entityLiving = entityLiving; }

        public LivingEntity getEntityLiving() { return entityLiving; }
    }

    public static class PerformSlashArtEvent extends SlashBladeEvent {
        private final LivingEntity entityLiving;

        public PerformSlashArtEvent(LivingEntity entityLiving) { this.entityLiving = entityLiving; }

        public LivingEntity getEntityLiving() { return entityLiving; }
    }

    public static class SummonedSwordOnHitEntityEvent extends SlashBladeEvent {
        private final EntityAbstractSummonedSword summonedSword;

        public SummonedSwordOnHitEntityEvent(EntityAbstractSummonedSword summonedSword) { this.summonedSword = summonedSword; }

        public EntityAbstractSummonedSword getSummonedSword() { return summonedSword; }
    }
}
