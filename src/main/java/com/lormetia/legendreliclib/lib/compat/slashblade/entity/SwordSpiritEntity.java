/*
 * A projectile that guards its owner by cycling through four states: it hovers in front of the
 * owner, circles a point, dashes at a hostile mob and flies back. On the client, tick only spawns
 * particles. On the server, tick places the entity in front of the owner on tick 1, checks the
 * lifetime and the owner, then hands control to one handler per state. The handlers share the
 * target, the circle center, angle and radius, and the hit count, and each handler sets the next
 * state. Lifetime, damage and hit count are synced entity data; these values, the owner UUID and
 * the state are saved to NBT, but the target and the circle fields are not.
 */
package com.lormetia.legendreliclib.lib.compat.slashblade.entity;

import com.lormetia.legendreliclib.lib.compat.slashblade.SlashBladeCompatEntities;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SwordSpiritEntity extends Projectile {
    /**
     * Lifetime is measured in ticks and compared against tickCount; the default is 200 unless a
     * setter or NBT replaces it.
     */
    private static final EntityDataAccessor<Integer> LIFE_TIME = SynchedEntityData.defineId(SwordSpiritEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.defineId(SwordSpiritEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Integer> PENETRATION_COUNT = SynchedEntityData.defineId(SwordSpiritEntity.class, EntityDataSerializers.INT);
    
    /**
     * Not synced, because only the server runs the state handlers.
     */
    private State currentState = State.HOVER;
    /**
     * Set by findTarget and kept as a live reference; it is lost when the entity is saved and
     * loaded.
     */
    private LivingEntity target;
    private UUID ownerUUID;
    private int hoverTicks = 0;
    private int circleTicks = 0;
    private float hoverHeight = 0;
    private Vec3 circleCenter;
    /**
     * Starts at 2.0 and changes only after a hit, to the target's width plus one; returning to
     * HOVER does not reset it, so later circles keep that radius.
     */
    private double circleRadius = 2.0;
    /**
     * In radians; it advances 0.1 per tick, so a lap from 0 passes 2π on tick 63 (6.3 > 6.283).
     */
    private double circleAngle = 0;
    
    // 状态枚举
    private enum State {
        HOVER,      // 悬浮状态
        CIRCLE,     // 绕中心盘旋
        ATTACK,     // 攻击目标
        RETURN      // 返回玩家
    }
    
    public SwordSpiritEntity(EntityType<? extends SwordSpiritEntity> type, Level level) {
        super(type, level);
        // Marks the entity as exempt from normal collision physics; every handler positions it
        // directly with moveTo.
        this.noPhysics = true;
    }
    
    /**
     * The owner must be non-null, because its position is read directly for the spawn point.
     */
    public SwordSpiritEntity(Level level, LivingEntity owner, int lifeTime, float damage) {
        this(SlashBladeCompatEntities.SWORD_SPIRIT.get(), level);
        this.setOwner(owner);
        this.setLifeTime(lifeTime);
        this.setDamage(damage);
        // Spawns at the owner's center at 80% of its height; tick 1 then moves it 1.5 blocks in
        // front.
        this.setPos(owner.getX(), owner.getY() + owner.getBbHeight() * 0.8, owner.getZ());
    }
    
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // These defaults only apply until the constructor setters or readAdditionalSaveData
        // overwrite them.
        builder.define(LIFE_TIME, 200);
        builder.define(DAMAGE, 5.0f);
        builder.define(PENETRATION_COUNT, 0);
    }
    
    @Override
    public void tick() {
        super.tick();
        
        if (this.level().isClientSide) {
            // 客户端效果：粒子效果
            spawnParticles();
            return;
        }
        
        // 初始化时立即移动到玩家位置
        if (this.tickCount == 1) {
            LivingEntity owner = this.getOwner();
            if (owner != null) {
                // 立即移动到玩家前方 1.5 格处
                float yaw = owner.getYRot();
                // Offset 1.5 blocks along the facing direction: yaw 0 gives (0, 1.5), toward +Z,
                // and yaw 90 gives (-1.5, 0), toward -X.
                double offsetX = -Mth.sin(yaw * Mth.DEG_TO_RAD) * 1.5;
                double offsetZ = Mth.cos(yaw * Mth.DEG_TO_RAD) * 1.5;
                this.setPos(owner.getX() + offsetX, owner.getY() + owner.getBbHeight() * 0.8, owner.getZ() + offsetZ);
            }
        }
        
        // 检查生命周期
        if (this.tickCount >= this.getLifeTime()) {
            // Because tickCount starts at 0, a lifetime of 0 removes the entity on its first
            // server tick.
            this.discard();
            return;
        }
        
        LivingEntity owner = this.getOwner();
        if (owner == null) {
            this.discard();
            return;
        }
        
        // 根据当前状态执行不同行为
        switch (currentState) {
            case HOVER:
                handleHoverState(owner);
                break;
            case CIRCLE:
                handleCircleState(owner);
                break;
            case ATTACK:
                handleAttackState();
                break;
            case RETURN:
                handleReturnState(owner);
                break;
        }
    }
    
    private void handleHoverState(LivingEntity owner) {
        // 在玩家身边悬浮，轻微晃动
        if (findTarget(owner)) {
            // The circle center is the owner's position captured at this moment; it does not
            // follow the owner afterward.
            currentState = State.CIRCLE;
            this.circleCenter = owner.position();
            this.circleAngle = 0;
            return;
        }
        
        // 悬浮移动
        hoverTicks++;
        // The bob height is sin(hoverTicks * 0.05) * 0.1, which swings ±0.1 blocks over about 126
        // ticks.
        float hoverAmplitude = 0.1f;
        float hoverSpeed = 0.05f;
        hoverHeight = (float)(Math.sin(hoverTicks * hoverSpeed) * hoverAmplitude);
        
        // 计算在玩家周围的位置
        float yaw = owner.getYRot();
        // 放置在玩家的前方
        double offsetX = -Mth.sin(yaw * Mth.DEG_TO_RAD) * 1.5;
        double offsetZ = Mth.cos(yaw * Mth.DEG_TO_RAD) * 1.5;
        
        // 目标位置 - 考虑悬浮效果和玩家高度
        double targetX = owner.getX() + offsetX;
        double targetY = owner.getY() + owner.getBbHeight() * 0.8 + hoverHeight;
        double targetZ = owner.getZ() + offsetZ;
        
        // 平滑移动到目标位置
        double dx = targetX - this.getX();
        double dy = targetY - this.getY();
        double dz = targetZ - this.getZ();
        
        // 每刻只移动剩余距离的一部分，使跟随更平滑
        this.setDeltaMovement(dx * 0.2, dy * 0.2, dz * 0.2);
        // Closing 20% of the gap each tick gives an easing follow: a gap of 1.5 blocks becomes 1.2
        // after one tick and 0.96 after two, approaching the point without landing on it exactly.
        this.moveTo(this.getX() + dx * 0.2, this.getY() + dy * 0.2, this.getZ() + dz * 0.2);
    }
    
    private void handleCircleState(LivingEntity owner) {
        // Never reset, so the vertical bob keeps its phase across laps and targets.
        circleTicks++;
        
        if (target == null || !target.isAlive()) {
            // 目标已死或消失，返回玩家
            currentState = State.RETURN;
            return;
        }
        
        // 环绕中心运动
        circleAngle += 0.1;
        // Subtracting 2π keeps the angle in range, and each completed lap triggers one dash at the
        // target.
        if (circleAngle > Math.PI * 2) {
            circleAngle -= Math.PI * 2;
                   
            // 每完成一圈后转入攻击
            if (target != null && target.isAlive()) {
                currentState = State.ATTACK;
                // Clears the circling velocity, so the attack handler starts from its own
                // fixed-speed step.
                this.setDeltaMovement(Vec3.ZERO);
                return;
            }
        }
        
        // 计算环绕位置，带上下浮动效果
        double targetX = circleCenter.x + Math.cos(circleAngle) * circleRadius;
        // The height uses the owner's height even when the center is the target's position, plus a
        // ±0.2 bob driven by circleTicks.
        double targetY = circleCenter.y + owner.getBbHeight() * 0.8 + Math.sin(circleTicks * 0.1) * 0.2;
        double targetZ = circleCenter.z + Math.sin(circleAngle) * circleRadius;
        
        // 移动到目标位置
        double dx = targetX - this.getX();
        double dy = targetY - this.getY();
        double dz = targetZ - this.getZ();
        
        // Circling follows more tightly than hovering, closing 30% of the gap per tick instead of
        // 20%.
        this.setDeltaMovement(dx * 0.3, dy * 0.3, dz * 0.3);
        this.moveTo(this.getX() + dx * 0.3, this.getY() + dy * 0.3, this.getZ() + dz * 0.3);
        
        // 面向目标
        if (target != null) {
            Vec3 lookVec = new Vec3(
                target.getX() - this.getX(),
                target.getY() - this.getY(),
                target.getZ() - this.getZ()
            );
            // atan2(z, x) minus 90 degrees matches Minecraft yaw: facing +Z gives 90 − 90 = 0, and
            // facing +X gives 0 − 90 = −90.
            float yaw = (float)Math.toDegrees(Math.atan2(lookVec.z, lookVec.x)) - 90.0f;
            this.setYRot(yaw);
        }
    }
    
    private void handleAttackState() {
        // A target that dies or despawns during the dash sends the spirit home instead.
        if (target == null || !target.isAlive()) {
            currentState = State.RETURN;
            return;
        }
        
        // 向目标移动
        Vec3 direction = new Vec3(
            target.getX() - this.getX(),
            target.getY() - this.getY(),
            target.getZ() - this.getZ()
        );
        
        // 如果目标太近，使用默认方向
        if (direction.length() < 0.1) {
            // Keeps a nonzero step when the spirit sits almost on the target, because normalizing
            // a near-zero vector would give no movement.
            direction = new Vec3(0, 0, 1);
        }
        
        // The dash moves at a fixed 0.5 blocks per tick, whatever the distance.
        direction = direction.normalize().scale(0.5);
        this.setDeltaMovement(direction);
        this.moveTo(this.getX() + direction.x, this.getY() + direction.y, this.getZ() + direction.z);
        
        // 检测碰撞
        AABB collisionBox = this.getBoundingBox().inflate(0.5);
        // The entity's box is grown by 0.5 on every side, and only the current target in it is
        // struck; other entities it passes through are not hurt.
        List<Entity> entities = this.level().getEntities(this, collisionBox);
        
        for(Entity entity : entities) {
            if(entity == target && !entity.isRemoved()) {
                // 攻击目标
                entity.hurt(this.damageSources().mobAttack(this.getOwner()), this.getDamage());
                
                // 增加穿透计数
                int penetrations = this.getPenetrationCount() + 1;
                // The count is synced data, so the client sees how many hits have landed in the
                // current run.
                this.setPenetrationCount(penetrations);
                
                // Hits 1 through 4 send the spirit back to circling the same target; the fifth hit
                // sends it home.
                if(penetrations >= 5) {
                    // 穿透达到上限，返回玩家
                    currentState = State.RETURN;
                } else {
                    // 继续环绕当前目标
                    currentState = State.CIRCLE;
                    // 改变环绕中心到当前目标
                    this.circleCenter = target.position();
                    this.circleAngle = 0;
                    // The orbit is sized to the target: a mob 0.6 wide gives a radius of 1.6, with
                    // the center taken from the target's position at the hit.
                    this.circleRadius = target.getBbWidth() + 1.0;
                }
                break;
            }
        }
    }
    
    private void handleReturnState(LivingEntity owner) {
        // 返回到玩家身边
        Vec3 direction = new Vec3(
            owner.getX() - this.getX(),
            (owner.getY() + owner.getBbHeight() * 0.8) - this.getY(),
            owner.getZ() - this.getZ()
        );
        
        // Arriving within 1 block of the point at 80% of the owner's height ends the trip;
        // hoverTicks and the hit count reset, but the target and circle radius do not.
        if(direction.length() < 1.0) {
            // 到达悬浮位置，重置状态
            currentState = State.HOVER;
            hoverTicks = 0;
            this.setPenetrationCount(0);
            return;
        }
        
        // The return flight, at 0.4 blocks per tick, is slower than the 0.5 dash.
        direction = direction.normalize().scale(0.4);
        this.setDeltaMovement(direction);
        this.moveTo(this.getX() + direction.x, this.getY() + direction.y, this.getZ() + direction.z);
        
        // 面向玩家
        Vec3 lookVec = new Vec3(
            owner.getX() - this.getX(),
            owner.getY() - this.getY(),
            owner.getZ() - this.getZ()
        );
        float yaw = (float)Math.toDegrees(Math.atan2(lookVec.z, lookVec.x)) - 90.0f;
        this.setYRot(yaw);
    }
    
    // 寻找敌对目标
    private boolean findTarget(LivingEntity owner) {
        // This searches the owner's box grown by 8 blocks on every side. It takes the first match
        // in the list, not the nearest one, and takes only hostile entities that are alive and not
        // the owner's allies.
        AABB searchArea = owner.getBoundingBox().inflate(8.0);
        List<LivingEntity> entities = this.level().getEntitiesOfClass(
            LivingEntity.class, 
            searchArea, 
            e -> e != owner && e instanceof Enemy && e.isAlive() && !e.isAlliedTo(owner)
        );
        
        if (!entities.isEmpty()) {
            // Whichever hostile the list returns first becomes the target for the following circle
            // and attack states.
            this.target = entities.get(0);
            return true;
        }
        
        return false;
    }
    
    // 生成粒子效果
    private void spawnParticles() {

        // One END_ROD particle per client tick, drifting at most 0.05 blocks per tick on each
        // axis.
        double dx = (this.random.nextDouble() - 0.5) * 0.1;
        double dy = (this.random.nextDouble() - 0.5) * 0.1;
        double dz = (this.random.nextDouble() - 0.5) * 0.1;
        this.level().addParticle(
            ParticleTypes.END_ROD,
            this.getX(),
            this.getY(),
            this.getZ(),
            dx, dy, dz
        );
    }
    
    // 属性访问器
    public int getLifeTime() {
        // These accessors read synced data, so values set on the server also reach the client.
        return this.entityData.get(LIFE_TIME);
    }
    
    public void setLifeTime(int lifeTime) {
        this.entityData.set(LIFE_TIME, lifeTime);
    }
    
    public float getDamage() {
        return this.entityData.get(DAMAGE);
    }
    
    public void setDamage(float damage) {
        this.entityData.set(DAMAGE, damage);
    }
    
    public int getPenetrationCount() {
        return this.entityData.get(PENETRATION_COUNT);
    }
    
    /**
     * Reset to 0 by handleReturnState when the spirit reaches its owner.
     */
    public void setPenetrationCount(int count) {
        this.entityData.set(PENETRATION_COUNT, count);
    }
    
    @Nullable
    public LivingEntity getOwner() {
        // The owner is resolved from the UUID only on a ServerLevel and is null on the client.
        // This is why the client branch of tick returns before any owner lookup. On the server,
        // a null owner discards the entity.
        if (ownerUUID != null && this.level() instanceof ServerLevel) {
            Entity entity = ((ServerLevel)this.level()).getEntity(ownerUUID);
            return entity instanceof LivingEntity ? (LivingEntity) entity : null;
        }
        return null;
    }
    
    /**
     * A null owner leaves any existing UUID in place rather than clearing it.
     */
    public void setOwner(@Nullable LivingEntity owner) {
        if (owner != null) {
            this.ownerUUID = owner.getUUID();
        }
    }
    
    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        // Without an Owner tag the UUID stays null, so the owner check in tick discards the entity
        // on its next server tick.
        if (compound.contains("Owner")) {
            this.ownerUUID = compound.getUUID("Owner");
        }
        // A missing key reads as 0, and a lifetime of 0 passes the tickCount check at once,
        // removing the entity.
        this.setLifeTime(compound.getInt("LifeTime"));
        this.setDamage(compound.getFloat("Damage"));
        this.setPenetrationCount(compound.getInt("PenetrationCount"));
        // The state is stored by ordinal, so reordering the enum changes what saved values mean.
        this.currentState = State.values()[compound.getInt("State")];
    }
    
    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        if (this.ownerUUID != null) {
            compound.putUUID("Owner", this.ownerUUID);
        }
        compound.putInt("LifeTime", this.getLifeTime());
        compound.putFloat("Damage", this.getDamage());
        compound.putInt("PenetrationCount", this.getPenetrationCount());
        compound.putInt("State", this.currentState.ordinal());
    }
    
    @Override
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        // Uses the standard add-entity packet; type, position and velocity go to the client, and
        // the synced data follows separately.
        return new ClientboundAddEntityPacket(this, serverEntity);
    }
    
    @Override
    protected boolean canHitEntity(Entity target) {
        // Excludes the owner and its allies; on the client getOwner is null, so the ally check
        // there receives null.
        return super.canHitEntity(target) && !target.isAlliedTo(this.getOwner()) && target != this.getOwner();
    }
    
    @Override
    public boolean isPickable() {
        return false; // 不可被选中
    }
    
    @Override
    public boolean hurt(final DamageSource source, final float amount) {
        // Ignores all damage, so attacks never kill it; it is removed by the lifetime or owner
        // checks in tick.
        return false;
    }

}
