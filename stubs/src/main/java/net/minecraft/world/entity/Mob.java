// Stand-in for Minecraft (mob with AI switch, target and navigation): only the members this mod calls.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation(this);
    @Nullable
    private LivingEntity target;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** The stand-in's whole AI: walk toward the target while AI is on. */
    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && !noAi && target != null && target.isAlive()) {
            navigation.moveTo(target, 1.0);
        }
    }

    public boolean isNoAi() { return noAi; }

    public void setNoAi(boolean noAi) { this.noAi = noAi; }

    @Nullable
    public LivingEntity getTarget() { return target; }

    public void setTarget(@Nullable LivingEntity target) { this.target = target; }

    public PathNavigation getNavigation() { return navigation; }
}
