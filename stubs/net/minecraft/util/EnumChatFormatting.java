// Stand-in for Minecraft 1.7.10's EnumChatFormatting: the formatting codes the mod uses.
package net.minecraft.util;

public enum EnumChatFormatting
{
    DARK_RED('4'),
    GOLD('6'),
    GRAY('7'),
    RED('c'),
    WHITE('f'),
    BOLD('l'),
    ITALIC('o'),
    RESET('r');

    private final char code;

    EnumChatFormatting(char code)
    {
        this.code = code;
    }

    public String toString()
    {
        return "\u00a7" + this.code;
    }
}
