/*
 * Checks InsnFinder's ASM helpers on two kinds of input: a method built node by node in
 * builtMethod, and the nested Sample class read back from its own compiled bytes. The tests cover
 * several areas: lookups of fields and methods by one or two names plus a descriptor; searches by
 * opcode, operand, owner, name, descriptor or instruction sequence; edits and reads at positive
 * and negative slots; and the text forms of instructions, including saving them to a file.
 * searchIndexRules fixes the index and start rules shared by the find overloads, by running each
 * one through assertIndexRules. Each test builds its own nodes, so no state passes between tests.
 */
package melbelor.worldselectionadvanced.core;

import static org.junit.jupiter.api.Assertions.*;
import static org.objectweb.asm.Opcodes.*;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.IntBinaryOperator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.*;

class InsnFinderTest
{
    /**
     * Descriptor for a method taking a String and returning void; the built INVOKEVIRTUAL and
     * every search or text check for it must use this same string.
     */
    private static final String CALL = "(Ljava/lang/String;)V";

    // Read from its .class bytes, as a transformer sees a class.
    static class Sample
    {
        /**
         * Descriptor I, so a lookup of count with J must give null.
         */
        int count;
        String name;

        int add(int value)
        {
            return count += value;
        }

        /**
         * javac compiles this to ALOAD 0, ILOAD 1, ILOAD 2, IMUL and then INVOKEVIRTUAL add(I)I,
         * the run that the last check of the search test depends on.
         */
        int add(int value, int times)
        {
            return add(value * times);
        }

        // Its frames hold the StringBuilder before its constructor runs.
        String make(boolean flag)
        {
            return new StringBuilder(flag ? "a" : "b").toString();
        }
    }

    private static ClassNode readSample() throws IOException
    {
        ClassNode clazz = new ClassNode();
        // The name is relative, so it resolves beside InsnFinderTest in the same package; javac
        // writes the nested class as InsnFinderTest$Sample.class.
        try (InputStream in = InsnFinderTest.class.getResourceAsStream("InsnFinderTest$Sample.class"))
        {
            // Flags 0 keep labels, line numbers and frames as written; EXPAND_FRAMES would turn
            // every frame into F_NEW, while insnsAsText expects FRAME FULL.
            new ClassReader(in).accept(clazz, 0);
        }
        return clazz;
    }

    //  0 L0  1 LINENUMBER 10  2 ILOAD 1  3 BIPUSH 100  4 IF_ICMPLT L1  5 GETSTATIC a/Owner.a
    //  6 LDC "text"  7 CHECKCAST  8 INVOKEVIRTUAL a/Owner.b  9 L1  10 FRAME SAME  11 ILOAD 2  12 IRETURN
    private static MethodNode builtMethod()
    {
        LabelNode start = new LabelNode();
        // end is the jump target and sits at slot 9, so a taken jump skips slots 5 to 8.
        LabelNode end = new LabelNode();
        MethodNode method = new MethodNode();
        method.instructions.add(list(start, new LineNumberNode(10, start),
                new VarInsnNode(ILOAD, 1), new IntInsnNode(BIPUSH, 100), new JumpInsnNode(IF_ICMPLT, end),
                new FieldInsnNode(GETSTATIC, "a/Owner", "a", "La/Owner;"), new LdcInsnNode("text"),
                new TypeInsnNode(CHECKCAST, "java/lang/String"), new MethodInsnNode(INVOKEVIRTUAL, "a/Owner", "b", CALL, false),
                end, new FrameNode(F_SAME, 0, null, 0, null), new VarInsnNode(ILOAD, 2), new InsnNode(IRETURN)));
        return method;
    }

    /**
     * Labels, line numbers and frames report opcode -1 here.
     */
    private static int[] opcodes(MethodNode method)
    {
        int[] opcodes = new int[method.instructions.size()];
        for (int i = 0; i < opcodes.length; i++)
        {
            opcodes[i] = method.instructions.get(i).getOpcode();
        }
        return opcodes;
    }

    /**
     * A node can be in one InsnList at a time, so every call needs fresh nodes.
     */
    private static InsnList list(AbstractInsnNode... nodes)
    {
        InsnList insns = new InsnList();
        for (AbstractInsnNode node : nodes)
        {
            insns.add(node);
        }
        return insns;
    }

