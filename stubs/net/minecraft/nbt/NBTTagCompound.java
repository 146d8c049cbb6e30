// Stand-in for Minecraft 1.7.10's NBTTagCompound over an adventure-nbt compound: missing or mistyped
// entries read as 0, false, "" or empty, as the game's do.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.kyori.adventure.nbt.NumberBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;

public class NBTTagCompound
{
    private final CompoundBinaryTag tag;

    public NBTTagCompound(CompoundBinaryTag tag)
    {
        this.tag = tag;
    }

    /** Type 99 is any number. */
    public boolean func_150297_b(String key, int type)
    {
        BinaryTag value = this.tag.get(key);
        return value != null && (value.type().id() == type || type == 99 && value instanceof NumberBinaryTag);
    }

    public NBTTagCompound func_74775_l(String key)
    {
        return new NBTTagCompound(this.tag.getCompound(key));
    }

    public NBTTagList func_150295_c(String key, int type)
    {
        BinaryTag value = this.tag.get(key);
        if (!(value instanceof ListBinaryTag) || ((ListBinaryTag)value).size() > 0 && ((ListBinaryTag)value).elementType().id() != type)
        {
            return new NBTTagList(ListBinaryTag.empty());
        }
        return new NBTTagList((ListBinaryTag)value);
    }

    public boolean func_74767_n(String key)
    {
        // The whole number is read here, so an int of 256 gives true, while the game's reads only
        // the low byte and gives false.
        return this.func_74763_f(key) != 0;
    }

    public int func_74762_e(String key)
    {
        return (int)this.func_74763_f(key);
    }

    public long func_74763_f(String key)
    {
        BinaryTag value = this.tag.get(key);
        return value instanceof NumberBinaryTag ? ((NumberBinaryTag)value).longValue() : 0L;
    }

    public String func_74779_i(String key)
    {
        BinaryTag value = this.tag.get(key);
        return value instanceof StringBinaryTag ? ((StringBinaryTag)value).value() : "";
    }
}
