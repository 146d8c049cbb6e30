// Stand-in for Minecraft 1.7.10's AnvilConverterException: thrown when the saves folder can't be read.
package net.minecraft.client;

public class AnvilConverterException extends Exception
{
    public AnvilConverterException(String message)
    {
        super(message);
    }
}
