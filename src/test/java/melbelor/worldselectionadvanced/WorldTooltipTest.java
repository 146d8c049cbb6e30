/*
 * Reads the details tooltip back from frames with the pointer on a row's icon. tip keeps only what
 * is printed after the Cancel button's label and strips the x of 80 from each line, leaving "y
 * colour [U] text". The tests cover the base lines from level.dat, the newer-version warning, day
 * and time from ticks, the B3M calendar date, and the mod groups built by comparing a world's
 * ModData.dat with the mods registered in the Loader. Ctrl, Shift and Tab are set through
 * Keyboard.setKeyDown and released again. The last test calls the shared GuiTooltip directly,
 * checking colours, separators, fonts and how a tooltip is kept inside the 427 x 240 screen.
 */
package melbelor.worldselectionadvanced;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cpw.mods.fml.common.Loader;
import net.kyori.adventure.nbt.BinaryTagTypes;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.DoubleBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;

import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

/** The details tooltip over a row's icon, and the warning for a world from a newer version. */
class WorldTooltipTest extends ScreenTestBase
{
    /**
     * §f turns the label white and §r resets before the value.
     */
    static final String TYPE = "ffcf00 \u00a7fType:\u00a7r ";
    static final String TIME = "ffcf00 \u00a7fTime:\u00a7r ";
    /**
     * Shown among the base details only when the world's ModData.dat lists Forge.
     */
    static final String FORGE = " U Minecraft Forge 10.13.4.1614";

    @Test
    void detailsTooltipIsDrawnOverTheIconOnly() throws Exception
    {
        world("w", level("Home", 1L).put("Version", version(17, "1.7.10")));
        start();

        // Without a data/ModData.dat the world gets no Forge or mod lines
        assertEquals(Arrays.asList("36 ffcf00 Home", "46 " + TYPE + "generator.default", "56 " + TIME + "6:00\u00a77,\u00a7f  Day:\u00a7r 1"), tip(0));
        // With the pointer on the row's text instead of its icon, nothing follows the Cancel
        // label.
        assertTrue(frame(TEXT_X, 46).endsWith(" gui.cancel\n"));
    }

    @Test
    void newerVersionIsRedAndWarnsInsteadOfTheDetails() throws Exception
    {
        world("future", level("Future", 1L).put("Version", version(18, "1.8")));
        start();

        String drawn = hoverIcon(0);
        // Version Id 18 is above the running game's, so the version turns red (§c).
        assertTrue(drawn.contains("115 58 808080 U gameMode.survival, Version: \u00a7c1.8\u00a7r\n"), drawn);
        // Instead of the details, the tooltip is a two-line red warning at x 102.
        assertTrue(drawn.endsWith(" gui.cancel\n102 34 ffffff \u00a7cWorld was saved in a newer version,\n102 44 ffffff \u00a7cloading this world could cause problems!\n"), drawn);
    }

