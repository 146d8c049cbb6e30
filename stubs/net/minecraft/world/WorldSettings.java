// Stand-in for Minecraft 1.7.10's WorldSettings: only its GameType enum.
package net.minecraft.world;

public final class WorldSettings
{
    public static enum GameType
    {
        NOT_SET(-1),
        SURVIVAL(0),
        CREATIVE(1),
        ADVENTURE(2);

        private final int id;

        GameType(int id)
        {
            this.id = id;
        }

        public int func_77148_a()
        {
            return this.id;
        }

        public static GameType func_77146_a(int id)
        {
            for (GameType type : values())
            {
                if (type.id == id)
                {
                    return type;
                }
            }
            return SURVIVAL;
        }
    }
}