    @Test
    void lookUpFieldsAndMethods() throws IOException
    {
        ClassNode clazz = readSample();

        assertEquals("name", InsnFinder.getField(clazz, "name", "Ljava/lang/String;").name);
        // With two names, either one may match: count is found whether it comes first or second
        // beside the unknown field_1.
        assertEquals("count", InsnFinder.getField(clazz, "count", "field_1", "I").name);
        assertEquals("count", InsnFinder.getField(clazz, "field_1", "count", "I").name);
        assertNull(InsnFinder.getField(clazz, "count", "J"));
        assertNull(InsnFinder.getField(clazz, "count", "field_1", "J"));

        MethodNode one = InsnFinder.getMethod(clazz, "add", "(I)I");
        MethodNode two = InsnFinder.getMethod(clazz, "func_2", "add", "(II)I");
        assertEquals("(I)I", one.desc);
        assertSame(one, InsnFinder.getMethod(clazz, "add", "func_2", "(I)I"));
        assertNull(InsnFinder.getMethod(clazz, "add", "(J)I"));
        assertNull(InsnFinder.getMethod(clazz, "add", "func_2", "(J)I"));

        assertTrue(InsnFinder.methodEquals(two, "add", "(II)I"));
        assertTrue(InsnFinder.methodEquals(two, "func_2", "add", "(II)I"));
        assertFalse(InsnFinder.methodEquals(two, "add", "(I)I"));
        assertFalse(InsnFinder.methodEquals(two, "func_2", "add", "(I)I"));
    }

    @Test
    void findInsnsByOperandOwnerAndPattern() throws IOException
    {
        MethodNode method = builtMethod();

        assertEquals(12, InsnFinder.findInsnNode(method, IRETURN));
        // ILOAD sits at slots 2 and 11; with no operand given, the first one wins.
        assertEquals(2, InsnFinder.findInsnNode(method, ILOAD));
        assertEquals(3, InsnFinder.findInsnNode(method, BIPUSH));
        assertEquals(4, InsnFinder.findInsnNode(method, IF_ICMPLT));
        assertEquals(6, InsnFinder.findInsnNode(method, LDC));
        assertEquals(7, InsnFinder.findInsnNode(method, CHECKCAST));
        // An int third argument is the operand, so only the ILOAD of local 2, at slot 11, fits.
        assertEquals(11, InsnFinder.findInsnNode(method, ILOAD, 2));
        assertEquals(3, InsnFinder.findInsnNode(method, BIPUSH, 100));
        // A jump's operand is its target LabelNode, compared as that very node: slot 9 matches,
        // but the fresh LabelNode below does not.
        assertEquals(4, InsnFinder.findInsnNode(method, IF_ICMPLT, method.instructions.get(9)));
        assertEquals(6, InsnFinder.findInsnNode(method, LDC, "text"));
        assertEquals(7, InsnFinder.findInsnNode(method, CHECKCAST, "java/lang/String"));
        assertEquals(-1, InsnFinder.findInsnNode(method, BIPUSH, 99));
        assertEquals(-1, InsnFinder.findInsnNode(method, LDC, "other"));
        assertEquals(-1, InsnFinder.findInsnNode(method, IF_ICMPLT, new LabelNode()));
        assertEquals(-1, InsnFinder.findInsnNode(method, CHECKCAST, "java/lang/Object"));
        // IRETURN carries no operand, so giving any operand for it finds nothing.
        assertEquals(-1, InsnFinder.findInsnNode(method, IRETURN, 1));

        assertEquals(5, InsnFinder.findInsnNode(method, GETSTATIC, "a/Owner", "a", "La/Owner;"));
        // From a name array any name may match: sendText fails and b succeeds at slot 8.
        assertEquals(8, InsnFinder.findInsnNode(method, INVOKEVIRTUAL, "a/Owner", new String[] {"sendText", "b"}, CALL));
        assertEquals(-1, InsnFinder.findInsnNode(method, INVOKEVIRTUAL, "a/Owner", "sendText", CALL));
        assertEquals(-1, InsnFinder.findInsnNode(method, INVOKEVIRTUAL, "a/Owner", "b", "()V"));

        assertEquals(2, InsnFinder.findInsnSeq(method, new int[] {ILOAD, BIPUSH, IF_ICMPLT}));
        // Only slot 11 has ILOAD followed directly by IRETURN, because the ILOAD at slot 2 is
        // followed by BIPUSH.
        assertEquals(11, InsnFinder.findInsnSeq(method, new int[] {ILOAD, IRETURN}, 1));

        // Pattern nodes are compared with their operands: GETSTATIC a/Owner.a and then LDC "text"
        // occupy slots 5 and 6.
        assertEquals(5, InsnFinder.findInsnSeq(method, list(new FieldInsnNode(GETSTATIC, "a/Owner", "a", "La/Owner;"), new LdcInsnNode("text"))));
        assertEquals(-1, InsnFinder.findInsnSeq(method, list(new VarInsnNode(ILOAD, 2)), 12));
        assertEquals(-1, InsnFinder.findInsnSeq(method, list(new LdcInsnNode("other"))));

        // The call to add(I)I inside the compiled add(II)I.
        ClassNode clazz = readSample();
        MethodNode compiled = InsnFinder.getMethod(clazz, "add", "(II)I");
        int call = InsnFinder.findInsnNode(compiled, INVOKEVIRTUAL, clazz.name, "add", "(I)I");
        // ILOAD, ILOAD, IMUL sit directly before the call, so the run starts three slots earlier.
        assertEquals(call - 3, InsnFinder.findInsnSeq(compiled, new int[] {ILOAD, ILOAD, IMUL}));
    }