    @Test
    void typeSeedTimeAndPositionFollowTheLevelData() throws Exception
    {
        ListBinaryTag pos = ListBinaryTag.builder(BinaryTagTypes.DOUBLE).add(DoubleBinaryTag.doubleBinaryTag(5.0))
                .add(DoubleBinaryTag.doubleBinaryTag(0.0)).add(DoubleBinaryTag.doubleBinaryTag(7.0)).build();
        // With no DayTime, Time 18000 plus the 6000 offset is 24000 ticks: 0:00 on day 2; the seed
        // -5 appears only while Shift is held.
        world("a", level("A", 1L).putString("generatorName", "custom").putLong("RandomSeed", -5L).putLong("Time", 18000L)
                .put("Player", CompoundBinaryTag.builder().put("Pos", pos).build()));
        start();

        List<String> details = Arrays.asList("36 ffcf00 A", "46 " + TYPE + "custom", "56 " + TIME + "0:00\u00a77,\u00a7f  Day:\u00a7r 2");
        assertEquals(details, tip(0));
        Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, true);
        assertEquals("46 " + TYPE + "custom\u00a77,\u00a7f  Seed:\u00a7r -5", tip(0).get(1));
        Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, false);
    }

    @Test
    void b3mDateNeedsTheModLoadedAndNotNewInTheWorld() throws Exception
    {
        // Registered for this test only; setUpGame clears the loader lists before each test.
        loadMod("B3M", "B3M", "1.0");
        // Day 1096: the first day of year 4
        mods(world("kept", level("Kept", 2L).putLong("Time", 1095L * 24000)), mod("B3M", "B3M", "1.0", true));
        // fresh has a ModData.dat without B3M, so there B3M counts as new and the plain day count
        // is kept.
        mods(world("fresh", level("Fresh", 1L)));
        start();

        // kept saved B3M as active, so its time line shows a date instead of a day.
        assertEquals("56 " + TIME + "6:00\u00a77,\u00a7f  Date:\u00a7r 1 January 0004", tip(0).get(2));
        assertEquals("56 " + TIME + "6:00\u00a77,\u00a7f  Day:\u00a7r 1", tip(1).get(2));
        // Changing field_74363_ab switches labels and month name to Russian; it is set back so
        // later frames are English.
        this.mc.field_71474_y.field_74363_ab = "ru_RU";
        assertEquals("56 ffcf00 \u00a7f\u0412\u0440\u0435\u043c\u044f:\u00a7r 6:00\u00a77,\u00a7f  \u0414\u0430\u0442\u0430:\u00a7r 1 \u044f\u043d\u0432\u0430\u0440\u044f 0004",
                tip(0).get(2));
        this.mc.field_71474_y.field_74363_ab = "en_US";
        // With B3M gone from both loader lists, kept falls back to the day count 1095 + 1 = 1096.
        Loader.instance().getIndexedModList().remove("B3M");
        Loader.instance().getActiveModList().removeIf(mod -> mod.getModId().equals("B3M"));
        assertEquals("56 " + TIME + "6:00\u00a77,\u00a7f  Day:\u00a7r 1096", tip(0).get(2));
    }

    @Test
    void modGroupsShowWithCtrlAndActiveModsWithTabWhenHidden() throws Exception
    {
        loadMod("fresh", "Fresh", "0.1");
        loadMod("old", "Old", "2.0");
        loadMod("up", "Up", "1.0");
        loadMod("back", "Back", "1.0");
        // Against the loaded mods, gone is missing, old's saved 2.1 above 2.0 is outdated, up's
        // 1.0.beta3 below 1.0 is upgraded, back saved inactive is reactivated, and fresh, not
        // saved at all, is new.
        mods(world("w", level("W", 1L)), mod("mcp", "Minecraft Coder Pack", "9.00", true), mod("Forge", "Minecraft Forge", "10.13.4.1614", true),
                mod("gone", "Gone", "3.0", true), mod("old", "Old", "2.1", true), mod("up", "Up", "1.0.beta3", true), mod("back", "Back", "1.0", false),
                mod(WorldSelectionAdvanced.MODID, "World Selection Advanced", "1.0", true));
        // hideActiveMods keeps the Active group out of the tooltip until Tab is held.
        start("general.hideActiveMods=true");

        List<String> details = Arrays.asList("36 ffcf00 W", "46 " + TYPE + "generator.default", "56 " + TIME + "6:00\u00a77,\u00a7f  Day:\u00a7r 1",
                "66 7f7fff" + FORGE);
        assertEquals(details, tip(0));
        Keyboard.setKeyDown(Keyboard.KEY_LCONTROL, true);
        List<String> groups = new ArrayList<String>(details);
        // Each 14-pixel step before a heading is a 10-pixel line plus a 4-pixel separator; mods
        // follow their heading in their status colour.
        groups.addAll(Arrays.asList("80 ffcf00 U \u00a7lMods\u00a7r", "94 ffcf00 New:", "104 00ff00 U Fresh 0.1", "118 ffcf00 Missing:", "128 ff0000 U Gone 3.0",
                "142 ffcf00 Outdated:", "152 ff7f00 U Old 2.1 -> 2.0", "166 ffcf00 Upgraded:", "176 ffff00 U Up 1.0.beta3 -> 1.0",
                "190 ffcf00 Reactivated:", "200 00cfff U Back 1.0"));
        assertEquals(groups, tip(0));
        Keyboard.setKeyDown(Keyboard.KEY_TAB, true);
        // Only World Selection Advanced is listed as active: mcp and Forge stay out of the groups.
        groups.addAll(Arrays.asList("214 ffcf00 Active:", "224 ffffff U World Selection Advanced 1.0"));
        assertEquals(groups, tip(0));
        Keyboard.setKeyDown(Keyboard.KEY_LCONTROL, false);
        // Releasing Ctrl hides every group, even with Tab still held.
        assertEquals(details, tip(0));
        Keyboard.setKeyDown(Keyboard.KEY_TAB, false);
    }

    @Test
    void savedModVersionsAreComparedWithTheLoadedOnes() throws Exception
    {
        // The loaded versions use a v prefix and the separators - and _; the saved ones use dots.
        loadMod("a", "A", "v1.2-3");
        loadMod("b", "B", "1.0");
        loadMod("c", "C", "2.0_pre2");
        mods(world("same", level("Same", 3L)), mod("a", "A", "1.2.3", true), mod("b", "B", "1.0.0", true), mod("c", "C", "2.0.pre2", true));
        mods(world("newer", level("Newer", 2L)), mod("a", "A", "1.2.4", true), mod("b", "B", "1.0.alpha1", true), mod("c", "C", "2.0", true));
        mods(world("older", level("Older", 1L)), mod("a", "A", "1.2.2", true), mod("b", "B", "1.0.1", true), mod("c", "C", "2.0.pre1", true),
                mod("Forge", "Minecraft Forge", "10.13.2.1291", true));
        start("general.showMods=true");

        List<String> same = tip(0);
        // v1.2-3 matches 1.2.3 and 1.0 matches 1.0.0, so these count as active.
        assertEquals("Active:", group(same, "ffffff U A 1.2.3"));
        assertEquals("Active:", group(same, "ffffff U B 1.0.0"));
        assertEquals("Active:", group(same, "ffffff U C 2.0.pre2"));
        List<String> newer = tip(1);
        // A release sorts above its pre versions: saved 2.0 against loaded 2.0_pre2 is outdated,
        // while 1.0.alpha1 against 1.0 is upgraded.
        assertEquals("Outdated:", group(newer, "ff7f00 U A 1.2.4 -> v1.2-3"));
        assertEquals("Upgraded:", group(newer, "ffff00 U B 1.0.alpha1 -> 1.0"));
        assertEquals("Outdated:", group(newer, "ff7f00 U C 2.0 -> 2.0_pre2"));
        List<String> older = tip(2);
        assertEquals("Upgraded:", group(older, "ffff00 U A 1.2.2 -> v1.2-3"));
        assertEquals("Outdated:", group(older, "ff7f00 U B 1.0.1 -> 1.0"));
        assertEquals("Upgraded:", group(older, "ffff00 U C 2.0.pre1 -> 2.0_pre2"));
        // Saved Forge 10.13.2.1291 is below the loaded 10.13.4.1614, so the Forge line turns
        // yellow.
        assertEquals("66 ffff00" + FORGE, older.get(3));
        assertFalse(Arrays.asList(same, newer, older).toString().matches("(?s).*(Minecraft Coder Pack|Forge Mod Loader|Forge 10\\.13\\.2).*"));
    }

    @Test
    void rendererDrawsEachEntryInItsColourAndFontInsideTheScreen()
    {
        // 16711680 is 0xFF0000 in decimal; the " \n-1" separator prints no text but takes 4
        // pixels, so Hex lands at 20 + 10 + 4 = 34.
        assertEquals("10 20 ff0000 Red\n10 34 00ff00 U Hex\n", draw(Arrays.asList("Red\n16711680", " \n-1", "Hex\n0x00FF00\nU"), 10, 20));
        assertFalse(this.mc.field_71466_p.func_82883_a());
        // Drawing ends by resetting the font from the game's func_152349_b, which this setting
        // turns true, as the next assert finds.
        this.mc.field_71474_y.field_151455_aw = true;
        String longText = new String(new char[50]).replace('\0', 'x');
        // 50 characters are 300 pixels wide here, so x clamps to 427 - 300 - 4 = 123 and y to 240
        // - 10 - 4 = 226.
        assertEquals("123 226 ffcf00 " + longText + "\n", draw(Arrays.asList(longText + "\n0xFFCF00\nS"), 400, 239));
        assertTrue(this.mc.field_71466_p.func_82883_a());
    }

    /** The tooltip of a frame with the pointer over the icon of a row, as "y colour [U] text" lines at x 80. */
    List<String> tip(int row)
    {
        String drawn = hoverIcon(row);
        // The 12 characters skipped are " gui.cancel\n" itself.
        List<String> lines = new ArrayList<String>();
        // The tooltip is drawn last, after the buttons
        for (String line : drawn.substring(drawn.indexOf(" gui.cancel\n") + 12).split("\n"))
        {
            // Every tooltip in these tests is drawn at x 80; any other x means something else was
            // printed after the buttons.
            assertTrue(line.startsWith("80 "), drawn);
            lines.add(line.substring(3));
        }
        return lines;
    }

    /** The heading of the mod group that holds this "colour U text" line. */
    static String group(List<String> tip, String entry)
    {
        // Searches backwards from the last line, so the entry's last occurrence is found.
        int i = tip.size() - 1;
        // Comparing after the first space drops the y from each line.
        while (i >= 0 && !tip.get(i).substring(tip.get(i).indexOf(' ') + 1).equals(entry))
        {
            i--;
        }
        assertTrue(i >= 0, entry + " in " + tip);
        // A heading is ffcf00 text ending in a colon without §, which skips the bold §lMods§r
        // title; for "ff0000 U Gone 3.0" this stops at "Missing:".
        while (!tip.get(i).matches("\\d+ ffcf00 [^\u00a7]*:"))
        {
            i--;
        }
        return tip.get(i).substring(tip.get(i).indexOf("ffcf00 ") + 7);
    }

    String draw(List<String> entries, int left, int top)
    {
        // 427 x 240 is the scaled size of the 854 x 480 game at scale 2.
        return drawn(() -> WorldSelectionAdvanced.getTooltip().drawFixedTooltip(entries, left, top, 427, 240, this.mc.field_71466_p));
    }
}
