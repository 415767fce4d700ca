// Stand-in for the game host: the README's example. It plays the host (boot, a level, a player, a zombie) and prints what the mod did.
package standin;

import java.nio.file.Path;

import com.lormetia.legendreliclib.effect.LReffect;
import com.lormetia.legendreliclib.lib.LRAttribute;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.neoforged.api.distmarker.Dist;

/**
 * Boots the host as a dedicated server, puts a player and a zombie into its server level and gives
 * each two of the mod's effects. It then prints each stage in order: the player's attack damage,
 * critical range and critical damage with the zombie's armour and health, the zombie's health
 * after 40 ticks, after one player attack and after healing 2, and finally both effect lists.
 */
public final class Example {
    public static void main(String[] args) {
        // The first program argument, when given, is the config directory; otherwise run/config is
        // used, relative to the working directory.
        Host host = Host.boot(Dist.DEDICATED_SERVER, Path.of(args.length > 0 ? args[0] : "run/config"));
        ServerLevel level = host.serverLevel();
        ServerPlayer player = new ServerPlayer(level);
        Zombie zombie = EntityType.ZOMBIE.create(level);
        zombie.moveTo(1, 0, 0);
        level.addFreshEntity(player);
        level.addFreshEntity(zombie);

        // Each effect lasts 200 ticks, longer than the 40 ticks run below, so all four are still
        // active at the hit and the heal; the last argument is the amplifier, where 0 is level I.
        player.addEffect(new MobEffectInstance(LReffect.SUPER_STRENGTH, 200, 2));
        player.addEffect(new MobEffectInstance(LReffect.CriticalUp, 200, 1));
        zombie.addEffect(new MobEffectInstance(LReffect.SuperPoison, 200, 4));
        zombie.addEffect(new MobEffectInstance(LReffect.Offset, 200, 1));
        System.out.printf("player attack damage %.2f, critical range %.2f, critical damage %.2f%n", player.getAttributeValue(Attributes.ATTACK_DAMAGE),
                player.getAttributeValue(LRAttribute.getCriticalRange()), player.getAttributeValue(LRAttribute.getCriticalDamage()));
        System.out.printf("zombie armour %d, health %.2f%n", zombie.getArmorValue(), zombie.getHealth());

        host.tick(40);
        System.out.printf("after 40 ticks of super_poison: zombie health %.2f%n", zombie.getHealth());
        player.attack(zombie);
        System.out.printf("after the player's hit: zombie health %.2f%n", zombie.getHealth());
        zombie.heal(2);
        System.out.printf("after healing 2 under super_poison: zombie health %.2f%n", zombie.getHealth());
        System.out.println("player effects: " + player.getActiveEffects());
        System.out.println("zombie effects: " + zombie.getActiveEffects());
    }

    private Example() {
    }
}
