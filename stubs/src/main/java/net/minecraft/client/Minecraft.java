// Stand-in for Minecraft (the client): only the members this mod calls.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    private final Camera camera = new Camera();
    public final GameRenderer gameRenderer = new GameRenderer(camera);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(camera);
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui();
    /** Set by the host's client boot. */
    @Nullable
    public ClientLevel level;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
    }

    /** One client tick: ends with ClientTickEvent.Post on the game bus. */
    public void tick() {
        // Only Post is posted here, while in the game NeoForge also posts ClientTickEvent.Pre
        // before the tick's work.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
