// Stand-in for Minecraft (tamable animal): only the members this mod calls.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Mob {
    private boolean tame;
    @Nullable
    private UUID ownerUUID;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean isTame() {
        return tame;
    }

    @Nullable
    public UUID getOwnerUUID() {
        return ownerUUID;
    }
}
