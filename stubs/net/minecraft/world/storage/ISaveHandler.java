// Stand-in for Minecraft 1.7.10's ISaveHandler: the members the mod calls.
package net.minecraft.world.storage;

public interface ISaveHandler
{
    WorldInfo func_75757_d();

    void func_75759_a();
}
