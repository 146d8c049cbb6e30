// Stand-in for Minecraft 1.7.10's GuiCreateWorld: keeps its parent and the world it is filled from.
package net.minecraft.client.gui;

import net.minecraft.world.storage.WorldInfo;

public class GuiCreateWorld extends GuiScreen
{
    public final GuiScreen parent;
    public WorldInfo worldInfo;

    public GuiCreateWorld(GuiScreen parent)
    {
        this.parent = parent;
    }

    public void func_146318_a(WorldInfo worldInfo)
    {
        this.worldInfo = worldInfo;
    }
}
