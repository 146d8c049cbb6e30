// Stand-in for Minecraft 1.7.10's GuiYesNo: a question with a yes (0) and a no (1) button that calls back.
package net.minecraft.client.gui;

/**
 * The game's screen draws the title and message; this stub draws neither.
 */
public class GuiYesNo extends GuiScreen
{
    protected GuiYesNoCallback field_146355_a;
    public final String title;
    public final String message;
    private final String yesText;
    private final String noText;
    protected int field_146357_i;

    public GuiYesNo(GuiYesNoCallback callback, String title, String message, String yesText, String noText, int id)
    {
        this.field_146355_a = callback;
        this.title = title;
        this.message = message;
        this.yesText = yesText;
        this.noText = noText;
        this.field_146357_i = id;
    }

    public void func_73866_w_()
    {
        this.field_146292_n.add(new GuiButton(0, this.field_146294_l / 2 - 155, this.field_146295_m / 6 + 96, 150, 20, this.yesText));
        this.field_146292_n.add(new GuiButton(1, this.field_146294_l / 2 - 155 + 160, this.field_146295_m / 6 + 96, 150, 20, this.noText));
    }

    protected void func_146284_a(GuiButton button)
    {
        this.field_146355_a.func_73878_a(button.field_146127_k == 0, this.field_146357_i);
    }
}
