// Stand-in for Minecraft 1.7.10's client (the host program): a game folder, a display size, the open
// screen and the services the mod calls. The host part (frames, clicks) has plain names.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.world.storage.ISaveFormat;
import net.minecraft.world.storage.SaveFormatOld;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Mouse;

public class Minecraft
{
    private static Minecraft instance;
    public GameSettings field_71474_y = new GameSettings();
    public FontRenderer field_71466_p = new FontRenderer();
    public GuiScreen field_71462_r;
    public int field_71443_c;
    public int field_71440_d;
    public final File field_71412_D;
    private final TextureManager textureManager = new TextureManager();
    private final ISaveFormat saveLoader;

    public Minecraft(File gameDir, int displayWidth, int displayHeight)
    {
        this.field_71412_D = gameDir;
        this.field_71443_c = displayWidth;
        this.field_71440_d = displayHeight;
        this.saveLoader = new SaveFormatOld(new File(gameDir, "saves"));
        instance = this;
    }

    public static Minecraft func_71410_x()
    {
        return instance;
    }

    public ISaveFormat func_71359_d()
    {
        return this.saveLoader;
    }

    public TextureManager func_110434_K()
    {
        return this.textureManager;
    }

    public boolean func_152349_b()
    {
        return this.field_71474_y.field_151455_aw;
    }

    public static long func_71386_F()
    {
        return System.nanoTime() / 1000000L;
    }

    /**
     * Unlike the game, calls no onGuiClosed on the old screen, puts no main menu for null, and
     * ignores a cancelled GuiOpenEvent.
     */
    public void func_147108_a(GuiScreen screen)
    {
        GuiOpenEvent event = new GuiOpenEvent(screen);
        MinecraftForge.EVENT_BUS.post(event);
        screen = event.gui;
        this.field_71462_r = screen;

        if (screen != null)
        {
            ScaledResolution resolution = new ScaledResolution(this, this.field_71443_c, this.field_71440_d);
            screen.func_146280_a(this, resolution.getScaledWidth(), resolution.getScaledHeight());
        }
    }

    /** Draws one frame of the open screen with the pointer at x, y (scaled screen coordinates). */
    public void drawFrame(int mouseX, int mouseY)
    {
        if (this.field_71462_r != null)
        {
            this.field_71462_r.func_73863_a(mouseX, mouseY, 0.0F);
        }
    }

    /** A left click at x, y: the screen takes the press, a frame is drawn while it is held, then it is let go. */
    public void click(int mouseX, int mouseY)
    {
        Mouse.setButtonDown(true);
        if (this.field_71462_r != null)
        {
            this.field_71462_r.handleMouseClick(mouseX, mouseY);
        }
        this.drawFrame(mouseX, mouseY);
        Mouse.setButtonDown(false);
        this.drawFrame(mouseX, mouseY);
    }
}
