// Stand-in for Minecraft 1.7.10's NBTTagList over an adventure-nbt list.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;

public class NBTTagList
{
    private final ListBinaryTag tag;

    NBTTagList(ListBinaryTag tag)
    {
        this.tag = tag;
    }

    public int func_74745_c()
    {
        return this.tag.size();
    }

    public NBTTagCompound func_150305_b(int index)
    {
        return new NBTTagCompound(index >= 0 && index < this.tag.size() ? this.tag.getCompound(index) : CompoundBinaryTag.empty());
    }

    public double func_150309_d(int index)
    {
        return index >= 0 && index < this.tag.size() ? this.tag.getDouble(index) : 0.0D;
    }
}
