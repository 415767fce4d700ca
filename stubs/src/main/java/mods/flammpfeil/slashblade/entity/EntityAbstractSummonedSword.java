// Stand-in for SlashBlade (a summoned sword): only the members this mod calls.
package mods.flammpfeil.slashblade.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public abstract class EntityAbstractSummonedSword extends Projectile {
    protected EntityAbstractSummonedSword(EntityType<? extends EntityAbstractSummonedSword> type, Level level) {
        super(type, level);
    }
}
