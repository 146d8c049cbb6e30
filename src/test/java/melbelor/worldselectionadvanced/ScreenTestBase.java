package melbelor.worldselectionadvanced;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import cpw.mods.fml.client.FMLClientHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.ModContainer;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSelectWorld;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.input.Keyboard;

/**
 * Plays the host's part for the screen tests: a game on a temporary folder with the usual mods loaded,
 * worlds written there, the mod started and the world list opened from a menu; what a frame draws is
 * returned as text, one string a line "x y colour [U] text".
 */
abstract class ScreenTestBase
{
    /** Rows start at y 36 and are 36 high; the icon spans x 80 to 111 on the 427 x 240 screen. */
    static final int ICON_X = 90, TEXT_X = 200;

    @TempDir
    File gameDir;
    Minecraft mc;
    /**
     * The screen the list is opened from; Cancel must lead back to this one.
     */
    GuiScreen menu = new GuiScreen();

    @BeforeEach
    void setUpGame()
    {
        this.mc = new Minecraft(this.gameDir, 854, 480);
        // Without a saves folder the list opens an error screen instead; one test removes it.
        new File(this.gameDir, "saves").mkdirs();
        // Loader and FMLClientHandler are singletons kept between tests, so mods and started
        // worlds from an earlier test are cleared here.
        Loader.instance().getIndexedModList().clear();
        Loader.instance().getActiveModList().clear();
        FMLClientHandler.instance().startedWorlds.clear();
        // Key state is shared too; tests hold Shift, Ctrl or Tab, and a leftover press would
        // change the tooltip.
        for (int key : new int[] {Keyboard.KEY_TAB, Keyboard.KEY_LCONTROL, Keyboard.KEY_LSHIFT})
        {
            Keyboard.setKeyDown(key, false);
        }
        // The mods each world is compared with; tests add others with loadMod before start.
        loadMod("mcp", "Minecraft Coder Pack", "9.05");
        loadMod("FML", "Forge Mod Loader", "7.10.99.99");
        loadMod("Forge", "Minecraft Forge", "10.13.4.1614");
        loadMod(WorldSelectionAdvanced.MODID, "World Selection Advanced", "1.0");
    }

    static void loadMod(String modId, String name, String version)
    {
        Loader.instance().register(new ModContainer(modId, name, version));
    }

    /** Runs the mod's pre-init with these config lines, opens the menu, then the game's world list from it. */
    void start(String... config) throws Exception
    {
        // The file the mod's pre-init reads; each argument of start is one "category.key=value"
        // line.
        File file = new File(this.gameDir, "config/" + WorldSelectionAdvanced.MODID + ".cfg");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), String.join("\n", config).getBytes("UTF-8"));
        new WorldSelectionAdvanced().preInit(new FMLPreInitializationEvent(this.gameDir, WorldSelectionAdvanced.MODID));
        // Opened first, so it is the current screen when the list opens and becomes its parent.
        this.mc.func_147108_a(this.menu);
        // Opening the game's list fires GuiOpenEvent, where the mod puts its own screen in place.
        this.mc.func_147108_a(new GuiSelectWorld(this.menu));
    }

    String frame(int mouseX, int mouseY)
    {
        return drawn(() -> this.mc.drawFrame(mouseX, mouseY));
    }

    /** What the font renderer draws while this runs. */
    static String drawn(Runnable drawing)
    {
        // The font renderer prints what it draws to System.out, so that is captured for the run,
        // and the old stream is put back even if drawing throws.
        PrintStream stdout = System.out;
        ByteArrayOutputStream drawn = new ByteArrayOutputStream();
        System.setOut(new PrintStream(drawn, true));
        try
        {
            drawing.run();
        }
        finally
        {
            System.setOut(stdout);
        }
        return drawn.toString();
    }

    /** A frame with the pointer over the icon of row i. */
    String hoverIcon(int row)
    {
        // Row i starts at y 36 + 36 i, and the pointer goes 10 in; row 1 gives y 82.
        return frame(ICON_X, 46 + 36 * row);
    }

    void clickRow(int row)
    {
        // TEXT_X lies right of the icon, so this selects the row without hovering the icon.
        this.mc.click(TEXT_X, 46 + 36 * row);
    }

    static CompoundBinaryTag.Builder level(String name, long lastPlayed)
    {
        // A builder, so a test can add more level fields before world writes it.
        return CompoundBinaryTag.builder().putString("LevelName", name).putLong("LastPlayed", lastPlayed);
    }

    static CompoundBinaryTag version(int id, String name)
    {
        return CompoundBinaryTag.builder().putInt("Id", id).putString("Name", name).build();
    }

    static CompoundBinaryTag mod(String modId, String name, String version, boolean active)
    {
        return CompoundBinaryTag.builder().putString("ModId", modId).putString("ModName", name).putString("ModVersion", version).putBoolean("ModActive", active).build();
    }

    File world(String folder, CompoundBinaryTag.Builder data) throws Exception
    {
        File dir = new File(this.gameDir, "saves/" + folder);
        new File(dir, "data").mkdirs();
        // level.dat is a GZIP-compressed compound holding the level fields under "Data".
        BinaryTagIO.writer().write(CompoundBinaryTag.builder().put("Data", data.build()).build(), new File(dir, "level.dat").toPath(), BinaryTagIO.Compression.GZIP);
        return dir;
    }

    static void icon(File world, int size) throws Exception
    {
        // A blank image; only its size matters to the list.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB), "png", new File(world, "icon.png"));
    }

    static void mods(File world, CompoundBinaryTag... mods) throws Exception
    {
        ListBinaryTag.Builder<CompoundBinaryTag> list = ListBinaryTag.builder(net.kyori.adventure.nbt.BinaryTagTypes.COMPOUND);
        for (CompoundBinaryTag mod : mods)
        {
            list.add(mod);
        }
        // The mods go under data.ModList, GZIP-compressed like level.dat.
        CompoundBinaryTag root = CompoundBinaryTag.builder().put("data", CompoundBinaryTag.builder().put("ModList", list.build()).build()).build();
        BinaryTagIO.writer().write(root, new File(world, "data/ModData.dat").toPath(), BinaryTagIO.Compression.GZIP);
    }
}
