// Stand-in for Minecraft 1.7.10's ISaveFormat: the members the mod calls.
package net.minecraft.world.storage;

import java.util.List;

import net.minecraft.client.AnvilConverterException;

public interface ISaveFormat
{
    ISaveHandler func_75804_a(String worldFolder, boolean storePlayerData);

    List func_75799_b() throws AnvilConverterException;

    void func_75800_d();

    boolean func_75802_e(String worldFolder);

    boolean func_90033_f(String worldFolder);
}
