// Stand-in for Minecraft 1.7.10's save format over <game>/saves: lists the folders that hold a level.dat,
// deletes a world folder and reads a world's level.dat.
package net.minecraft.world.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.AnvilConverterException;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.WorldSettings;

public class SaveFormatOld implements ISaveFormat
{
    private final File savesDirectory;

    public SaveFormatOld(File savesDirectory)
    {
        this.savesDirectory = savesDirectory;
    }

    public List func_75799_b() throws AnvilConverterException
    {
        File[] folders = this.savesDirectory.listFiles();
        if (folders == null)
        {
            throw new AnvilConverterException("Unable to read or access folder where game worlds are saved!");
        }

        List list = new ArrayList();
        for (File folder : folders)
        {
            NBTTagCompound data = readData(folder);
            if (data != null)
            {
                list.add(new SaveFormatComparator(folder.getName(), data.func_74779_i("LevelName"), data.func_74763_f("LastPlayed"), data.func_74763_f("SizeOnDisk"),
                        WorldSettings.GameType.func_77146_a(data.func_74762_e("GameType")), false, data.func_74767_n("hardcore"), data.func_74767_n("allowCommands")));
            }
        }
        return list;
    }

    private static NBTTagCompound readData(File folder)
    {
        // No level.dat_old is tried when level.dat is missing or unreadable, unlike the game's
        // save format.
        File levelDat = new File(folder, "level.dat");
        if (!levelDat.isFile())
        {
            return null;
        }
        try
        {
            return CompressedStreamTools.func_74796_a(new FileInputStream(levelDat)).func_74775_l("Data");
        }
        catch (IOException exception)
        {
            return null;
        }
    }

    /**
     * Does nothing in this stub, while the game's Anvil format clears its cached region files.
     */
    public void func_75800_d()
    {
    }

    public boolean func_75802_e(String worldFolder)
    {
        // A missing folder gives false here and nothing is retried, while the game's returns true
        // for it and retries up to five times.
        return delete(new File(this.savesDirectory, worldFolder));
    }

    private static boolean delete(File file)
    {
        File[] children = file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                delete(child);
            }
        }
        return file.delete();
    }

    public boolean func_90033_f(String worldFolder)
    {
        return new File(this.savesDirectory, worldFolder).isDirectory();
    }

    public ISaveHandler func_75804_a(String worldFolder, boolean storePlayerData)
    {
        final NBTTagCompound data = readData(new File(this.savesDirectory, worldFolder));
        return new ISaveHandler()
        {
            public WorldInfo func_75757_d()
            {
                return data == null ? null : new WorldInfo(data);
            }

            public void func_75759_a()
            {
            }
        };
    }
}
