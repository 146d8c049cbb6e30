// Stand-in for Minecraft 1.7.10's Gui (part of the renderer): text goes to the font renderer, rectangles
// and textured quads draw nothing.
package net.minecraft.client.gui;

public class Gui
{
    public static void func_73734_a(int left, int top, int right, int bottom, int color)
    {
    }

    protected void func_73733_a(int left, int top, int right, int bottom, int startColor, int endColor)
    {
    }

    public static void func_146110_a(int x, int y, float u, float v, int width, int height, float textureWidth, float textureHeight)
    {
    }

    public void func_73732_a(FontRenderer font, String text, int x, int y, int color)
    {
        font.func_78261_a(text, x - font.func_78256_a(text) / 2, y, color);
    }

    public void func_73731_b(FontRenderer font, String text, int x, int y, int color)
    {
        font.func_78261_a(text, x, y, color);
    }
}
