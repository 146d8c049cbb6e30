// Stand-in for Minecraft 1.7.10's GuiErrorScreen: keeps its title and message.
package net.minecraft.client.gui;

public class GuiErrorScreen extends GuiScreen
{
    public final String title;
    public final String message;

    public GuiErrorScreen(String title, String message)
    {
        this.title = title;
        this.message = message;
    }
}
