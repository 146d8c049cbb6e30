package melbelor.worldselectionadvanced;

import java.util.List;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;

/**
 * Draws a tooltip at a fixed place. Each entry is "text\ncolour[\nfont]": the colour is decimal or
 * 0x hex, -1 draws a separator line; font U is the unicode font, S or none the standard one.
 */
public class GuiTooltip extends Gui
{
    private static final int LINE_HEIGHT = 10;
    private static final int SEPARATOR_HEIGHT = 4;
    private static final int BACKGROUND_COLOR = 0xF0100010;
    private static final int BORDER_COLOR = 0x505000FF;

    /**
     * Draws the entries in order from (left, top), moved as needed to stay on screen. An empty
     * list draws nothing. An entry without a "\n" colour part throws, as does a colour that
     * Integer.decode cannot read.
     */
    public void drawFixedTooltip(List<String> entries, int left, int top, int screenWidth, int screenHeight, FontRenderer font)
    {
        if (entries.isEmpty())
            return;

        int width = 0;
        int height = 0;
        for (String entry : entries)
        {
            String[] parts = entry.split("\n");
            if (Integer.decode(parts[1]) == -1)
            {
                height += SEPARATOR_HEIGHT;
            }
            else
            {
                // The unicode flag is set before measuring, since the width depends on the font.
                font.func_78264_a(parts.length > 2 && parts[2].equals("U"));
                width = Math.max(width, font.func_78256_a(parts[0]));
                height += LINE_HEIGHT;
            }
        }

        // Kept inside the screen, with room for the border
        int x = Math.max(4, Math.min(left, screenWidth - width - 4));
        // E.g. one 10-high line asked at y 239 on a 240-high screen lands at 240 - 10 - 4 = 226; a
        // 300-wide one asked at x 400 on a 427-wide screen lands at 123.
        int y = Math.max(4, Math.min(top, screenHeight - height - 4));

        this.func_73733_a(x - 3, y - 4, x + width + 3, y + height + 3, BACKGROUND_COLOR, BACKGROUND_COLOR);
        // Drawn over the background, one pixel in at top and bottom.
        this.func_73733_a(x - 3, y - 3, x + width + 3, y + height + 2, BORDER_COLOR, BORDER_COLOR);

        for (String entry : entries)
        {
            String[] parts = entry.split("\n");
            int color = Integer.decode(parts[1]);
            if (color == -1)
            {
                // A one-pixel line across the full width, inside the separator's 4-pixel step.
                this.func_73733_a(x, y + 1, x + width, y + 2, BORDER_COLOR, BORDER_COLOR);
                y += SEPARATOR_HEIGHT;
            }
            else
            {
                font.func_78264_a(parts.length > 2 && parts[2].equals("U"));
                font.func_78261_a(parts[0], x, y, color);
                y += LINE_HEIGHT;
            }
        }

        // Entries switch the font's unicode flag, so it is set back to the game's choice
        // afterwards.
        font.func_78264_a(WorldSelectionAdvanced.getMC().func_152349_b());
    }
}
