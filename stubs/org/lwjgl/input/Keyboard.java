// Stand-in for LWJGL 2's Keyboard: the keys the host holds down, and the key codes the mod uses.
package org.lwjgl.input;

import java.util.HashSet;
import java.util.Set;

public class Keyboard
{
    public static final int KEY_TAB = 15;
    public static final int KEY_LCONTROL = 29;
    public static final int KEY_LSHIFT = 42;
    public static final int KEY_RSHIFT = 54;
    public static final int KEY_RCONTROL = 157;
    private static final Set<Integer> down = new HashSet<Integer>();

    public static boolean isKeyDown(int key)
    {
        return down.contains(key);
    }

    /** The host holds a key down or lets it go. */
    public static void setKeyDown(int key, boolean isDown)
    {
        if (isDown)
        {
            down.add(key);
        }
        else
        {
            down.remove(key);
        }
    }
}
