package com.lormetia.legendreliclib.lib.util.chain;

import com.lormetia.legendreliclib.lib.util.FastMakeEntityUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Reusable chain-lightning entity.
 *
 * <h3>Lifecycle</h3>
 * <pre>
 *   HOPPING --(no target / max hops / budget)--> FADE --(10 ticks)--&gt; removed
 * </pre>
 *
 * <h3>Hops</h3>
 * {@link #configure} writes Anchor 0 (the start position or the attacker). While hopping, the server
 * counts ticks in {@code HOP_TICK}; once it reaches {@link #TICKS_PER_HOP} a hop is executed.
 * SEQUENTIAL chains hit one target per hop from the last anchor; RADIAL, CONE and RING hit all their
 * targets in a single burst from Anchor 0. Each hit appends one anchor to {@code ANCHOR_POSITIONS}
 * and {@code ANCHOR_ENTITY_IDS}.
 *
 * <h3>Client rendering</h3>
 * The client rebuilds the polylines from the synced anchors, following live entities where their ids
 * are known, and reveals the newest sequential segment over {@link #TICKS_PER_HOP} ticks.
 */
public class LightningChainEntity extends Projectile {

    /** Server ticks between hops. */
    public static final int TICKS_PER_HOP = 3;
    /** Duration of the fade state in ticks. */
    public static final int FADE_TICKS = 10;

    /**
     * States sync as plain ints; the client fade countdown and getFadeProgress check STATE_FADE.
     */
    public static final int STATE_HOPPING = 0;
    public static final int STATE_FADE = 1;

    /** Hard safety cap on total lifetime in ticks. */
    private static final int MAX_ALIVE_TICKS = 240;
    /** Synced anchor entity id for a fixed-position anchor. */
    private static final int NO_ENTITY_ID = -1;
    private static final String POS_SEPARATOR = ";";
    private static final String COORD_SEPARATOR = ",";

    // ── Core sync data ────────────────────────────────────────────────────────
    private static final EntityDataAccessor<Integer> HOP = SynchedEntityData.defineId(LightningChainEntity.class, EntityDataSerializers.INT);
    /** Ticks since the last hop; drives the reveal of the newest segment. */
    private static final EntityDataAccessor<Integer> HOP_TICK = SynchedEntityData.defineId(LightningChainEntity.class, EntityDataSerializers.INT);
    /** Seed for the zigzag geometry of the hops. */
    private static final EntityDataAccessor<Long> HOP_SEED = SynchedEntityData.defineId(LightningChainEntity.class, EntityDataSerializers.LONG);
    private static final EntityDataAccessor<Integer> STATE = SynchedEntityData.defineId(LightningChainEntity.class, EntityDataSerializers.INT);

    // ── Render sync data ──────────────────────────────────────────────────────
    private static final EntityDataAccessor<Integer> CID = SynchedEntityData.defineId(LightningChainEntity.class, EntityDataSerializers.INT);
    /** Propagation topology. */
    private static final EntityDataAccessor<Integer> TOPOLOGY = SynchedEntityData.defineId(LightningChainEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.defineId(LightningChainEntity.class, EntityDataSerializers.INT);
    /**
     * Encoded by ChainColors; an empty or undecodable gradient falls back to COLOR.
     */
    private static final EntityDataAccessor<String> GRADIENT = SynchedEntityData.defineId(LightningChainEntity.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<Integer> MODE = SynchedEntityData.defineId(LightningChainEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> OPACITY = SynchedEntityData.defineId(LightningChainEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> BRIGHTNESS = SynchedEntityData.defineId(LightningChainEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> LINK_RADIUS = SynchedEntityData.defineId(LightningChainEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> LINK_SPACING = SynchedEntityData.defineId(LightningChainEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.defineId(LightningChainEntity.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<Integer> ZIGZAG = SynchedEntityData.defineId(LightningChainEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> LATERAL = SynchedEntityData.defineId(LightningChainEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> VERTICAL = SynchedEntityData.defineId(LightningChainEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<String> CHAIN_ID = SynchedEntityData.defineId(LightningChainEntity.class, EntityDataSerializers.STRING);

    // ── Anchors sync: all endpoints relayed by the entity (positions + living-entity references)
    /** Anchor position chain: {@code x,y,z;x,y,z;…}, Anchor 0 is the damage origin; target centers are appended after each hit. */
    private static final EntityDataAccessor<String> ANCHOR_POSITIONS = SynchedEntityData.defineId(LightningChainEntity.class, EntityDataSerializers.STRING);
    /** {@code entityId} synchronized with {@code ANCHOR_POSITIONS}; -1 = fixed-position anchor. */
    private static final EntityDataAccessor<String> ANCHOR_ENTITY_IDS = SynchedEntityData.defineId(LightningChainEntity.class, EntityDataSerializers.STRING);
    /**
     * Only stored and exposed here; it does not change the fade timing in this class.
     */
    private static final EntityDataAccessor<Boolean> NATURAL_FADE = SynchedEntityData.defineId(LightningChainEntity.class, EntityDataSerializers.BOOLEAN);

    // ── Server-only spawn parameters (configured server-side; not synchronized) ───────────
    private float damageAmount = 10.0f;
    /**
     * Used only when damageSource is null; damageSource takes precedence when set.
     */
    private ResourceKey<DamageType> damageType;
    private DamageSource damageSource;
    private SoundEvent strikeSound;

    /**
     * At least 1 after configure; it caps sequential hits and the size of a burst.
     */
    private int serverMaxHops = LightningChainStrike.DEFAULT_MAX_HOPS;
    private boolean serverRebound;
    private float serverRange = LightningChainStrike.DEFAULT_RANGE;
    private boolean serverDamageFalloff;
    /**
     * Each hit's damage is multiplied by this factor to the power of the hit index minus 1.
     */
    private float serverFalloffFactor = 0.75f;
    private ChainTopology serverTopology = ChainTopology.SEQUENTIAL;
    private float serverConeAngle = 60.0f;
    private ChainTargetSelector serverSelector = ChainTargetSelectors.RANDOM;
    private Predicate<LivingEntity> serverTargetFilter = e -> true;
    private boolean serverRequireLineOfSight;
    /** Maximum cumulative hit distance for this chain; non-positive = unlimited. Combined with maxHops, whichever comes first ends the chain. */
    private double serverDistanceBudget = -1.0;
    /** Cumulative hit distance consumed so far on the server. */
    private double travelDistance;
    /** Chain depth and maximum depth, passed on to strike events. */
    private int serverDepth;
    private int serverMaxDepth = LightningChainStrike.DEFAULT_MAX_DEPTH;
    /** Start position given at configure; null = the attacker's position. */
    private Vec3 serverStartPos;
    /** Server tick counter for the current hop or fade. */
    private int serverHopTick;
    /** Server-side hit-entity references = anchor sources. The attacker is appended upon configure; each hit target is appended in registerHit. */
    private final List<Entity> hopRefs = new ArrayList<>();
    /** UUIDs of every entity hit; excluded from sequential targeting unless rebound is enabled. */
    private final Set<UUID> visited = new HashSet<>();

    private int clientFadeTick;
    /**
     * Counted on both client and server, each against the same cap.
     */
    private int aliveTicks;

    // ═════════════════════════════════════════════════════════════════════
    //  Per-entity registration
    // ═════════════════════════════════════════════════════════════════════

    /** EntityType instance bound by the consuming mod through {@link #bindRegisteredType(EntityType)}. */
    private static EntityType<? extends LightningChainEntity> registeredType;

    /** Bind the EntityType instance for this entity class. */
    public static void bindRegisteredType(EntityType<? extends LightningChainEntity> type) {
        // The field is static and set once per class, so a later bind replaces an earlier one.
        registeredType = type;
    }

    public static EntityType<? extends LightningChainEntity> getRegisteredType() {
        return registeredType;
    }

    public LightningChainEntity(EntityType<? extends Projectile> entityType, Level level) {
        super(entityType, level);
        this.blocksBuilding = false;
        this.noPhysics = true;
        this.noCulling = true;
    }

    // ═════════════════════════════════════════════════════════════════════
    //  SynchedEntityData
    // ═════════════════════════════════════════════════════════════════════

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // TOPOLOGY and MODE sync as ordinals, so reordering those enums changes what stored values
        // mean; the getters fall back to SEQUENTIAL and SOLID when out of range.
        builder.define(HOP, 0);
        builder.define(HOP_TICK, 0);
        builder.define(HOP_SEED, 0L);
        builder.define(STATE, STATE_HOPPING);
        builder.define(CID, 0);
        builder.define(TOPOLOGY, ChainTopology.SEQUENTIAL.ordinal());
        builder.define(COLOR, 0xFFFFFF);
        builder.define(GRADIENT, "");
        builder.define(MODE, ChainFxMode.SOLID.ordinal());
        builder.define(OPACITY, 1.0f);
        builder.define(BRIGHTNESS, 1.0f);
        builder.define(LINK_RADIUS, 0.320f);
        builder.define(LINK_SPACING, 0.550f);
        builder.define(TEXTURE, "");
        builder.define(ZIGZAG, 0);
        builder.define(LATERAL, 0.0f);
        builder.define(VERTICAL, 0.0f);
        builder.define(CHAIN_ID, "");
        builder.define(ANCHOR_POSITIONS, "");
        builder.define(ANCHOR_ENTITY_IDS, "");
        builder.define(NATURAL_FADE, false);
    }

    /** Configure from the settings, called once on the server. */
    public void configure(LightningChainSettings s) {
        this.entityData.set(CHAIN_ID, s.chainId == null ? "" : s.chainId);
        this.entityData.set(CID, s.cid);
        this.entityData.set(TOPOLOGY, (s.topology == null ? ChainTopology.SEQUENTIAL : s.topology).ordinal());
        this.entityData.set(COLOR, s.color);
        this.entityData.set(GRADIENT, ChainColors.encode(s.gradientColors));
        this.entityData.set(MODE, (s.fxMode == null ? ChainFxMode.SOLID : s.fxMode).ordinal());
        this.entityData.set(OPACITY, s.opacity);
        this.entityData.set(BRIGHTNESS, s.brightness);
        this.entityData.set(LINK_RADIUS, s.linkRadius);
        this.entityData.set(LINK_SPACING, s.linkSpacing);
        this.entityData.set(TEXTURE, s.texture == null ? "" : s.texture.toString());
        // Negative zigzag and offsets are raised to 0 before syncing.
        this.entityData.set(ZIGZAG, Math.max(0, s.zigzag));
        this.entityData.set(LATERAL, Math.max(0f, s.lateral));
        this.entityData.set(VERTICAL, Math.max(0f, s.vertical));
        this.entityData.set(NATURAL_FADE, s.naturalFade);

        this.damageAmount = s.damage;
        this.damageType = s.damageType;
        this.damageSource = s.damageSource;
        this.strikeSound = s.sound;
        // Clamped so at least one hop runs and the search range is at least 1 block.
        this.serverMaxHops = Math.max(1, s.maxHops);
        this.serverRebound = s.rebound;
        this.serverRange = Math.max(1.0f, s.range);
        this.serverDamageFalloff = s.damageFalloff;
        this.serverFalloffFactor = Math.max(0.0f, s.falloffFactor);
        this.serverTopology = s.topology == null ? ChainTopology.SEQUENTIAL : s.topology;
        // Cone angle is clamped to 0..180 degrees.
        this.serverConeAngle = Math.max(0.0f, Math.min(180.0f, s.coneAngle));
        this.serverSelector = s.selector == null ? ChainTargetSelectors.RANDOM : s.selector;
        this.serverTargetFilter = s.targetFilter == null ? e -> true : s.targetFilter;
        this.serverRequireLineOfSight = s.requireLineOfSight;
        // The budget is not clamped; zero or negative means unlimited.
        this.serverDistanceBudget = s.distanceBudget;
        this.serverDepth = s.depth;
        this.serverMaxDepth = s.maxDepth;
        this.serverStartPos = s.startPos;
        this.travelDistance = 0;

        // The owner is set first; collectCandidates excludes it and filterCone uses its look
        // direction.
        this.setOwner(s.attacker);
        // Clearing refs, visited and travelDistance starts a fresh chain each time configure runs.
        this.hopRefs.clear();
        this.visited.clear();
        // Ref 0 is the attacker, so before the first hit the back-jump check already excludes it.
        if (s.attacker != null) this.hopRefs.add(s.attacker); // attacker becomes ref 0 → back-jump exclusion works starting from hop 1
        // Anchor 0: the start position if given, otherwise the attacker; it follows the attacker only
        // when no start position is set.
        Vec3 anchor0 = s.startPos != null ? s.startPos
                : s.attacker != null ? anchorOf(s.attacker) : anchorOf(this);
        // With a start position, anchor 0 is fixed and records -1; otherwise it follows the
        // attacker.
        Entity anchor0Ent = s.startPos != null ? null : s.attacker;
        setAnchorPositions(anchor0, anchor0Ent);
    }

    /** Replaces the server-side target filter; null accepts every target. */
    public void setTargetFilter(Predicate<LivingEntity> f) {
        this.serverTargetFilter = f == null ? e -> true : f;
    }

    // ═════════════════════════════════════════════════════════════════════
    //  Tick
    // ═════════════════════════════════════════════════════════════════════

    @Override
    public void tick() {
        super.tick();
        this.aliveTicks++;
        // 240 ticks is well above a normal run: 4 hops at 3 ticks each plus a 10-tick fade is 22
        // ticks.
        if (this.aliveTicks > MAX_ALIVE_TICKS) { // only a hard safety gate; removal is normally driven by hop / fade below
            this.discard();
            return;
        }
        if (!this.level().isClientSide()) {
            serverTick();
        } else if (this.getState() == STATE_FADE) {
            // The client counts its own fade ticks for getFadeProgress and removes its copy after
            // FADE_TICKS; the server keeps a separate count.
            this.clientFadeTick++;
            if (this.clientFadeTick >= FADE_TICKS) this.discard();
        }
    }

    private void serverTick() {
        int state = this.getState();
        if (state == STATE_HOPPING) {
            this.serverHopTick++;
            this.entityData.set(HOP_TICK, this.serverHopTick);
            // Trigger fires on the third tick after a hit or spawn, when the counter reaches
            // TICKS_PER_HOP.
            if (this.serverHopTick >= TICKS_PER_HOP) executeHop();
        } else if (state == STATE_FADE) {
            // The fade reuses the counter reset by startFade, so removal follows FADE_TICKS after
            // entering FADE. HOP_TICK goes on to TICKS_PER_HOP, so a segment hit on the last allowed
            // hop is still revealed whole.
            this.serverHopTick++;
            if (this.getHopTick() < TICKS_PER_HOP) this.entityData.set(HOP_TICK, this.getHopTick() + 1);
            if (this.serverHopTick >= FADE_TICKS) this.discard();
        }
    }

    /**
     * Execute this hop. RADIAL, CONE and RING fire a single burst; every other topology hits one
     * target per hop.
     */
    private void executeHop() {
        switch (this.serverTopology) {
            // Any topology not listed here, SEQUENTIAL included, hops one target at a time.
            case RADIAL, CONE, RING -> executeBurst();
            default -> executeSequential();
        }
    }

    /**
     * Sequential: execute exactly one admitted hit per trigger and append exactly one new
     * {@link #ANCHOR_POSITIONS} entry. After the final hit, the branch fades.
     */
    private void executeSequential() {
        int hop = this.getHop();
        // Checked again when the hop triggers, since a chain may arrive here with every hop
        // already used.
        if (hop >= this.serverMaxHops) {
            startFade();
            return;
        }
        Vec3 from = currentAnchorPos();
        LivingEntity target = findNextTarget(from, hop);
        if (target == null) {
            startFade();
            return;
        }
        Vec3 to = anchorOf(target);
        double seg = from.distanceTo(to);
        // When the chosen target would exceed the budget, the chain ends; no nearer candidate is
        // tried.
        if (overBudget(seg)) {
            startFade();
            return;
        }
        int nextHop = hop + 1;
        // The anchor is appended before HOP is raised, so when HOP counts a hit its anchor is
        // already in the string.
        registerHit(target, to, seg);
        this.entityData.set(HOP, nextHop);
        // Every sequential segment takes its shape from the current seed plus (i+1)*7919, so a new
        // seed here reshapes the earlier segments too, not only the newest one.
        this.entityData.set(HOP_SEED, this.random.nextLong());
        this.serverHopTick = 0;
        this.entityData.set(HOP_TICK, 0);
        // Damage comes after the anchor is recorded, so the anchor keeps the target's position
        // even if the hit kills or moves it.
        hitTarget(target, nextHop);
        // Fades straight after the last allowed hit instead of waiting for another trigger.
        if (nextHop >= this.serverMaxHops) startFade();
    }

    /**
     * Burst topologies: RADIAL / CONE / RING select all targets at once from the source anchor
     * (RADIAL without screening, CONE inside the cone, RING evenly spaced by angle) and append them
     * to ANCHOR_POSITIONS in order; the client draws a ray from Anchor 0 to each endpoint.
     */
    private void executeBurst() {
        // A burst fires only once; HOP above 0 means it has already fired.
        if (this.getHop() > 0) {
            startFade(); // already fired once; fade
            return;
        }
        // Before a burst only anchor 0 exists, so this is the start anchor.
        Vec3 center = currentAnchorPos();
        List<LivingEntity> pool = new ArrayList<>(collectCandidates(center));
        List<LivingEntity> chosen = switch (this.serverTopology) {
            case CONE -> selectFromPool(center, filterCone(center, pool));
            case RING -> selectRing(center, pool);
            default -> selectFromPool(center, pool); // RADIAL: full-pool selection without screening
        };
        // A burst sets the seed once; rays differ only by their per-index offset at render time.
        this.entityData.set(HOP_SEED, this.random.nextLong()); // single batch; one seed shared by all rays
        int hop = 0;
        for (LivingEntity t : chosen) {
            Vec3 to = anchorOf(t);
            double seg = center.distanceTo(to);
            // This breaks rather than skips, so every target after the first over-budget ray is
            // dropped even if it is closer; with budget 20 and rays of 8, 9 and 5, the sums run 8
            // and 17, then 22 > 20 stops before the third.
            if (overBudget(seg)) break;
            hop++;
            registerHit(t, to, seg);
            // HOP is written per hit, so it ends equal to the number of rays drawn.
            this.entityData.set(HOP, hop);
            hitTarget(t, hop);
        }
        // Fades even if no target was hit, so an empty burst still ends.
        startFade();
    }

    /** Burst multi-select: pick up to {@code maxHops} distinct targets from the pool with the selector. */
    private List<LivingEntity> selectFromPool(Vec3 center, List<LivingEntity> poolIn) {
        List<LivingEntity> pool = new ArrayList<>(poolIn);
        List<LivingEntity> chosen = new ArrayList<>();
        int hop = 0;
        while (chosen.size() < this.serverMaxHops && !pool.isEmpty()) {
            // Hop index passed to the selector is 1-based; a null result stops selection early.
            LivingEntity t = this.serverSelector.select(pool, center, hop + 1, this.random);
            if (t == null) break;
            // Removing the chosen entity from the pool keeps picks distinct.
            pool.remove(t);
            chosen.add(t);
            hop++;
        }
        return chosen;
    }

    /** RING: sort by horizontal angle and pick {@code maxHops} evenly spaced. */
    private List<LivingEntity> selectRing(Vec3 center, List<LivingEntity> poolIn) {
        List<LivingEntity> sorted = new ArrayList<>(poolIn);
        // atan2(z, x) gives the horizontal angle in (-pi, pi], so the ring starts from the
        // candidate nearest the negative X direction and sweeps through increasing angle.
        sorted.sort(Comparator.comparingDouble(e -> angleAround(center, e)));
        int n = Math.min(this.serverMaxHops, sorted.size());
        List<LivingEntity> chosen = new ArrayList<>(n);
        // An empty pool yields no targets.
        if (n <= 0) return chosen;
        if (n == 1) {
            chosen.add(sorted.get(0));
            return chosen;
        }
        double step = (double) sorted.size() / n; // evenly spaced sampling on a ring
        // Sampling is evenly spaced by rank in angle order, not by actual angle; with 10
        // candidates and maxHops 4, step is 2.5 and the chosen indices are 0, 2, 5 and 7. The
        // min() keeps rounding inside the list.
        for (int i = 0; i < n; i++) chosen.add(sorted.get(Math.min(sorted.size() - 1, (int) Math.floor(i * step))));
        return chosen;
    }

    /** CONE: keep only entities within the cone angle around the attacker's horizontal look direction. */
    private List<LivingEntity> filterCone(Vec3 center, List<LivingEntity> poolIn) {
        Entity att = this.getOwner();
        // The look is flattened to the horizontal plane; without an owner the cone faces +X.
        Vec3 look = att != null ? new Vec3(att.getLookAngle().x, 0, att.getLookAngle().z) : new Vec3(1, 0, 0);
        // A straight-up or straight-down look has no horizontal part, so no screening is done and
        // the whole pool passes.
        if (look.lengthSqr() < 1.0e-8) return poolIn;
        look = look.normalize();
        // The cone angle is measured from the look direction to the target, so 60 gives cos 0.5
        // and a cone 120 degrees wide. At 180 every direction passes.
        double cosThr = Math.cos(Math.toRadians(this.serverConeAngle));
        List<LivingEntity> out = new ArrayList<>();
        for (LivingEntity e : poolIn) {
            Vec3 to = anchorOf(e).subtract(center);
            Vec3 flat = new Vec3(to.x, 0, to.z);
            // Targets directly above or below the center have no horizontal direction and always
            // pass.
            if (flat.lengthSqr() < 1.0e-8 || flat.normalize().dot(look) >= cosThr) out.add(e);
        }
        return out;
    }

    private static double angleAround(Vec3 center, LivingEntity e) {
        Vec3 to = e.position().subtract(center);
        return Math.atan2(to.z, to.x);
    }

    /** Distance budget check: true when the cumulative distance including {@code seg} would exceed the budget. Non-positive budget = unlimited. */
    private boolean overBudget(double seg) {
        // Only going strictly past the budget fails: with budget 20 and 15 used, a segment of 5
        // fits and one of 6 does not.
        return this.serverDistanceBudget > 0 && this.travelDistance + seg > this.serverDistanceBudget;
    }

    /** A hit to append anchor {@code to}: record it as a reference and maintain the visited set (exclude revisits). */
    private void registerHit(LivingEntity t, Vec3 to, double seg) {
        // The last entry is what findNextTarget excludes on the next hop.
        this.hopRefs.add(t);
        this.visited.add(t.getUUID());
        this.travelDistance += seg;
        appendAnchor(to, t);
    }

    // ─────────────────────────────────────────────────────────────────────
    //  Target finding / damage / fade
    // ─────────────────────────────────────────────────────────────────────

    /** Apply this hit damage to the target (VFX follows via the {@code HOP} count sync). */
    private void hitTarget(LivingEntity target, int hop) {
        LivingEntity attacker = this.getOwner() instanceof LivingEntity le ? le : null;
        // Compute this hit damage: base damage × (DAMAGE_FALLOFF ? FALLOFF_FACTOR^(N-1) : 1); N = this hit index (1-based)
        float hopDmg = this.damageAmount;
        // Falloff is factor^(hop-1): with 10 damage and factor 0.75, hits deal 10, 7.5 and 5.625.
        // A factor of 0 still gives full damage on hit 1 and zero after it. Factors above 1 make
        // later hits stronger.
        if (this.serverDamageFalloff) hopDmg = (float) (hopDmg * Math.pow(this.serverFalloffFactor, hop - 1));
        // Strike event posted before damage; cancelling or changing the amount affects this hit; hop is the current hit index (starting from 1)
        var ev = new LightningChainStrikeEvent(this.getChainId(), this.getCid(), this.serverDepth, this.serverMaxDepth,
                attacker, target, hop, hopDmg, this.damageType);
        NeoForge.EVENT_BUS.post(ev);
        // Handlers may cancel the hit or change its amount; an amount of 0 or less skips damage.
        if (!ev.isCanceled() && ev.getDamageAmount() > 0.0f) {
            if (this.damageSource != null) {
                // Reset invulnerability ticks so every hop can deal damage.
                target.invulnerableTime = 0;
                target.hurt(this.damageSource, ev.getDamageAmount());
            } else {
                // With no living attacker, the target is passed as its own source entity.
                FastMakeEntityUtil.FastHurt(target, attacker != null ? attacker : target, ev.getDamageAmount(), this.damageType);
            }
        }
        // The sound plays even when the event cancelled or zeroed the damage.
        if (this.strikeSound != null) {
            Vec3 p = target.position();
            this.level().playSound(null, BlockPos.containing(p), this.strikeSound, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    /** HOPPING -> FADE; restarts the server tick counter for the fade. */
    private void startFade() {
        // Guard so a second call does not restart the fade counter.
        if (this.getState() == STATE_FADE) return;
        this.entityData.set(STATE, STATE_FADE);
        this.serverHopTick = 0;
    }

    // ─────────────────────────────────────────────────────────────────────
    //  Targeting helpers
    // ─────────────────────────────────────────────────────────────────────

    /** Source position of the next hit: the last Anchor at {@link #ANCHOR_POSITIONS}. */
    private Vec3 currentAnchorPos() {
        int count = this.getAnchorCount();
        // Without any anchor, the entity's own center is used.
        return count > 0 ? this.getAnchorPosition(count - 1) : anchorOf(this);
    }

    /** Living entities in range of {@code fromPos} that pass the owner, tame, filter and line-of-sight checks. */
    private List<LivingEntity> collectCandidates(Vec3 fromPos) {
        // The box is given as a full size, so doubling gives range on each side of fromPos. It is
        // a box, so corners reach further than range.
        double r = this.serverRange * 2.0f;
        AABB box = AABB.ofSize(fromPos, r, r, r);
        Entity owner = this.getOwner();
        // The checks short-circuit, so the line-of-sight ray is cast only for entities that passed
        // every cheaper check.
        return this.level().getEntitiesOfClass(LivingEntity.class, box,
                e -> e.isAlive() && !e.isSpectator() && !e.isInvulnerable() && !e.equals(owner)
                        && !isTamedOfOwner(e, owner)
                        && this.serverTargetFilter.test(e)
                        && (!this.serverRequireLineOfSight || hasLineOfSight(fromPos, e)));
    }

    private LivingEntity findNextTarget(Vec3 fromPos, int hop) {
        List<LivingEntity> candidates = new ArrayList<>(collectCandidates(fromPos));
        // Never jump straight back to the entity the chain just came from.
        UUID last = getLastRefUuid();
        // The last ref is the entity sitting at the current anchor, so this stops the chain
        // hitting the same entity twice in a row; with rebound on, a path like A to B to A is
        // still possible.
        candidates.removeIf(e -> last != null && last.equals(e.getUUID()));
        // Unless rebound is allowed, skip targets already hit so two targets cannot bounce back and forth.
        if (!this.serverRebound) candidates.removeIf(e -> this.visited.contains(e.getUUID()));
        if (candidates.isEmpty()) return null;
        return this.serverSelector.select(candidates, fromPos, hop + 1, this.random);
    }

    /** Line of sight: block collision ray from fromPos to the target's center; entities do not block the view. */
    private boolean hasLineOfSight(Vec3 from, LivingEntity target) {
        Vec3 to = anchorOf(target);
        var ctx = new ClipContext(from, to,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this);
        // Only block collision shapes stop the ray; fluids and entities do not.
        return this.level().clip(ctx).getType() == HitResult.Type.MISS;
    }

    /** Do not target entities tamed by {@code owner}. */
    private static boolean isTamedOfOwner(Entity e, Entity owner) {
        // Excludes only tamed animals whose owner UUID equals the chain owner's.
        return owner != null && e instanceof TamableAnimal t
                && t.isTame()
                && owner.getUUID().equals(t.getOwnerUUID());
    }

    private UUID getRefUuid(int i) {
        return i >= 0 && i < this.hopRefs.size() ? this.hopRefs.get(i).getUUID() : null;
    }

    private UUID getLastRefUuid() {
        return this.hopRefs.isEmpty() ? null : this.hopRefs.get(this.hopRefs.size() - 1).getUUID();
    }

    /** Anchor position of an entity: its position raised by half its height. */
    private static Vec3 anchorOf(Entity e) {
        return e.position().add(0.0, e.getBbHeight() * 0.5, 0.0);
    }

    // ─────────────────────────────────────────────────────────────────────
    //  Anchor positions + per-anchor entity synchronization
    // ─────────────────────────────────────────────────────────────────────

    /** Anchor 0: write directly (initial creation on the server). {@code anchor0Ent} = entity anchor 0 follows; null = fixed point, record -1. */
    private void setAnchorPositions(Vec3 p0, Entity anchor0Ent) {
        this.entityData.set(ANCHOR_POSITIONS, encodePos(p0));
        this.entityData.set(ANCHOR_ENTITY_IDS, encodeEntityId(anchor0Ent));
    }

    /** After hitting the target: append a fixed Anchor N (-1) or live Anchor N (reference entity ID). */
    private void appendAnchor(Vec3 pos, Entity refTarget) {
        String prev = this.getAnchorPositions();
        // Both strings grow together, so entry i in one always matches entry i in the other; both
        // are resent whole after every hit.
        this.entityData.set(ANCHOR_POSITIONS, prev.isEmpty() ? encodePos(pos) : prev + POS_SEPARATOR + encodePos(pos));
        String ids = this.getAnchorEntityIds();
        this.entityData.set(ANCHOR_ENTITY_IDS, ids.isEmpty() ? encodeEntityId(refTarget) : ids + POS_SEPARATOR + encodeEntityId(refTarget));
    }

    private static String encodeEntityId(Entity refTarget) {
        // This is the runtime entity id, not the UUID, so it only resolves in the level that holds
        // the entity.
        return String.valueOf(refTarget == null ? NO_ENTITY_ID : refTarget.getId());
    }

    private static String encodePos(Vec3 p) {
        // Three decimals per coordinate, e.g. (1.23456, 64, -3.5) becomes "1.235,64.000,-3.500";
        // neither separator may appear inside a number.
        return String.format(Locale.ROOT, "%.3f%s%.3f%s%.3f", p.x, COORD_SEPARATOR, p.y, COORD_SEPARATOR, p.z);
    }

    private static Vec3 decodePos(String segment) {
        String[] f = segment.split(COORD_SEPARATOR);
        // Returns null for a malformed segment; callers skip that ray or drop the line.
        if (f.length < 3) return null;
        try {
            return new Vec3(Double.parseDouble(f[0]), Double.parseDouble(f[1]), Double.parseDouble(f[2]));
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /** Use the current real coordinates of a living-entity reference anchor; fixed or missing entities fall back to the recorded position. */
    private Vec3 resolveAnchor(int index, Vec3 fallbackPos) {
        String ids = getAnchorEntityIds();
        // No ids recorded means every anchor is a fixed point.
        if (ids.isEmpty()) return fallbackPos; // no ids recorded: use the recorded positions
        String[] parts = ids.split(POS_SEPARATOR);
        if (index < 0 || index >= parts.length) return fallbackPos;
        try {
            int id = Integer.parseInt(parts[index]);
            if (id < 0) return fallbackPos; // fixed
            // An entity that is missing, removed or unloaded falls back to the recorded position.
            Entity e = this.level().getEntity(id);
            return e != null ? anchorOf(e) : fallbackPos;
        } catch (NumberFormatException ignored) {
            return fallbackPos;
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    //  Read-back (renderer / debug)
    // ─────────────────────────────────────────────────────────────────────

    /** Polylines for this frame: bursts give one ray per target; sequential gives one polyline whose last segment grows while hopping. */
    public List<List<Vec3>> getRenderPolylines(float partialTicks) {
        if (this.getTopology() != ChainTopology.SEQUENTIAL) return getBurstPolylines();
        List<Vec3> line = buildSequentialPolyline();
        return line.size() >= 2 ? List.of(line) : List.of();
    }

    /** Burst rays: one ray from Anchor 0 to each hit target. */
    private List<List<Vec3>> getBurstPolylines() {
        int hop = this.getHop();
        if (hop < 1) return List.of();
        String raw = this.getAnchorPositions();
        if (raw.isEmpty()) return List.of();
        String[] parts = raw.split(POS_SEPARATOR);
        Vec3 center = decodePos(parts[0]);
        if (center == null) return List.of();
        center = resolveAnchor(0, center); // Center position follows source entity
        List<List<Vec3>> out = new ArrayList<>();
        // HOP and the anchor string are separate synced values; taking the smaller count keeps the
        // client from indexing anchors that have not arrived yet.
        int count = Math.min(hop, parts.length - 1);
        for (int i = 1; i <= count; i++) {
            Vec3 target = decodePos(parts[i]);
            if (target == null) continue;
            target = resolveAnchor(i, target); // follow moving targets
            out.add(ChainGeometry.buildHop(center, target, getZigzagCount(), getLateralOffset(), getVerticalOffset(),
                    getHopSeed() + i * 7919L));
        }
        return out;
    }

    /** Sequential chain: assemble all hops into a single polyline in anchor order. */
    private List<Vec3> buildSequentialPolyline() {
        int hop = this.getHop();
        if (hop < 1) return List.of();

        String raw = this.getAnchorPositions();
        if (raw.isEmpty()) return List.of();
        String[] parts = raw.split(POS_SEPARATOR);
        // Same guard as for bursts: only segments present in both HOP and the anchor string are
        // drawn.
        int segs = Math.min(hop, parts.length - 1);
        if (segs < 1) return List.of();

        // Anchors 0..K (each uses its own reference entity or recorded position)
        List<Vec3> as = new ArrayList<>(segs + 1);
        for (int i = 0; i <= segs; i++) {
            Vec3 raw0 = decodePos(parts[i]);
            // One malformed anchor drops the whole line, because a sequential polyline has to stay
            // continuous.
            if (raw0 == null) return List.of();
            as.add(resolveAnchor(i, raw0));
        }

        // Reveal fraction of the newest segment: HOP_TICK 1 shows about a third of its points, and
        // 3 or more shows it whole.
        double t = Math.max(0.0, Math.min(1.0, getHopTick() / (double) TICKS_PER_HOP));
        List<Vec3> out = new ArrayList<>();
        for (int i = 0; i < segs; i++) {
            Vec3 a = as.get(i), b = as.get(i + 1);
            List<Vec3> hopPts = ChainGeometry.buildHop(a, b, getZigzagCount(), getLateralOffset(), getVerticalOffset(),
                    getHopSeed() + (long) (i + 1) * 7919L);

            boolean last = i == segs - 1;
            // t just below 1 is treated as complete, so a finished segment is never cut.
            if (last && t < 0.99999) hopPts = reveal(hopPts, t); // reveal the newest segment
            if (hopPts.isEmpty()) continue;

            for (Vec3 p : hopPts) {
                // Points within 1e-4 blocks (squared 1e-8) of the previous point are skipped, so a
                // joint between two hops is not drawn twice.
                if (!out.isEmpty() && out.get(out.size() - 1).distanceToSqr(p) < 1.0e-8) continue;
                out.add(p);
            }
        }
        return out;
    }


    /**
     * Keep the part of the polyline up to fraction t∈[0,1] of its points, ending at a point
     * interpolated on the first segment beyond t.
     */
    private static List<Vec3> reveal(List<Vec3> pts, double t) {
        List<Vec3> out = new ArrayList<>();
        int n = pts.size();
        boolean built = false;
        for (int i = 0; i < n; i++) {
            // Each point's fraction u is its index over n-1. With 5 points and t = 0.6, points 0
            // to 2 (u 0, 0.25, 0.5) are kept. Point 3 (u 0.75) gets f = (0.6-0.5)/0.25 = 0.4, so
            // the cut ends 40% of the way from point 2 to point 3.
            double u = n <= 1 ? 0.0 : i / (double) (n - 1);
            if (u <= t + 1.0e-5) out.add(pts.get(i));
            else {
                if (i > 0) {
                    Vec3 prev = pts.get(i - 1);
                    double pu = (i - 1) / (double) (n - 1);
                    double f = (t - pu) / Math.max(1.0e-6, u - pu);
                    out.add(prev.lerp(pts.get(i), Mth.clamp(f, 0.0, 1.0)));
                    built = true;
                }
                break;
            }
        }
        // Reached only when no point lies beyond t, so with t >= 0 the index cut keeps all n
        // points.
        if (!built) {
            // No cut point: truncate by index ratio instead
            int keep = (int) Math.ceil(t * (n - 1));
            out = new ArrayList<>(pts.subList(0, Math.min(n, keep + 1)));
        }
        return out;
    }

    /** Number of anchors. */
    public int getAnchorCount() {
        String s = this.getAnchorPositions();
        // split drops trailing empty entries, so a trailing separator does not add an anchor.
        return s.isEmpty() ? 0 : s.split(POS_SEPARATOR).length;
    }

    /** Anchor i (0-indexed): 0 = damage origin, 1~K = reference targets; null if index/format is illegal. */
    public Vec3 getAnchorPosition(int index) {
        String s = this.getAnchorPositions();
        if (s.isEmpty()) return null;
        String[] parts = s.split(POS_SEPARATOR);
        return index >= 0 && index < parts.length ? decodePos(parts[index]) : null;
    }

    /** Fade progress: 0 while hopping; ramps from 0 to 1 over {@link #FADE_TICKS} client ticks after entering FADE. */
    public float getFadeProgress() {
        // clientFadeTick only advances on the client, so on the server this stays 0.
        return this.getState() == STATE_FADE
                ? Mth.clamp(this.clientFadeTick / (float) FADE_TICKS, 0f, 1f) : 0f;
    }

    public int getHop() {
        return this.entityData.get(HOP);
    }

    /** Server ticks since the last hop; reset to 0 after each sequential hit. */
    public int getHopTick() {
        return this.entityData.get(HOP_TICK);
    }

    /** Chain lightning seed synchronized by the server when this hit was admitted. */
    public long getHopSeed() {
        return this.entityData.get(HOP_SEED);
    }

    public int getState() {
        return this.entityData.get(STATE);
    }

    public int getCid() {
        return this.entityData.get(CID);
    }

    public ChainTopology getTopology() {
        ChainTopology[] v = ChainTopology.values();
        int i = this.entityData.get(TOPOLOGY);
        return i >= 0 && i < v.length ? v[i] : ChainTopology.SEQUENTIAL;
    }

    /** True for burst topologies, which draw from a shared center (non-sequential). */
    public boolean getCenterLink() {
        return this.getTopology() != ChainTopology.SEQUENTIAL;
    }

    public int getColor() {
        return this.entityData.get(COLOR);
    }

    public String getGradient() {
        return this.entityData.get(GRADIENT);
    }

    public int getMode() {
        return this.entityData.get(MODE);
    }

    public float getOpacity() {
        return this.entityData.get(OPACITY);
    }

    public float getBrightness() {
        return this.entityData.get(BRIGHTNESS);
    }

    public float getLinkRadius() {
        return this.entityData.get(LINK_RADIUS);
    }

    public float getLinkSpacing() {
        return this.entityData.get(LINK_SPACING);
    }

    public ResourceLocation getTexture() {
        String s = this.entityData.get(TEXTURE);
        return s == null || s.isEmpty() ? null : ResourceLocation.tryParse(s);
    }

    public int getZigzagCount() {
        return this.entityData.get(ZIGZAG);
    }

    public float getLateralOffset() {
        return this.entityData.get(LATERAL);
    }

    public float getVerticalOffset() {
        return this.entityData.get(VERTICAL);
    }

    public String getChainId() { return this.entityData.get(CHAIN_ID); }

    /** Anchor synchronization string (test/debug): {@code x,y,z;x,y,z;…}. */
    public String getAnchorPositions() {
        return this.entityData.get(ANCHOR_POSITIONS);
    }

    /** Anchor reference entity ID synchronization string (parallel to anchor positions, {@code -1} = fixed point). */
    public String getAnchorEntityIds() { return this.entityData.get(ANCHOR_ENTITY_IDS); }

    public boolean getNaturalFade() {
        return this.entityData.get(NATURAL_FADE);
    }

    public ChainFxMode getChainMode() {
        ChainFxMode[] v = ChainFxMode.values();
        int m = getMode();
        return m >= 0 && m < v.length ? v[m] : ChainFxMode.SOLID;
    }

    /** Resolved colors (gradient priority; fallback to single color). */
    public int[] getResolvedColors() {
        // The gradient wins when it decodes to at least one color.
        int[] g = ChainColors.decode(getGradient());
        return g.length > 0 ? g : new int[]{getColor()};
    }
}
