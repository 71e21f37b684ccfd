package standin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The stand-in game: one integrated world (a server level per dimension and the client's level, a
 * ServerPlayer and a LocalPlayer with their own stacks). It loads one mod as FML does and offers the
 * player's actions as the game runs them. It is not Minecraft: it does only the host's part that the
 * mod touches. The loader can run once per JVM, since NeoForge's game bus is static.
 */
public class Game {
    private static final ResourceLocation DIMENSIONS = ResourceLocation.fromNamespaceAndPath("minecraft", "dimension");
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSIONS, ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(DIMENSIONS, ResourceLocation.fromNamespaceAndPath("minecraft", "the_nether"));
    private static final List<ResourceKey<CreativeModeTab>> TABS = List.of(CreativeModeTabs.BUILDING_BLOCKS, CreativeModeTabs.TOOLS_AND_UTILITIES);
    private static final List<RenderLevelStageEvent.Stage> STAGES = List.of(RenderLevelStageEvent.Stage.AFTER_SKY,
            RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS, RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS);

    public final Minecraft mc = Minecraft.getInstance();
    private final IEventBus modBus = BusBuilder.builder().build();
    private final String modId;
    private final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabs = new LinkedHashMap<>();
    private final Map<ResourceLocation, LayeredDraw.Layer> guiLayers = new LinkedHashMap<>();
    /** The saved data of each dimension: what a save writes and a restart reads. */
    private final Map<ResourceKey<Level>, Map<String, CompoundTag>> saves = new HashMap<>();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    public ServerLevel serverLevel;
    public ServerPlayer serverPlayer;
    public ClientLevel clientLevel;
    public LocalPlayer localPlayer;

