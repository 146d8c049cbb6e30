// Stand-in for FML 1.7.10's FMLCommonHandler: the client's saves folder.
package cpw.mods.fml.common;

import java.io.File;

import net.minecraft.client.Minecraft;

public class FMLCommonHandler
{
    private static final FMLCommonHandler instance = new FMLCommonHandler();

    public static FMLCommonHandler instance()
    {
        return instance;
    }

    public File getSavesDirectory()
    {
        return new File(Minecraft.func_71410_x().field_71412_D, "saves");
    }
}
