package com.lormetia.legendreliclib.lib.util.chain;

import com.lormetia.legendreliclib.lib.util.FastMakeEntityUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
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
import net.minecraftforge.common.MinecraftForge;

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
    private static final EntityDataAccessor<Integer> HOP = SynchedEntityData.m_135353_(LightningChainEntity.class, EntityDataSerializers.f_135028_);
    /** Ticks since the last hop; drives the reveal of the newest segment. */
    private static final EntityDataAccessor<Integer> HOP_TICK = SynchedEntityData.m_135353_(LightningChainEntity.class, EntityDataSerializers.f_135028_);
    /** Seed for the zigzag geometry of the hops. */
    private static final EntityDataAccessor<Long> HOP_SEED = SynchedEntityData.m_135353_(LightningChainEntity.class, EntityDataSerializers.f_244073_);
    private static final EntityDataAccessor<Integer> STATE = SynchedEntityData.m_135353_(LightningChainEntity.class, EntityDataSerializers.f_135028_);

    // ── Render sync data ──────────────────────────────────────────────────────
    private static final EntityDataAccessor<Integer> CID = SynchedEntityData.m_135353_(LightningChainEntity.class, EntityDataSerializers.f_135028_);
    /** Propagation topology. */
    private static final EntityDataAccessor<Integer> TOPOLOGY = SynchedEntityData.m_135353_(LightningChainEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.m_135353_(LightningChainEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Encoded by ChainColors; an empty or undecodable gradient falls back to COLOR.
     */
    private static final EntityDataAccessor<String> GRADIENT = SynchedEntityData.m_135353_(LightningChainEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Integer> MODE = SynchedEntityData.m_135353_(LightningChainEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> OPACITY = SynchedEntityData.m_135353_(LightningChainEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> BRIGHTNESS = SynchedEntityData.m_135353_(LightningChainEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> LINK_RADIUS = SynchedEntityData.m_135353_(LightningChainEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> LINK_SPACING = SynchedEntityData.m_135353_(LightningChainEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.m_135353_(LightningChainEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Integer> ZIGZAG = SynchedEntityData.m_135353_(LightningChainEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> LATERAL = SynchedEntityData.m_135353_(LightningChainEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> VERTICAL = SynchedEntityData.m_135353_(LightningChainEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<String> CHAIN_ID = SynchedEntityData.m_135353_(LightningChainEntity.class, EntityDataSerializers.f_135030_);

    // ── Anchors sync: all endpoints relayed by the entity (positions + living-entity references)
    /** Anchor position chain: {@code x,y,z;x,y,z;…}, Anchor 0 is the damage origin; target centers are appended after each hit. */
    private static final EntityDataAccessor<String> ANCHOR_POSITIONS = SynchedEntityData.m_135353_(LightningChainEntity.class, EntityDataSerializers.f_135030_);
    /** {@code entityId} synchronized with {@code ANCHOR_POSITIONS}; -1 = fixed-position anchor. */
    private static final EntityDataAccessor<String> ANCHOR_ENTITY_IDS = SynchedEntityData.m_135353_(LightningChainEntity.class, EntityDataSerializers.f_135030_);
    /**
     * Only stored and exposed here; it does not change the fade timing in this class.
     */
    private static final EntityDataAccessor<Boolean> NATURAL_FADE = SynchedEntityData.m_135353_(LightningChainEntity.class, EntityDataSerializers.f_135035_);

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
    private int serverMaxHops = 4;
    private boolean serverRebound;
    private float serverRange = 16.0f;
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
    private int serverMaxDepth = 8;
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
        this.f_19850_ = false;
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    // ═════════════════════════════════════════════════════════════════════
    //  SynchedEntityData
    // ═════════════════════════════════════════════════════════════════════

    @Override
    protected void m_8097_() {
        // TOPOLOGY and MODE sync as ordinals, so reordering those enums changes what stored values
        // mean; the getters fall back to SEQUENTIAL and SOLID when out of range.
        this.f_19804_.m_135372_(HOP, 0);
        this.f_19804_.m_135372_(HOP_TICK, 0);
        this.f_19804_.m_135372_(HOP_SEED, 0L);
        this.f_19804_.m_135372_(STATE, STATE_HOPPING);
        this.f_19804_.m_135372_(CID, 0);
        this.f_19804_.m_135372_(TOPOLOGY, ChainTopology.SEQUENTIAL.ordinal());
        this.f_19804_.m_135372_(COLOR, 0xFFFFFF);
        this.f_19804_.m_135372_(GRADIENT, "");
        this.f_19804_.m_135372_(MODE, ChainFxMode.SOLID.ordinal());
        this.f_19804_.m_135372_(OPACITY, 1.0f);
        this.f_19804_.m_135372_(BRIGHTNESS, 1.0f);
        this.f_19804_.m_135372_(LINK_RADIUS, 0.320f);
        this.f_19804_.m_135372_(LINK_SPACING, 0.550f);
        this.f_19804_.m_135372_(TEXTURE, "");
        this.f_19804_.m_135372_(ZIGZAG, 0);
        this.f_19804_.m_135372_(LATERAL, 0.0f);
        this.f_19804_.m_135372_(VERTICAL, 0.0f);
        this.f_19804_.m_135372_(CHAIN_ID, "");
        this.f_19804_.m_135372_(ANCHOR_POSITIONS, "");
        this.f_19804_.m_135372_(ANCHOR_ENTITY_IDS, "");
        this.f_19804_.m_135372_(NATURAL_FADE, false);
    }

    /** Configure from the settings, called once on the server. */
    public void configure(LightningChainSettings s) {
        this.f_19804_.m_135381_(CHAIN_ID, s.chainId == null ? "" : s.chainId);
        this.f_19804_.m_135381_(CID, s.cid);
        this.f_19804_.m_135381_(TOPOLOGY, (s.topology == null ? ChainTopology.SEQUENTIAL : s.topology).ordinal());
        this.f_19804_.m_135381_(COLOR, s.color);
        this.f_19804_.m_135381_(GRADIENT, ChainColors.encode(s.gradientColors));
        this.f_19804_.m_135381_(MODE, (s.fxMode == null ? ChainFxMode.SOLID : s.fxMode).ordinal());
        this.f_19804_.m_135381_(OPACITY, s.opacity);
        this.f_19804_.m_135381_(BRIGHTNESS, s.brightness);
        this.f_19804_.m_135381_(LINK_RADIUS, s.linkRadius);
        this.f_19804_.m_135381_(LINK_SPACING, s.linkSpacing);
        this.f_19804_.m_135381_(TEXTURE, s.texture == null ? "" : s.texture.toString());
        // Negative zigzag and offsets are raised to 0 before syncing.
        this.f_19804_.m_135381_(ZIGZAG, Math.max(0, s.zigzag));
        this.f_19804_.m_135381_(LATERAL, Math.max(0f, s.lateral));
        this.f_19804_.m_135381_(VERTICAL, Math.max(0f, s.vertical));
        this.f_19804_.m_135381_(NATURAL_FADE, s.naturalFade);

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
        this.m_5602_(s.attacker);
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
    public void m_8119_() {
        super.m_8119_();
        this.aliveTicks++;
        // 240 ticks is well above a normal run: 4 hops at 3 ticks each plus a 10-tick fade is 22
        // ticks.
        if (this.aliveTicks > MAX_ALIVE_TICKS) { // only a hard safety gate; removal is normally driven by hop / fade below
            this.m_146870_();
            return;
        }
        if (!this.m_9236_().m_5776_()) {
            serverTick();
        } else if (this.getState() == STATE_FADE) {
            // The client counts its own fade ticks for getFadeProgress and removes its copy after
            // FADE_TICKS; the server keeps a separate count.
            this.clientFadeTick++;
            if (this.clientFadeTick >= FADE_TICKS) this.m_146870_();
        }
    }

    private void serverTick() {
        int state = this.getState();
        if (state == STATE_HOPPING) {
            this.serverHopTick++;
            this.f_19804_.m_135381_(HOP_TICK, this.serverHopTick);
            // Trigger fires on the third tick after a hit or spawn, when the counter reaches
            // TICKS_PER_HOP.
            if (this.serverHopTick >= TICKS_PER_HOP) executeHop();
        } else if (state == STATE_FADE) {
            // The fade reuses the counter reset by startFade, so removal follows FADE_TICKS after
            // entering FADE.
            this.serverHopTick++;
            if (this.serverHopTick >= FADE_TICKS) this.m_146870_();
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
        double seg = from.m_82554_(to);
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
        this.f_19804_.m_135381_(HOP, nextHop);
        // Every sequential segment takes its shape from the current seed plus (i+1)*7919, so a new
        // seed here reshapes the earlier segments too, not only the newest one.
        this.f_19804_.m_135381_(HOP_SEED, this.f_19796_.m_188505_());
        this.serverHopTick = 0;
        this.f_19804_.m_135381_(HOP_TICK, 0);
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
        this.f_19804_.m_135381_(HOP_SEED, this.f_19796_.m_188505_()); // single batch; one seed shared by all rays
        int hop = 0;
        for (LivingEntity t : chosen) {
            Vec3 to = anchorOf(t);
            double seg = center.m_82554_(to);
            // This breaks rather than skips, so every target after the first over-budget ray is
            // dropped even if it is closer; with budget 20 and rays of 8, 9 and 5, the sums run 8
            // and 17, then 22 > 20 stops before the third.
            if (overBudget(seg)) break;
            hop++;
            registerHit(t, to, seg);
            // HOP is written per hit, so it ends equal to the number of rays drawn.
            this.f_19804_.m_135381_(HOP, hop);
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
            LivingEntity t = this.serverSelector.select(pool, center, hop + 1, this.f_19796_);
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
        Entity att = this.m_19749_();
        // The look is flattened to the horizontal plane; without an owner the cone faces +X.
        Vec3 look = att != null ? new Vec3(att.m_20154_().f_82479_, 0, att.m_20154_().f_82481_) : new Vec3(1, 0, 0);
        // A straight-up or straight-down look has no horizontal part, so no screening is done and
        // the whole pool passes.
        if (look.m_82556_() < 1.0e-8) return poolIn;
        look = look.m_82541_();
        // The cone angle is measured from the look direction to the target, so 60 gives cos 0.5
        // and a cone 120 degrees wide. At 180 every direction passes.
        double cosThr = Math.cos(Math.toRadians(this.serverConeAngle));
        Vec3 dir = look;
        List<LivingEntity> out = new ArrayList<>();
        for (LivingEntity e : poolIn) {
            Vec3 to = anchorOf(e).m_82546_(center);
            Vec3 flat = new Vec3(to.f_82479_, 0, to.f_82481_);
            // Targets directly above or below the center have no horizontal direction and always
            // pass.
            if (flat.m_82556_() < 1.0e-8 || flat.m_82541_().m_82526_(dir) >= cosThr) out.add(e);
        }
        return out;
    }

    private static double angleAround(Vec3 center, LivingEntity e) {
        Vec3 to = e.m_20182_().m_82546_(center);
        return Math.atan2(to.f_82481_, to.f_82479_);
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
        this.visited.add(t.m_20148_());
        this.travelDistance += seg;
        appendAnchor(to, t);
    }

    // ─────────────────────────────────────────────────────────────────────
    //  Target finding / damage / fade
    // ─────────────────────────────────────────────────────────────────────

    /** Apply this hit damage to the target (VFX follows via the {@code HOP} count sync). */
    private void hitTarget(LivingEntity target, int hop) {
        LivingEntity attacker = this.m_19749_() instanceof LivingEntity le ? le : null;
        // Compute this hit damage: base damage × (DAMAGE_FALLOFF ? FALLOFF_FACTOR^(N-1) : 1); N = this hit index (1-based)
        float hopDmg = this.damageAmount;
        // Falloff is factor^(hop-1): with 10 damage and factor 0.75, hits deal 10, 7.5 and 5.625.
        // A factor of 0 still gives full damage on hit 1 and zero after it. Factors above 1 make
        // later hits stronger.
        if (this.serverDamageFalloff) hopDmg = (float) (hopDmg * Math.pow(this.serverFalloffFactor, hop - 1));
        // Strike event posted before damage; cancelling or changing the amount affects this hit; hop is the current hit index (starting from 1)
        var ev = new LightningChainStrikeEvent(this.getChainId(), this.getCid(), this.serverDepth, this.serverMaxDepth,
                attacker, target, hop, hopDmg, this.damageType);
        MinecraftForge.EVENT_BUS.post(ev);
        // Handlers may cancel the hit or change its amount; an amount of 0 or less skips damage.
        if (!ev.isCanceled() && ev.getDamageAmount() > 0.0f) {
            if (this.damageSource != null) {
                // Reset invulnerability ticks so every hop can deal damage.
                target.f_19802_ = 0;
                target.m_6469_(this.damageSource, ev.getDamageAmount());
            } else {
                // With no living attacker, the target is passed as its own source entity.
                FastMakeEntityUtil.FastHurt(target, attacker != null ? attacker : target, ev.getDamageAmount(), this.damageType);
            }
        }
        // The sound plays even when the event cancelled or zeroed the damage.
        if (this.strikeSound != null) {
            Vec3 p = target.m_20182_();
            this.m_9236_().m_5594_(null, BlockPos.m_274446_(p), this.strikeSound, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    /** HOPPING -> FADE; restarts the server tick counter for the fade. */
    private void startFade() {
        // Guard so a second call does not restart the fade counter.
        if (this.getState() == STATE_FADE) return;
        this.f_19804_.m_135381_(STATE, STATE_FADE);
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
        AABB box = AABB.m_165882_(fromPos, r, r, r);
        Entity owner = this.m_19749_();
        // The checks short-circuit, so the line-of-sight ray is cast only for entities that passed
        // every cheaper check.
        return this.m_9236_().m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && !e.m_5833_() && !e.m_20147_() && !e.equals(owner)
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
        candidates.removeIf(e -> last != null && last.equals(e.m_20148_()));
        // Unless rebound is allowed, skip targets already hit so two targets cannot bounce back and forth.
        if (!this.serverRebound) candidates.removeIf(e -> this.visited.contains(e.m_20148_()));
        if (candidates.isEmpty()) return null;
        return this.serverSelector.select(candidates, fromPos, hop + 1, this.f_19796_);
    }

    /** Line of sight: block collision ray from fromPos to the target's center; entities do not block the view. */
    private boolean hasLineOfSight(Vec3 from, LivingEntity target) {
        Vec3 to = anchorOf(target);
        var ctx = new ClipContext(from, to,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this);
        // Only block collision shapes stop the ray; fluids and entities do not.
        return this.m_9236_().m_45547_(ctx).m_6662_() == HitResult.Type.MISS;
    }

    /** Do not target entities tamed by {@code owner}. */
    private static boolean isTamedOfOwner(Entity e, Entity owner) {
        // Excludes only tamed animals whose owner UUID equals the chain owner's.
        return owner != null && e instanceof TamableAnimal t
                && t.m_21824_()
                && owner.m_20148_().equals(t.m_21805_());
    }

    private UUID getRefUuid(int i) {
        return i >= 0 && i < this.hopRefs.size() ? this.hopRefs.get(i).m_20148_() : null;
    }

    private UUID getLastRefUuid() {
        return this.hopRefs.isEmpty() ? null : this.hopRefs.get(this.hopRefs.size() - 1).m_20148_();
    }

    /** Anchor position of an entity: its position raised by half its height. */
    private static Vec3 anchorOf(Entity e) {
        return e.m_20182_().m_82520_(0.0, e.m_20206_() * 0.5, 0.0);
    }

    // ─────────────────────────────────────────────────────────────────────
    //  Anchor positions + per-anchor entity synchronization
    // ─────────────────────────────────────────────────────────────────────

    /** Anchor 0: write directly (initial creation on the server). {@code anchor0Ent} = entity anchor 0 follows; null = fixed point, record -1. */
    private void setAnchorPositions(Vec3 p0, Entity anchor0Ent) {
        this.f_19804_.m_135381_(ANCHOR_POSITIONS, encodePos(p0));
        this.f_19804_.m_135381_(ANCHOR_ENTITY_IDS, encodeEntityId(anchor0Ent));
    }

    /** After hitting the target: append a fixed Anchor N (-1) or live Anchor N (reference entity ID). */
    private void appendAnchor(Vec3 pos, Entity refTarget) {
        String prev = this.getAnchorPositions();
        // Both strings grow together, so entry i in one always matches entry i in the other; both
        // are resent whole after every hit.
        this.f_19804_.m_135381_(ANCHOR_POSITIONS, prev.isEmpty() ? encodePos(pos) : prev + POS_SEPARATOR + encodePos(pos));
        String ids = this.getAnchorEntityIds();
        this.f_19804_.m_135381_(ANCHOR_ENTITY_IDS, ids.isEmpty() ? encodeEntityId(refTarget) : ids + POS_SEPARATOR + encodeEntityId(refTarget));
    }

    private static String encodeEntityId(Entity refTarget) {
        // This is the runtime entity id, not the UUID, so it only resolves in the level that holds
        // the entity.
        return String.valueOf(refTarget == null ? NO_ENTITY_ID : refTarget.m_19879_());
    }

    private static String encodePos(Vec3 p) {
        // Three decimals per coordinate, e.g. (1.23456, 64, -3.5) becomes "1.235,64.000,-3.500";
        // neither separator may appear inside a number.
        return String.format("%.3f%s%.3f%s%.3f", p.f_82479_, COORD_SEPARATOR, p.f_82480_, COORD_SEPARATOR, p.f_82481_);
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
            Entity e = this.m_9236_().m_6815_(id);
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
                if (!out.isEmpty() && out.get(out.size() - 1).m_82557_(p) < 1.0e-8) continue;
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
                    out.add(prev.m_165921_(pts.get(i), Mth.m_14008_(f, 0.0, 1.0)));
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
                ? Mth.m_14036_(this.clientFadeTick / (float) FADE_TICKS, 0f, 1f) : 0f;
    }

    public int getHop() {
        return this.f_19804_.m_135370_(HOP);
    }

    /** Server ticks since the last hop; reset to 0 after each sequential hit. */
    public int getHopTick() {
        return this.f_19804_.m_135370_(HOP_TICK);
    }

    /** Chain lightning seed synchronized by the server when this hit was admitted. */
    public long getHopSeed() {
        return this.f_19804_.m_135370_(HOP_SEED);
    }

    public int getState() {
        return this.f_19804_.m_135370_(STATE);
    }

    public int getCid() {
        return this.f_19804_.m_135370_(CID);
    }

    public ChainTopology getTopology() {
        ChainTopology[] v = ChainTopology.values();
        int i = this.f_19804_.m_135370_(TOPOLOGY);
        return i >= 0 && i < v.length ? v[i] : ChainTopology.SEQUENTIAL;
    }

    /** True for burst topologies, which draw from a shared center (non-sequential). */
    public boolean getCenterLink() {
        return this.getTopology() != ChainTopology.SEQUENTIAL;
    }

    public int getColor() {
        return this.f_19804_.m_135370_(COLOR);
    }

    public String getGradient() {
        return this.f_19804_.m_135370_(GRADIENT);
    }

    public int getMode() {
        return this.f_19804_.m_135370_(MODE);
    }

    public float getOpacity() {
        return this.f_19804_.m_135370_(OPACITY);
    }

    public float getBrightness() {
        return this.f_19804_.m_135370_(BRIGHTNESS);
    }

    public float getLinkRadius() {
        return this.f_19804_.m_135370_(LINK_RADIUS);
    }

    public float getLinkSpacing() {
        return this.f_19804_.m_135370_(LINK_SPACING);
    }

    public ResourceLocation getTexture() {
        String s = this.f_19804_.m_135370_(TEXTURE);
        return s == null || s.isEmpty() ? null : ResourceLocation.m_135820_(s);
    }

    public int getZigzagCount() {
        return this.f_19804_.m_135370_(ZIGZAG);
    }

    public float getLateralOffset() {
        return this.f_19804_.m_135370_(LATERAL);
    }

    public float getVerticalOffset() {
        return this.f_19804_.m_135370_(VERTICAL);
    }

    public String getChainId() { return this.f_19804_.m_135370_(CHAIN_ID); }

    /** Anchor synchronization string (test/debug): {@code x,y,z;x,y,z;…}. */
    public String getAnchorPositions() {
        return this.f_19804_.m_135370_(ANCHOR_POSITIONS);
    }

    /** Anchor reference entity ID synchronization string (parallel to anchor positions, {@code -1} = fixed point). */
    public String getAnchorEntityIds() { return this.f_19804_.m_135370_(ANCHOR_ENTITY_IDS); }

    public boolean getNaturalFade() {
        return this.f_19804_.m_135370_(NATURAL_FADE);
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
