// Example host: does the game's part for the mod and no more. It sets up the Minecraft stand-in on a game
// folder, registers the loaded mods as FML would, runs the mod's pre-init, opens the game's world list as
// the main menu's Singleplayer button does, and draws one frame with the pointer over the first row's icon.
// What is drawn is printed, one string a line: x y colour [U] text.

import java.io.File;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.ModContainer;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import melbelor.worldselectionadvanced.WorldSelectionAdvanced;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiSelectWorld;

public class ExampleGame
{
    public static void main(String[] args)
    {
        // The game folder is the first argument, or example/run when none is given.
        File gameDir = new File(args.length > 0 ? args[0] : "example/run");
        // The screens lay out on 427 x 240, half this window.
        Minecraft mc = new Minecraft(gameDir, 854, 480);

        Mod mod = WorldSelectionAdvanced.class.getAnnotation(Mod.class);
        Loader.instance().register(new ModContainer("mcp", "Minecraft Coder Pack", "9.05"));
        Loader.instance().register(new ModContainer("FML", "Forge Mod Loader", "7.10.99.99"));
        Loader.instance().register(new ModContainer("Forge", "Minecraft Forge", "10.13.4.1614"));
        // Built from the mod's own @Mod annotation, so the registered id, name and version always
        // match what the mod declares.
        Loader.instance().register(new ModContainer(mod.modid(), mod.name(), mod.version()));
        // With B3M loaded, tooltips show a date instead of a day count.
        Loader.instance().register(new ModContainer("B3M", "B3M", "1.0"));
        // Must run before the list opens: it registers the handler that swaps in the mod's screen.
        new WorldSelectionAdvanced().preInit(new FMLPreInitializationEvent(gameDir, mod.modid()));

        mc.func_147108_a(new GuiSelectWorld(null));
        System.out.println("Open screen: " + mc.field_71462_r.getClass().getSimpleName());
        // The list's rows start at x = width / 2 - 133, y = 36; the icon is their first 32 pixels.
        mc.drawFrame(mc.field_71462_r.field_146294_l / 2 - 133 + 10, 36 + 10);
    }
}
