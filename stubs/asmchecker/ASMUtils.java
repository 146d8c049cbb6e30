// Stand-in for the asmchecker tool: an instruction list as text (ASM's Textifier), and text written to a file.
package asmchecker;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.util.Textifier;
import org.objectweb.asm.util.TraceMethodVisitor;

public class ASMUtils
{
    public static String printInsnList(InsnList insns)
    {
        Textifier textifier = new Textifier();
        insns.accept(new TraceMethodVisitor(textifier));
        StringWriter text = new StringWriter();
        textifier.print(new PrintWriter(text));
        return text.toString();
    }

    public static void saveData(String text, String file)
    {
        try
        {
            Files.write(new File(file).toPath(), text.getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException exception)
        {
            throw new RuntimeException(exception);
        }
    }
}
