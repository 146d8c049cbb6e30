/*
 * Reads three display switches from the mod's config file during pre-init, saves the file, and
 * registers the instance on the Forge event bus. From then on, onGuiOpen swaps every
 * GuiSelectWorld being opened for a GuiWorldSelection, so the game's world list is never shown.
 * The static helpers give the other classes the game instance, a scaled resolution of the current
 * window, and one shared tooltip renderer. preInit must run before the first world list opens,
 * because the swap only happens through the registered handler.
 */
package melbelor.worldselectionadvanced;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiSelectWorld;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Configuration;

/**
 * The mod: reads its settings and puts GuiWorldSelection in place of the game's world list.
 */
@Mod(modid = WorldSelectionAdvanced.MODID, name = "World Selection Advanced", version = "1.0")
@SideOnly(Side.CLIENT)
public class WorldSelectionAdvanced
{
    public static final String MODID = "worldselectionadvanced";
    public static boolean showSeed;
    public static boolean showMods;
    public static boolean hideActiveMods;
    /**
     * One GuiTooltip serves every caller of getTooltip.
     */
    private static final GuiTooltip tooltip = new GuiTooltip();

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event)
    {
        Configuration config = new Configuration(event.getSuggestedConfigurationFile());
        showSeed = config.getBoolean("showSeed", Configuration.CATEGORY_GENERAL, false, "Show the world seed in the tooltip without Shift");
        showMods = config.getBoolean("showMods", Configuration.CATEGORY_GENERAL, false, "Show the mod lists in the tooltip without Ctrl");
        hideActiveMods = config.getBoolean("hideActiveMods", Configuration.CATEGORY_GENERAL, false, "Hide the active mods unless Tab is held");
        // Saving writes back any key the file lacked, with its default; the settings test finds
        // general.showMods=false in the saved file.
        config.save();
        // Without this registration, onGuiOpen is never called and the game's own list stays.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onGuiOpen(GuiOpenEvent event)
    {
        // A GuiWorldSelection being opened is left alone, so the replacement is not replaced
        // again.
        if (event.gui instanceof GuiSelectWorld && !(event.gui instanceof GuiWorldSelection))
        {
            // While the event runs, field_71462_r is still the screen the list was opened from;
            // Cancel returns the player to it.
            event.gui = new GuiWorldSelection(getMC().field_71462_r);
        }
    }

    public static Minecraft getMC()
    {
        return Minecraft.func_71410_x();
    }

    public static ScaledResolution getScaledResolution()
    {
        // Built from the window's pixel size on each call, so it follows resizes.
        return new ScaledResolution(getMC(), getMC().field_71443_c, getMC().field_71440_d);
    }

    public static GuiTooltip getTooltip()
    {
        return tooltip;
    }
}