    // Labels, line numbers and frames share opcode -1.
    @Test
    void findLineNumbersAndLabels()
    {
        MethodNode method = builtMethod();

        // Opcode -1 with an int matches a line number by its line, here LINENUMBER 10 at slot 1.
        assertEquals(1, InsnFinder.findInsnNode(method, -1, 10));
        // The pattern's LineNumberNode points at a fresh label yet still matches at slot 1, so
        // only the line is compared.
        assertEquals(1, InsnFinder.findInsnSeq(method, list(new LineNumberNode(10, new LabelNode()), new VarInsnNode(ILOAD, 1))));
        assertEquals(9, InsnFinder.findInsnNode(method, -1, method.instructions.get(9).toString()));
    }

    @Test
    void editInsns()
    {
        MethodNode method = new MethodNode();
        for (int opcode = ICONST_0; opcode <= ICONST_4; opcode++)
        {
            method.instructions.add(new InsnNode(opcode));
        }

        // set replaces in place: ICONST_1 at slot 1 becomes NOP.
        InsnFinder.set(method, 1, new InsnNode(NOP));
        // Starting at slot 3, POP and POP2 replace ICONST_3 and ICONST_4; DUP would fall at slot
        // 5, past the end of five, and is absent from the result.
        InsnFinder.set(method, 3, new InsnNode(POP), new InsnNode(POP2), new InsnNode(DUP));
        assertArrayEquals(new int[] {ICONST_0, NOP, ICONST_2, POP, POP2}, opcodes(method));

        // Slots 5 and -6 both lie outside five nodes and change nothing; -1 removes the last node,
        // POP2.
        InsnFinder.removeInsnNode(method, 5);
        InsnFinder.removeInsnNode(method, -6);
        InsnFinder.removeInsnNode(method, -1);
        assertArrayEquals(new int[] {ICONST_0, NOP, ICONST_2, POP}, opcodes(method));

        // (-3, 4) reaches past the end of four nodes and (-5, 1) starts before slot 0, so neither
        // call removes anything.
        InsnFinder.removeInsnNodes(method, -3, 4);
        InsnFinder.removeInsnNodes(method, -5, 1);
        assertEquals(4, method.instructions.size());
        // (-3, 2) takes out slots 1 and 2, which hold NOP and ICONST_2.
        InsnFinder.removeInsnNodes(method, -3, 2);
        assertArrayEquals(new int[] {ICONST_0, POP}, opcodes(method));

        InsnList moved = list(new InsnNode(ICONST_1), new InsnNode(ICONST_2));
        // The two constants go between ICONST_0 and POP, and the passed list is left empty.
        InsnFinder.insertBefore(method, 1, moved);
        assertEquals(0, moved.size());
        InsnFinder.insertBefore(method, 0, new InsnNode(NOP));
        // insert places nodes after the given slot: DUP goes after POP at slot 4, and ACONST_NULL
        // after NOP at slot 0.
        InsnFinder.insert(method, 4, list(new InsnNode(DUP)));
        InsnFinder.insert(method, 0, new InsnNode(ACONST_NULL));
        assertArrayEquals(new int[] {NOP, ACONST_NULL, ICONST_0, ICONST_1, ICONST_2, POP, DUP}, opcodes(method));

        assertEquals(ICONST_1, InsnFinder.get(method, 3).getOpcode());
        assertEquals(DUP, InsnFinder.get(method, -1).getOpcode());
        // -7 is slot 0 of seven nodes; -8 and 7 fall outside and give null, as a null method does.
        assertEquals(NOP, InsnFinder.get(method, -7).getOpcode());
        assertNull(InsnFinder.get(method, -8));
        assertNull(InsnFinder.get(method, 7));
        assertNull(InsnFinder.get(null, 0));
    }

