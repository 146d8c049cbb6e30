// Stand-in for Minecraft 1.7.10's ScaledResolution: the GUI scale from the display size and settings.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution
{
    private int scaledWidth;
    private int scaledHeight;
    private int scaleFactor = 1;

    public ScaledResolution(Minecraft mc, int width, int height)
    {
        int guiScale = mc.field_71474_y.field_74335_Z == 0 ? 1000 : mc.field_71474_y.field_74335_Z;

        while (this.scaleFactor < guiScale && width / (this.scaleFactor + 1) >= 320 && height / (this.scaleFactor + 1) >= 240)
        {
            ++this.scaleFactor;
        }

        if (mc.func_152349_b() && this.scaleFactor % 2 != 0 && this.scaleFactor != 1)
        {
            --this.scaleFactor;
        }

        this.scaledWidth = (int)Math.ceil((double)width / this.scaleFactor);
        this.scaledHeight = (int)Math.ceil((double)height / this.scaleFactor);
    }

    public int getScaledWidth()
    {
        return this.scaledWidth;
    }

    public int getScaledHeight()
    {
        return this.scaledHeight;
    }

    public int getScaleFactor()
    {
        return this.scaleFactor;
    }
}
