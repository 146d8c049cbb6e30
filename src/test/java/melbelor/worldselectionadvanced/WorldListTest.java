/*
 * Checks the replacement list as it opens: the rows' text taken from each level.dat and their
 * order, the error screen when saves is missing, the textures a row binds, the font of the
 * game-mode line, and how the config lines become the mod's static settings. Frames are compared
 * line by line as the font renderer prints them, "x y colour [U] text", with translation keys such
 * as gameMode.survival shown as keys.
 */
package melbelor.worldselectionadvanced;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import net.kyori.adventure.nbt.BinaryTagTypes;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.DoubleBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.minecraft.client.gui.GuiErrorScreen;
import net.minecraft.util.ResourceLocation;

import org.junit.jupiter.api.Test;

/** The list as it opens, the data of each world, the unicode game-mode line, the settings. */
class WorldListTest extends ScreenTestBase
{
    @Test
    void openShowsTheWorldsNewestFirst() throws Exception
    {
        world("old", level("Old Days", 1000L).putInt("GameType", 1).putBoolean("hardcore", true).put("Version", version(17, "1.7.10")));
        // An empty LevelName falls back to selectWorld.world and the row number.
        world("new", level("", 3000L).putBoolean("allowCommands", true));
        start();

        assertTrue(this.mc.field_71462_r instanceof GuiWorldSelection);
        String[] lines = frame(0, 0).split("\n");
        // The expected date is formatted with the same pattern in the default time zone, so the
        // run's zone does not matter.
        SimpleDateFormat dates = new SimpleDateFormat("d/M/yyyy H:mm");
        assertEquals("115 37 ffffff selectWorld.world 1", lines[0]);
        assertEquals("115 48 808080 new (" + dates.format(new Date(3000L)) + ")", lines[1]);
        // allowCommands adds Cheats, and a level without a Version tag reads unknown.
        assertEquals("115 58 808080 U gameMode.survival, Cheats, Version: unknown", lines[2]);
        assertEquals("115 73 ffffff Old Days", lines[3]);
        assertEquals("115 84 808080 old (" + dates.format(new Date(1000L)) + ")", lines[4]);
        // hardcore wins over GameType 1 and is shown in red (§4), reset by §r before the version.
        assertEquals("115 94 808080 U \u00a74gameMode.hardcore\u00a7r, Version: 1.7.10", lines[5]);
    }

    @Test
    void openWithoutAReadableSavesFolderShowsTheErrorScreen() throws Exception
    {
        // Removes the empty saves folder made by setUpGame, so there is nothing to list.
        new File(this.gameDir, "saves").delete();
        start();

        assertTrue(this.mc.field_71462_r instanceof GuiErrorScreen);
        assertEquals("Unable to load worlds", ((GuiErrorScreen)this.mc.field_71462_r).title);
    }

    @Test
    void worldDataIsReadFromLevelDatAndTheIconOnlyAt64Pixels() throws Exception
    {
        ListBinaryTag pos = ListBinaryTag.builder(BinaryTagTypes.DOUBLE).add(DoubleBinaryTag.doubleBinaryTag(1.5))
                .add(DoubleBinaryTag.doubleBinaryTag(70.0)).add(DoubleBinaryTag.doubleBinaryTag(-3.2)).build();
        // DayTime 6500 is used rather than Time: 6500 + 6000 ticks is 12:30 on day 1; Pos -3.2
        // must show as -3, so coordinates are cut toward zero.
        icon(world("big", level("Big", 2000L).put("Version", version(17, "1.7.10")).putString("generatorName", "FLAT").putLong("RandomSeed", 42L)
                .putLong("Time", 99999L).putLong("DayTime", 6500L).put("Player", CompoundBinaryTag.builder().put("Pos", pos).build())), 64);
        icon(world("small", level("Small", 1000L)), 32);
        start("general.showSeed=true");
        // Drops the binds made by start, so only the hover frame's textures remain.
        this.mc.func_110434_K().bound.clear();

        String drawn = hoverIcon(0);
        assertTrue(drawn.contains(" U gameMode.survival, Version: 1.7.10\n"), drawn);
        assertTrue(drawn.contains(" \u00a7fType:\u00a7r generator.flat\u00a77,\u00a7f  Seed:\u00a7r 42\n"), drawn);
        assertTrue(drawn.contains(" \u00a7fTime:\u00a7r 12:30\u00a77,\u00a7f  Day:\u00a7r 1\n"), drawn);
        assertTrue(drawn.contains(" \u00a7fX\u00a7r 1\u00a7f  Z\u00a7r -3\u00a7f  Y\u00a7r 70\n"), drawn);
        // small's 32-pixel icon gets no texture of its own; its row binds unknown_server.
        assertEquals(Arrays.asList(new ResourceLocation("worlds/big/icon"), new ResourceLocation("worldselectionadvanced:textures/world_selection.png"),
                new ResourceLocation("worldselectionadvanced:textures/unknown_server.png")), this.mc.func_110434_K().bound);
    }

    @Test
    void gameModeLineIsDrawnInTheUnicodeFontAtEvenScales() throws Exception
    {
        world("w", level("W", 1L));
        start();

        // U marks the unicode font; with field_74335_Z set to 1 the same line is drawn in the
        // standard font.
        assertTrue(frame(0, 0).contains("115 58 808080 U gameMode.survival"));
        // The font's own unicode flag stays off, so the switch for this line is undone after
        // drawing it.
        assertFalse(this.mc.field_71466_p.func_82883_a());
        this.mc.field_71474_y.field_74335_Z = 1;
        assertTrue(frame(0, 0).contains("115 58 808080 gameMode.survival"));
    }

    @Test
    void settingsAreReadFromTheConfigFile() throws Exception
    {
        start("general.showSeed=true", "general.hideActiveMods=true");

        assertTrue(WorldSelectionAdvanced.showSeed);
        assertFalse(WorldSelectionAdvanced.showMods);
        assertTrue(WorldSelectionAdvanced.hideActiveMods);
        String saved = new String(Files.readAllBytes(new File(this.gameDir, "config/worldselectionadvanced.cfg").toPath()), "UTF-8");
        // The key missing from the file is written back with its default.
        assertTrue(saved.contains("general.showMods=false"), saved);
    }
}