    @Test
    void insnsAsText(@TempDir Path dir) throws IOException
    {
        MethodNode method = builtMethod();
        // A label prints as L plus a number, and the same text appears inside LINENUMBER and jump
        // lines.
        String label = InsnFinder.getInsnText(method, 0);

        assertTrue(label.matches("L\\d+"), label);
        assertEquals("LINENUMBER 10 " + label, InsnFinder.getInsnText(method, 1));
        assertEquals("IF_ICMPLT " + InsnFinder.getInsnText(method, 9), InsnFinder.getInsnText(method, 4));
        assertEquals("LDC \"text\"", InsnFinder.getInsnText(method, 6));
        assertEquals("INVOKEVIRTUAL a/Owner.b " + CALL, InsnFinder.getInsnText(method, 8));
        assertEquals("FRAME SAME", InsnFinder.getInsnText(method, 10));
        // Slot 13 is one past the thirteenth node and gives empty text.
        assertEquals("", InsnFinder.getInsnText(method, 13));

        assertEquals("ILOAD", InsnFinder.getOpcodeText(ILOAD));
        assertEquals("BIPUSH", InsnFinder.getOpcodeText(method, 3));
        assertEquals("", InsnFinder.getOpcodeText(method, 0));
        // The opcode comes back as a decimal string (ILOAD is 21, BIPUSH 16), and "??" marks a
        // slot out of range.
        assertEquals("21", InsnFinder.getOpcode(method, 2));
        assertEquals("??", InsnFinder.getOpcode(method, 13));
        assertEquals("[16] BIPUSH 100", InsnFinder.getInsnTextWithOpcode(method, 3));
        assertEquals("??", InsnFinder.getInsnTextWithOpcode(method, 13));

        ClassNode clazz = readSample();
        MethodNode add = InsnFinder.getMethod(clazz, "add", "(I)I");
        // The package part of clazz.name is dropped; the overload taking a number appends it in
        // parentheses.
        assertEquals("InsnFinderTest$Sample.add", InsnFinder.getClassMethodName(clazz, add));
        assertEquals("InsnFinderTest$Sample.add (4)", InsnFinder.getClassMethodName(clazz, add, 4));

        MethodNode make = InsnFinder.getMethod(clazz, "make", "(Z)Ljava/lang/String;");
        int frame = 0;
        // Walks to make's first FrameNode, at the join after the two ?: branches.
        while (!(make.instructions.get(frame) instanceof FrameNode))
            frame++;
        // ASM stands for an uninitialized value by the LabelNode placed before its NEW, so that
        // label's text names the StringBuilder.
        String created = InsnFinder.getInsnText(make, make.instructions.indexOf((LabelNode) ((FrameNode) make.instructions.get(frame)).stack.get(0)));
        // NEW then DUP leave two uninitialized references on the stack, and the locals are this
        // and the int flag; two stack entries need a FULL frame.
        String full = "FRAME FULL [" + clazz.name + " I] [" + created + " " + created + "]";
        assertEquals(full, InsnFinder.getInsnText(make, frame));
        assertEquals("[-1] " + full, InsnFinder.getInsnTextWithOpcode(make, frame));

        Path file = dir.resolve("update.txt");
        // Each node goes on its own indented line, so the lines are trimmed before they are
        // compared.
        InsnFinder.saveInsns(method, file.toString());
        List<String> lines = Files.readAllLines(file);
        assertEquals(13, lines.size());
        assertEquals("BIPUSH 100", lines.get(3).trim());
        assertEquals("IRETURN", lines.get(12).trim());

        // A null method writes no file.
        InsnFinder.saveInsns(null, dir.resolve("none.txt").toString());
        assertFalse(Files.exists(dir.resolve("none.txt")));
    }

