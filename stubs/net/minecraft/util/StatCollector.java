// Stand-in for Minecraft 1.7.10's StatCollector: translates through the same table as I18n.
package net.minecraft.util;

import net.minecraft.client.resources.I18n;

public class StatCollector
{
    public static String func_74838_a(String key)
    {
        return I18n.func_135052_a(key);
    }
}
