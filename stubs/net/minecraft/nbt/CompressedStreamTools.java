// Stand-in for Minecraft 1.7.10's CompressedStreamTools: reads gzipped NBT through adventure-nbt.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.InputStream;

import net.kyori.adventure.nbt.BinaryTagIO;

public class CompressedStreamTools
{
    public static NBTTagCompound func_74796_a(InputStream input) throws IOException
    {
        try
        {
            return new NBTTagCompound(BinaryTagIO.unlimitedReader().read(input, BinaryTagIO.Compression.GZIP));
        }
        finally
        {
            input.close();
        }
    }
}