    // Twelve instructions, four times ALOAD 0, GETFIELD a/Owner.c I, POP.
    @Test
    void searchIndexRules()
    {
        // ALOAD 0 lands at slots 0, 3, 6 and 9, GETFIELD at 1, 4, 7 and 10, and POP at 2, 5, 8 and
        // 11.
        MethodNode method = new MethodNode();
        for (int i = 0; i < 4; i++)
        {
            method.instructions.add(list(new VarInsnNode(ALOAD, 0), new FieldInsnNode(GETFIELD, "a/Owner", "c", "I"), new InsnNode(POP)));
        }

        assertIndexRules((i, s) -> InsnFinder.findInsnNode(method, POP, i, s), 2);
        assertIndexRules((i, s) -> InsnFinder.findInsnNode(method, ALOAD, 0, i, s), 0);
        assertIndexRules((i, s) -> InsnFinder.findInsnNode(method, GETFIELD, "a/Owner", "c", "I", i, s), 1);
        // A sequence is reported at its first node, so GETFIELD, POP matches at slot 1.
        assertIndexRules((i, s) -> InsnFinder.findInsnSeq(method, new int[] {GETFIELD, POP}, i, s), 1);
        assertIndexRules((i, s) -> InsnFinder.findInsnSeq(method, list(new VarInsnNode(ALOAD, 0), new FieldInsnNode(GETFIELD, "a/Owner", "c", "I")), i, s), 0);

        // No POP follows a POP, and nothing past the last POP is read.
        assertEquals(-1, InsnFinder.findInsnSeq(method, new int[] {POP, POP}, -1, 0));
        assertEquals(-1, InsnFinder.findInsnSeq(method, list(new InsnNode(POP), new InsnNode(POP)), -1, 0));
    }

    // find(index, start) has matches at first, first + 3, first + 6 and first + 9 in a list of 12.
    private static void assertIndexRules(IntBinaryOperator find, int first)
    {
        int third = first + 6;
        int last = first + 9;

        // Forward: the n-th match at or after start.
        assertEquals(first, find.applyAsInt(0, 0));
        // Index 2 is the third match; for POP that is slot 8.
        assertEquals(third, find.applyAsInt(2, 0));
        assertEquals(first + 3, find.applyAsInt(0, first + 3));
        // From first + 4 the remaining matches are first + 6 and first + 9, so index 1 gives the
        // last one.
        assertEquals(last, find.applyAsInt(1, first + 4));
        assertEquals(-1, find.applyAsInt(4, 0));

        // Backward: index -1 is the first match at or before size - 1 - start, whatever the sign of start.
        assertEquals(last, find.applyAsInt(-1, 0));
        // -3 counts three matches back from the end; for POP these are 11, 8 and 5.
        assertEquals(first + 3, find.applyAsInt(-3, 0));
        // With start 11 - third, the backward search begins at size - 1 - start = third, which
        // matches at once.
        assertEquals(third, find.applyAsInt(-1, 11 - third));
        assertEquals(third, find.applyAsInt(-1, third - 11));
        assertEquals(-1, find.applyAsInt(-5, 0));

        // Forward from a negative start counts from the end; a start past the end finds nothing.
        assertEquals(last, find.applyAsInt(0, last - 12));
        // For POP, last - 12 is -1, that is slot 11, which holds the last match, and no second
        // match follows it.
        assertEquals(-1, find.applyAsInt(1, last - 12));
        assertEquals(-1, find.applyAsInt(0, 12));
        // A backward search from 12 begins at size - 1 - 12 = -1, before the list, so nothing is
        // found.
        assertEquals(-1, find.applyAsInt(-1, 12));
    }
}
