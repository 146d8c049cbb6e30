// Stand-in for Minecraft 1.7.10's FontRenderer (part of the renderer): each string drawn is written to
// standard output as one line "x y colour [U] text", U when the unicode font is on.
package net.minecraft.client.gui;

public class FontRenderer
{
    public int field_78288_b = 9;
    private boolean unicodeFlag;

    public int func_78276_b(String text, int x, int y, int color)
    {
        System.out.println(String.format("%d %d %06x%s %s", x, y, color & 0xFFFFFF, this.unicodeFlag ? " U" : "", text));
        return x + this.func_78256_a(text);
    }

    public int func_78261_a(String text, int x, int y, int color)
    {
        return this.func_78276_b(text, x, y, color);
    }

    /**
     * Six per character; the game measures each glyph's width.
     */
    public int func_78256_a(String text)
    {
        return text == null ? 0 : text.length() * 6;
    }

    public void func_78264_a(boolean unicode)
    {
        this.unicodeFlag = unicode;
    }

    public boolean func_82883_a()
    {
        return this.unicodeFlag;
    }
}
