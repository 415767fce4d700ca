package com.lormetia.legendreliclib.lib.compat.slashblade.entity;

import com.lormetia.legendreliclib.lib.compat.slashblade.SlashBladeCompatEntities;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class SwordSpiritEntity extends Projectile {
    private static final EntityDataAccessor<Integer> LIFE_TIME = SynchedEntityData.m_135353_(SwordSpiritEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.m_135353_(SwordSpiritEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> PENETRATION_COUNT = SynchedEntityData.m_135353_(SwordSpiritEntity.class, EntityDataSerializers.f_135028_);
    
    private State currentState = State.HOVER;
    private LivingEntity target;
    private UUID ownerUUID;
    private int hoverTicks = 0;
    private int circleTicks = 0;
    private float hoverHeight = 0;
    private Vec3 circleCenter;
    private double circleRadius = 2.0;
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
        this.f_19794_ = true;
    }
    
    public SwordSpiritEntity(Level level, LivingEntity owner, int lifeTime, float damage) {
        this(SlashBladeCompatEntities.SWORD_SPIRIT.get(), level);
        this.setOwner(owner);
        this.setLifeTime(lifeTime);
        this.setDamage(damage);
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() * 0.8, owner.m_20189_());
    }
    
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(LIFE_TIME, 200);
        this.f_19804_.m_135372_(DAMAGE, 5.0f);
        this.f_19804_.m_135372_(PENETRATION_COUNT, 0);
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        if (this.m_9236_().f_46443_) {
            // 客户端效果：粒子效果
            spawnParticles();
            return;
        }
        
        // 初始化时立即移动到玩家位置
        if (this.f_19797_ == 1) {
            LivingEntity owner = this.getOwner();
            if (owner != null) {
                // 立即移动到玩家前方 1.5 格处
                float yaw = owner.m_146908_();
                // The yaw is converted from degrees to radians. The offset puts the spirit 1.5
                // blocks along the owner's facing; yaw 0 gives (0, +1.5).
                double offsetX = -Mth.m_14031_(yaw * 0.017453292F) * 1.5;
                double offsetZ = Mth.m_14089_(yaw * 0.017453292F) * 1.5;
                this.m_6034_(owner.m_20185_() + offsetX, owner.m_20186_() + owner.m_20206_() * 0.8, owner.m_20189_() + offsetZ);
            }
        }
        
        // 检查生命周期
        if (this.f_19797_ >= this.getLifeTime()) {
            this.m_146870_();
            return;
        }
        
        LivingEntity owner = this.getOwner();
        if (owner == null) {
            this.m_146870_();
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
            currentState = State.CIRCLE;
            // The centre is fixed at the owner's position at the moment a target is found, so the
            // circle does not follow the owner if they move.
            this.circleCenter = owner.m_20182_();
            this.circleAngle = 0;
            return;
        }
        
        // 悬浮移动
        hoverTicks++;
        float hoverAmplitude = 0.1f;
        float hoverSpeed = 0.05f;
        // This gives a bob of ±0.1 blocks with a period of about 126 steps (2π / 0.05).
        hoverHeight = (float)(Math.sin(hoverTicks * hoverSpeed) * hoverAmplitude);
        
        // 计算在玩家周围的位置
        float yaw = owner.m_146908_();
        // 放置在玩家的前方
        double offsetX = -Mth.m_14031_(yaw * 0.017453292F) * 1.5;
        double offsetZ = Mth.m_14089_(yaw * 0.017453292F) * 1.5;
        
        // 目标位置 - 考虑悬浮效果和玩家高度
        double targetX = owner.m_20185_() + offsetX;
        double targetY = owner.m_20186_() + owner.m_20206_() * 0.8 + hoverHeight;
        double targetZ = owner.m_20189_() + offsetZ;
        
        // 平滑移动到目标位置
        double dx = targetX - this.m_20185_();
        double dy = targetY - this.m_20186_();
        double dz = targetZ - this.m_20189_();
        
        // 每刻只移动剩余距离的一部分，使跟随更平滑
        this.m_20334_(dx * 0.2, dy * 0.2, dz * 0.2);
        this.m_6027_(this.m_20185_() + dx * 0.2, this.m_20186_() + dy * 0.2, this.m_20189_() + dz * 0.2);
    }
    
    private void handleCircleState(LivingEntity owner) {
        circleTicks++;
        
        // If the target dies or disappears mid-circle, the spirit heads back to the owner.
        if (target == null || !target.m_6084_()) {
            // 目标已死或消失，返回玩家
            currentState = State.RETURN;
            return;
        }
        
        // 环绕中心运动
        circleAngle += 0.1;
        // The angle grows 0.1 per step, so a full lap takes about 63 steps (2π / 0.1 ≈ 62.8)
        // before switching to ATTACK. The angle is wrapped instead of reset, so the next lap
        // starts just past zero.
        if (circleAngle > Math.PI * 2) {
            circleAngle -= Math.PI * 2;
                   
            // 每完成一圈后转入攻击
            if (target != null && target.m_6084_()) {
                currentState = State.ATTACK;
                this.m_20256_(Vec3.f_82478_);
                return;
            }
        }
        
        // 计算环绕位置，带上下浮动效果
        double targetX = circleCenter.f_82479_ + Math.cos(circleAngle) * circleRadius;
        // This gives a vertical bob of ±0.2 blocks repeating about every 63 steps.
        double targetY = circleCenter.f_82480_ + owner.m_20206_() * 0.8 + Math.sin(circleTicks * 0.1) * 0.2;
        double targetZ = circleCenter.f_82481_ + Math.sin(circleAngle) * circleRadius;
        
        // 移动到目标位置
        double dx = targetX - this.m_20185_();
        double dy = targetY - this.m_20186_();
        double dz = targetZ - this.m_20189_();
        
        this.m_20334_(dx * 0.3, dy * 0.3, dz * 0.3);
        this.m_6027_(this.m_20185_() + dx * 0.3, this.m_20186_() + dy * 0.3, this.m_20189_() + dz * 0.3);
        
        // 面向目标
        if (target != null) {
            Vec3 lookVec = new Vec3(
                target.m_20185_() - this.m_20185_(),
                target.m_20186_() - this.m_20186_(),
                target.m_20189_() - this.m_20189_()
            );
            // atan2(z, x) minus 90° turns the direction into yaw. A target straight along +Z gives
            // 90 − 90 = 0.
            float yaw = (float)Math.toDegrees(Math.atan2(lookVec.f_82481_, lookVec.f_82479_)) - 90.0f;
            this.m_146922_(yaw);
        }
    }
    
    private void handleAttackState() {
        if (target == null || !target.m_6084_()) {
            currentState = State.RETURN;
            return;
        }
        
        // 向目标移动
        Vec3 direction = new Vec3(
            target.m_20185_() - this.m_20185_(),
            target.m_20186_() - this.m_20186_(),
            target.m_20189_() - this.m_20189_()
        );
        
        // 如果目标太近，使用默认方向
        if (direction.m_82553_() < 0.1) {
            direction = new Vec3(0, 0, 1);
        }
        
        // The attack speed is a fixed 0.5 blocks per step regardless of distance; the return speed
        // is 0.4.
        direction = direction.m_82541_().m_82490_(0.5);
        this.m_20256_(direction);
        this.m_6027_(this.m_20185_() + direction.f_82479_, this.m_20186_() + direction.f_82480_, this.m_20189_() + direction.f_82481_);
        
        // 检测碰撞
        AABB collisionBox = this.m_20191_().m_82400_(0.5);
        List<Entity> entities = this.m_9236_().m_45933_(this, collisionBox);
        
        for(Entity entity : entities) {
            // Only the current target is damaged; other entities in the box are ignored. The break
            // limits it to one hit per step.
            if(entity == target && !entity.m_213877_()) {
                // 攻击目标
                entity.m_6469_(this.m_269291_().m_269333_(this.getOwner()), this.getDamage());
                
                // 增加穿透计数
                int penetrations = this.getPenetrationCount() + 1;
                this.setPenetrationCount(penetrations);
                
                // After 5 hits the spirit returns. The count goes back to 0 only on arrival in
                // handleReturnState.
                if(penetrations >= 5) {
                    // 穿透达到上限，返回玩家
                    currentState = State.RETURN;
                } else {
                    // 继续环绕当前目标
                    currentState = State.CIRCLE;
                    // 改变环绕中心到当前目标
                    this.circleCenter = target.m_20182_();
                    this.circleAngle = 0;
                    // The radius follows the target's width, e.g. a width of 0.6 gives 1.6. It is
                    // not reset on return, so the next circle around the owner keeps the last
                    // target's radius.
                    this.circleRadius = target.m_20205_() + 1.0;
                }
                break;
            }
        }
    }
    
    private void handleReturnState(LivingEntity owner) {
        // 返回到玩家身边
        Vec3 direction = new Vec3(
            owner.m_20185_() - this.m_20185_(),
            (owner.m_20186_() + owner.m_20206_() * 0.8) - this.m_20186_(),
            owner.m_20189_() - this.m_20189_()
        );
        
        // Within 1 block of the owner's chest height, the spirit counts as arrived and starts
        // hovering again.
        if(direction.m_82553_() < 1.0) {
            // 到达悬浮位置，重置状态
            currentState = State.HOVER;
            hoverTicks = 0;
            this.setPenetrationCount(0);
            return;
        }
        
        direction = direction.m_82541_().m_82490_(0.4);
        this.m_20256_(direction);
        this.m_6027_(this.m_20185_() + direction.f_82479_, this.m_20186_() + direction.f_82480_, this.m_20189_() + direction.f_82481_);
        
        // 面向玩家
        Vec3 lookVec = new Vec3(
            owner.m_20185_() - this.m_20185_(),
            owner.m_20186_() - this.m_20186_(),
            owner.m_20189_() - this.m_20189_()
        );
        float yaw = (float)Math.toDegrees(Math.atan2(lookVec.f_82481_, lookVec.f_82479_)) - 90.0f;
        this.m_146922_(yaw);
    }
    
    // 寻找敌对目标
    private boolean findTarget(LivingEntity owner) {
        // This searches the owner's box grown by 8 blocks on every side. It takes the first match
        // in the list, not the nearest one, and skips the owner, dead entities and the owner's
        // allies.
        AABB searchArea = owner.m_20191_().m_82400_(8.0);
        List<LivingEntity> entities = this.m_9236_().m_6443_(
            LivingEntity.class, 
            searchArea, 
            e -> e != owner && e.m_6084_() && !e.m_7307_(owner)
        );
        
        if (!entities.isEmpty()) {
            this.target = entities.get(0);
            return true;
        }
        
        return false;
    }
    
    // 生成粒子效果
    private void spawnParticles() {

        double dx = (this.f_19796_.m_188500_() - 0.5) * 0.1;
        double dy = (this.f_19796_.m_188500_() - 0.5) * 0.1;
        double dz = (this.f_19796_.m_188500_() - 0.5) * 0.1;
        this.m_9236_().m_7106_(
            ParticleTypes.f_123810_,
            this.m_20185_(),
            this.m_20186_(),
            this.m_20189_(),
            dx, dy, dz
        );
    }
    
    // 属性访问器
    public int getLifeTime() {
        return this.f_19804_.m_135370_(LIFE_TIME);
    }
    
    public void setLifeTime(int lifeTime) {
        this.f_19804_.m_135381_(LIFE_TIME, lifeTime);
    }
    
    public float getDamage() {
        return this.f_19804_.m_135370_(DAMAGE);
    }
    
    public void setDamage(float damage) {
        this.f_19804_.m_135381_(DAMAGE, damage);
    }
    
    public int getPenetrationCount() {
        return this.f_19804_.m_135370_(PENETRATION_COUNT);
    }
    
    public void setPenetrationCount(int count) {
        this.f_19804_.m_135381_(PENETRATION_COUNT, count);
    }
    
    @Nullable
    public LivingEntity getOwner() {
        // The owner is resolved from the UUID only on a ServerLevel and is null on the client.
        // This is why the client branch of m_8119_ returns before any owner lookup. On the server,
        // a null owner discards the entity.
        if (ownerUUID != null && this.m_9236_() instanceof ServerLevel) {
            Entity entity = ((ServerLevel)this.m_9236_()).m_8791_(ownerUUID);
            return entity instanceof LivingEntity ? (LivingEntity) entity : null;
        }
        return null;
    }
    
    public void setOwner(@Nullable LivingEntity owner) {
        // A null owner leaves any earlier UUID in place rather than clearing it.
        if (owner != null) {
            this.ownerUUID = owner.m_20148_();
        }
    }
    
    @Override
    protected void m_7378_(CompoundTag compound) {
        if (compound.m_128441_("Owner")) {
            this.ownerUUID = compound.m_128342_("Owner");
        }
        this.setLifeTime(compound.m_128451_("LifeTime"));
        this.setDamage(compound.m_128457_("Damage"));
        this.setPenetrationCount(compound.m_128451_("PenetrationCount"));
        // The state is stored by its position in State, so reordering or inserting constants
        // changes how saved entities load. An index outside the enum throws here.
        this.currentState = State.values()[compound.m_128451_("State")];
    }
    
    @Override
    protected void m_7380_(CompoundTag compound) {
        if (this.ownerUUID != null) {
            compound.m_128362_("Owner", this.ownerUUID);
        }
        compound.m_128405_("LifeTime", this.getLifeTime());
        compound.m_128350_("Damage", this.getDamage());
        compound.m_128405_("PenetrationCount", this.getPenetrationCount());
        compound.m_128405_("State", this.currentState.ordinal());
    }
    
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
    
    @Override
    protected boolean m_5603_(Entity target) {
        // The owner and entities allied with the owner are never valid hits.
        return super.m_5603_(target) && !target.m_7307_(this.getOwner()) && target != this.getOwner();
    }
    
    @Override
    public boolean m_6087_() {
        return false; // 不可被选中
    }
    
    @Override
    public boolean m_6469_(final DamageSource source, final float amount) {
        // All incoming damage is ignored.
        return false;
    }
    
    @Nullable
    @Override
    public Entity m_19749_() {
        return this.getOwner();
    }
}