    /** Loads the mod in gameDir (its config folder is gameDir/config) and starts a new world. */
    public Game(Path gameDir, Dist dist, Class<?> modClass) throws ReflectiveOperationException {
        FMLEnvironment.dist = dist;
        modId = readModId();
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null || !mod.value().equals(modId)) {
            throw new IllegalStateException(modClass.getName() + " is not the @Mod(\"" + modId + "\") that neoforge.mods.toml names");
        }
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(modId, gameDir.resolve("config")));
        modBus.post(new RegisterEvent(BuiltInRegistries.ITEM));
        modBus.post(new RegisterPayloadHandlersEvent());
        for (ResourceKey<CreativeModeTab> tab : TABS) {
            tabs.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
        }
        if (dist.isClient()) {
            guiLayers.putAll(modBus.post(new RegisterGuiLayersEvent()).getLayers());
        }
        Language.inject(new Language(readLang()));
        System.out.println(modId + " loaded");
        startWorld();
    }

    private static String readModId() {
        try (Reader reader = resource("META-INF/neoforge.mods.toml")) {
            List<Config> mods = new TomlParser().parse(reader).get("mods");
            return mods.get(0).get("modId");
        } catch (Exception e) {
            throw new IllegalStateException("No mod: META-INF/neoforge.mods.toml is missing or names no modId", e);
        }
    }

    private Map<String, String> readLang() {
        try (Reader reader = resource("assets/" + modId + "/lang/en_us.json")) {
            return new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
        } catch (Exception e) {
            throw new IllegalStateException("The lang file of " + modId + " is missing or broken", e);
        }
    }

    private static Reader resource(String name) {
        InputStream in = Game.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException(name + " is not on the class path");
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    /** The items that the mods put into the tab. */
    public List<ItemStack> tab(ResourceKey<CreativeModeTab> tab) {
        return tabs.get(tab);
    }

    /** Starts the world from what was saved (nothing for a new world) and logs the player in. */
    private void startWorld() {
        levels.clear();
        for (ResourceKey<Level> dimension : List.of(OVERWORLD, NETHER)) {
            levels.put(dimension, new ServerLevel(dimension, saves.computeIfAbsent(dimension, d -> new HashMap<>())));
        }
        ItemStack held = serverPlayer == null ? ItemStack.EMPTY : serverPlayer.getMainHandItem();
        serverLevel = levels.get(OVERWORLD);
        serverPlayer = new ServerPlayer(serverLevel);
        serverLevel.players().add(serverPlayer);
        enterClientLevel();
        give(held);
        teleport(0.5, 64, 0.5);
        PacketDistributor.connect(() -> serverPlayer);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));
    }

    private void enterClientLevel() {
        mc.setScreen(null);
        clientLevel = new ClientLevel(serverLevel.dimension());
        ItemStack held = localPlayer == null ? ItemStack.EMPTY : localPlayer.getMainHandItem();
        localPlayer = new LocalPlayer(clientLevel);
        localPlayer.setItemInHand(InteractionHand.MAIN_HAND, held);
        clientLevel.players().add(localPlayer);
        mc.level = clientLevel;
        mc.player = localPlayer;
        mc.hitResult = null;
    }

    /** Forgets everything saved and starts a new world. */
    public void newWorld() {
        saves.clear();
        serverPlayer = null;
        localPlayer = null;
        startWorld();
    }

    /** Writes every level's dirty saved data. */
    public void save() {
        levels.values().forEach(level -> level.getDataStorage().save());
    }

    /** Saves, stops and starts the server again: new levels load what was saved; the player keeps its held item. */
    public void restart() {
        save();
        startWorld();
    }

    /** The player goes through a portal to the other dimension. */
    public void changeDimension() {
        moveTo(serverLevel.dimension() == OVERWORLD ? NETHER : OVERWORLD);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(serverPlayer));
    }

    /** The player dies and respawns in the overworld. */
    public void respawn() {
        moveTo(OVERWORLD);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(serverPlayer));
    }

    private void moveTo(ResourceKey<Level> dimension) {
        serverLevel.players().remove(serverPlayer);
        serverLevel = levels.get(dimension);
        serverLevel.players().add(serverPlayer);
        serverPlayer.setLevel(serverLevel);
        enterClientLevel();
        teleport(0.5, 64, 0.5);
    }

    public ServerLevel level(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** Puts a copy of the stack into each side's main hand, as the server sends the inventory to the client. */
    public void give(ItemStack stack) {
        serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, stack.copy());
        localPlayer.setItemInHand(InteractionHand.MAIN_HAND, stack.copy());
    }

    public void teleport(double x, double y, double z) {
        serverPlayer.setPos(x, y, z);
        localPlayer.setPos(x, y, z);
    }

    public void sneak(boolean sneaking) {
        serverPlayer.setShiftKeyDown(sneaking);
        localPlayer.setShiftKeyDown(sneaking);
    }

    /** Places the state in the player's server level and the client's copy of it. */
    public void setBlock(BlockPos pos, BlockState state) {
        serverLevel.setBlock(pos, state, 3);
        clientLevel.setBlock(pos, state, 3);
    }

    /** Puts the crosshair on the block, or on nothing with null. */
    public void aimAt(BlockPos pos) {
        mc.hitResult = pos == null ? null : new BlockHitResult(pos);
    }

    /** Right-click on the block: the client uses its stack first, then the server its own. */
    public InteractionResult useOn(BlockPos pos) {
        aimAt(pos);
        BlockHitResult hit = (BlockHitResult) mc.hitResult;
        localPlayer.getMainHandItem().useOn(new UseOnContext(localPlayer, InteractionHand.MAIN_HAND, hit));
        return serverPlayer.getMainHandItem().useOn(new UseOnContext(serverPlayer, InteractionHand.MAIN_HAND, hit));
    }

    /** Right-click in the air: the client uses its stack first, then the server its own. */
    public void useInAir() {
        aimAt(null);
        use(localPlayer);
        use(serverPlayer);
    }

    private static void use(Player player) {
        player.getMainHandItem().use(player.level(), player, InteractionHand.MAIN_HAND);
    }

    /** The mouse wheel turns; a scroll that nobody cancels goes to the game. Returns whether it did. */
    public boolean scroll(double delta) {
        return !NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta)).isCanceled();
    }

    /** The button on the open screen whose label reads so. */
    public Button button(String label) {
        List<String> labels = new ArrayList<>();
        for (GuiEventListener child : mc.screen.children()) {
            if (child instanceof Button button) {
                if (button.getMessage().getString().equals(label)) {
                    return button;
                }
                labels.add(button.getMessage().getString());
            }
        }
        throw new IllegalArgumentException("No button \"" + label + "\" on the screen, only " + labels);
    }

    /** A click in the middle of the button; the screen hands it on, and an inactive button ignores it. */
    public void press(String label) {
        Button button = button(label);
        mc.screen.mouseClicked(button.getX() + button.getWidth() / 2.0, button.getY() + button.getHeight() / 2.0, 0);
    }

    /** One game tick: each server level, then the client (its screen and level); each level tick posts LevelTickEvent.Post. */
    public void tick() {
        levels.values().forEach(level -> NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level)));
        if (mc.screen != null) {
            mc.screen.tick();
        }
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(clientLevel));
    }

    /** Draws a frame: the HUD layers and the open screen, then the level's stages. */
    public Frame renderFrame() {
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        buffers.clearDrawn();
        GuiGraphics graphics = new GuiGraphics();
        guiLayers.values().forEach(layer -> layer.render(graphics, DeltaTracker.ZERO));
        if (mc.screen != null) {
            mc.screen.render(graphics, 0, 0, 0);
        }
        Vec3 camera = mc.gameRenderer.getMainCamera().getPosition();
        for (RenderLevelStageEvent.Stage stage : STAGES) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack()));
        }
        buffers.endBatch();
        List<String> boxes = new ArrayList<>();
        List<float[]> vertices = buffers.drawn(RenderType.lines());
        for (int i = 0; i + 1 < vertices.size(); i += 2) {
            float[] min = vertices.get(i);
            float[] max = vertices.get(i + 1);
            boxes.add(String.format("box %s to %s rgb %.1f,%.1f,%.1f", world(min, camera), world(max, camera), min[3], min[4], min[5]));
        }
        return new Frame(graphics.drawn(), boxes);
    }

    private static String world(float[] vertex, Vec3 camera) {
        return Math.round(vertex[0] + camera.x) + "," + Math.round(vertex[1] + camera.y) + "," + Math.round(vertex[2] + camera.z);
    }

    /** What a frame drew: GUI operations in order, and line boxes in world coordinates with their colour. */
    public record Frame(List<String> gui, List<String> boxes) {
    }
}
