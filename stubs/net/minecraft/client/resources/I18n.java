// Stand-in for Minecraft 1.7.10's I18n: the lang files of each loaded mod (assets/<modid>/lang/en_US.lang,
// then the game language's file over it); an unknown key comes back as the key.
package net.minecraft.client.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.ModContainer;
import net.minecraft.client.Minecraft;

public class I18n
{
    private static String loadedFor;
    private static Properties table = new Properties();

    public static String func_135052_a(String key, Object... args)
    {
        String value = table().getProperty(key);
        // A value whose format does not fit the arguments throws IllegalFormatException here,
        // while the game's I18n returns "Format error: " followed by the value.
        return value == null ? key : String.format(value, args);
    }

    private static Properties table()
    {
        String language = Minecraft.func_71410_x().field_71474_y.field_74363_ab;
        String key = language + Loader.instance().getActiveModList();

        if (!key.equals(loadedFor))
        {
            table = new Properties();
            for (ModContainer mod : Loader.instance().getActiveModList())
            {
                load("en_US", mod);
                load(language, mod);
            }
            loadedFor = key;
        }
        return table;
    }

    private static void load(String language, ModContainer mod)
    {
        InputStream in = I18n.class.getResourceAsStream("/assets/" + mod.getModId().toLowerCase() + "/lang/" + language + ".lang");
        if (in == null)
        {
            return;
        }
        try
        {
            table.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            in.close();
        }
        catch (IOException exception)
        {
            throw new RuntimeException(exception);
        }
    }
}
