// Stand-in for Minecraft 1.7.10's GuiSelectWorld, the game's own world list: only what the mod extends.
package net.minecraft.client.gui;

/**
 * The parent screen is dropped here; the game's screen keeps it.
 */
public class GuiSelectWorld extends GuiScreen
{
    public GuiSelectWorld(GuiScreen parentScreen)
    {
    }
}
