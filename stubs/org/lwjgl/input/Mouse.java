// Stand-in for LWJGL 2's Mouse: whether the host holds the left button, as the list polls it.
package org.lwjgl.input;

public class Mouse
{
    private static boolean leftDown;

    public static boolean isButtonDown(int button)
    {
        return button == 0 && leftDown;
    }

    /** The host presses or lets go of the left button. */
    public static void setButtonDown(boolean isDown)
    {
        leftDown = isDown;
    }
}
