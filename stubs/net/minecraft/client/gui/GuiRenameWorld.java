// Stand-in for Minecraft 1.7.10's GuiRenameWorld: keeps its parent and the world folder.
package net.minecraft.client.gui;

public class GuiRenameWorld extends GuiScreen
{
    public final GuiScreen parent;
    public final String worldFolder;

    public GuiRenameWorld(GuiScreen parent, String worldFolder)
    {
        this.parent = parent;
        this.worldFolder = worldFolder;
    }
}
