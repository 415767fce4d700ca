// Stand-in for the game host (what FML and the game do at start and on each tick), used by the tests and the example.
package standin;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
    private static final List<String> HOST_PACKAGES = List.of("net/minecraft/", "com/mojang/", "net/neoforged/", "mods/flammpfeil/", "standin/");
    private static Host instance;

    public final Dist dist;
    private final Path configDir;
    private final IEventBus modBus = BusBuilder.builder().build();
    private final List<Class<?>> modClasses = new ArrayList<>();
    private final List<Class<?>> subscribers = new ArrayList<>();
    private ModContainer container;
    private MinecraftServer server;
    private ServerPlayer serverPlayer;

    private Host(Dist dist, Path configDir) {
        this.dist = dist;
        this.configDir = configDir;
    }

    /**
     * Boots the mod as FML would on the given side: finds its @Mod and @EventBusSubscriber classes, builds them,
     * runs the registries, configs (TOML files in configDir) and setup, then starts a server with its levels.
     * The mod's registers bind once, so a JVM boots once; otherMods are the other mod ids that count as loaded.
     */
    public static synchronized Host boot(Dist dist, Path configDir, String... otherMods) {
        instance = new Host(dist, configDir);
        instance.start(otherMods);
        return instance;
    }

    public static Host get() { return instance; }

    public IEventBus modBus() { return modBus; }

    public ModContainer container() { return container; }

    public MinecraftServer server() { return server; }

    public ServerLevel serverLevel() { return server.overworld(); }

    /** On a client boot: the local player's side on the server (kept out of the level's entity list). */
    public ServerPlayer serverPlayer() { return serverPlayer; }

    /** Runs n game ticks: every level and its entities, then the server's queued tasks. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
        }
    }

    private void start(String... otherMods) {
        bootstrapVanilla();
        scanModClasses();
        String modId = modClasses.get(0).getAnnotation(Mod.class).value();
        Set<String> loaded = new HashSet<>(List.of("minecraft", "neoforge", modId));
        Collections.addAll(loaded, otherMods);
        ModList.setLoaded(loaded);
        container = new ModContainer(modId, modBus);
        for (Class<?> modClass : modClasses) {
            construct(modClass);
        }
        for (Class<?> subscriber : subscribers) {
            EventBusSubscriber sub = subscriber.getAnnotation(EventBusSubscriber.class);
            (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(subscriber);
        }
        for (Registry<?> registry : new ArrayList<>(BuiltInRegistries.REGISTRY)) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new EntityAttributeModificationEvent(DefaultAttributes.builders()));
        DefaultAttributes.rebuild();
        modBus.post(new RegisterPayloadHandlersEvent());
        loadConfigs();
        modBus.post(new FMLCommonSetupEvent());
        server = new MinecraftServer(new RegistryAccess().with(damageTypes()));
        if (dist == Dist.CLIENT) {
            startClient();
        }
    }

    /** The client's registration events on the mod bus, then a client level holding the local player. */
    private void startClient() {
        Minecraft mc = Minecraft.getInstance();
        modBus.post(new RegisterKeyMappingsEvent(mc.options));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterGuiLayersEvent(mc.gui.layers));
        mc.level = new ClientLevel(Level.OVERWORLD, serverLevel().registryAccess());
        mc.player = new LocalPlayer(mc.level);
        mc.level.addFreshEntity(mc.player);
        serverPlayer = new ServerPlayer(serverLevel());
    }

    /** What the game's bootstrap does for the parts the mod touches: the vanilla registries and default attributes. */
    private static void bootstrapVanilla() {
        Object[] touch = {Attributes.ARMOR, MobEffects.WITHER, Items.AIR, EntityType.PLAYER};
        DefaultAttributes.put(EntityType.PLAYER, Player.createAttributes());
        DefaultAttributes.put(EntityType.ZOMBIE, Zombie.createAttributes());
        DefaultAttributes.put(EntityType.WITHER, WitherBoss.createAttributes());
    }

    private void scanModClasses() {
        Path root;
        try {
            root = Path.of(Host.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            names = files.map(p -> root.relativize(p).toString().replace('\\', '/'))
                    .filter(n -> n.endsWith(".class") && HOST_PACKAGES.stream().noneMatch(n::startsWith))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.')).sorted().toList();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        List<Class<?>> clientMods = new ArrayList<>();
        for (String name : names) {
            Class<?> c;
            try {
                c = Class.forName(name, false, Host.class.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && List.of(mod.dist()).contains(dist)) {
                (mod.dist().length == 1 ? clientMods : modClasses).add(c);
            }
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub != null && List.of(sub.value()).contains(dist)) {
                subscribers.add(c);
            }
        }
        modClasses.addAll(clientMods);
        if (modClasses.isEmpty()) {
            throw new IllegalStateException("No @Mod class under " + root);
        }
    }

    private void construct(Class<?> modClass) {
        try {
            // This takes the first public constructor and passes null for any parameter that is
            // not the bus, the container or the side. FML's Java mod container instead requires
            // exactly one public constructor and throws on any parameter type it does not support.
            Constructor<?> ctor = modClass.getConstructors()[0];
            Object[] args = new Object[ctor.getParameterCount()];
            Class<?>[] types = ctor.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                args[i] = types[i] == IEventBus.class ? modBus : types[i] == ModContainer.class ? container : types[i] == Dist.class ? dist : null;
            }
            ctor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct " + modClass, e);
        }
    }

    /** Each config file is read from configDir, written with defaults when absent or corrected. */
    private void loadConfigs() {
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Every config of the container is loaded here at boot, whatever its type, while FML loads
        // server configs only when a server starts.
        for (ModConfig config : container.getConfigs()) {
            Path file = configDir.resolve(config.getFileName());
            try (CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance()).build()) {
                boolean existed = Files.exists(file);
                data.load();
                if (config.getSpec().load(data) || !existed) {
                    data.save();
                }
            }
            post(new ModConfigEvent.Loading(config));
        }
    }

    private void post(Event event) {
        modBus.post(event);
    }

    /** The vanilla damage types plus every data/<ns>/damage_type/*.json on the class path. */
    private static Registry<DamageType> damageTypes() {
        Registry<DamageType> registry = new MappedRegistry<>(Registries.DAMAGE_TYPE);
        DamageTypes.bootstrap(registry);
        try {
            for (URL url : Collections.list(Host.class.getClassLoader().getResources("data"))) {
                if (!"file".equals(url.getProtocol())) {
                    continue;
                }
                Path data = Path.of(url.toURI());
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path file : files.filter(p -> p.getParent().getFileName().toString().equals("damage_type") && p.toString().endsWith(".json")).toList()) {
                        String ns = data.relativize(file).getName(0).toString();
                        String name = file.getFileName().toString().replace(".json", "");
                        try (Reader reader = Files.newBufferedReader(file)) {
                            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                            registry.register(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath(ns, name)),
                                    new DamageType(json.get("message_id").getAsString(), json.has("scaling") ? json.get("scaling").getAsString() : "never",
                                            json.get("exhaustion").getAsFloat()));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return registry;
    }
}
