/*
 * Static helpers for ASM tree-API method bodies: they look up fields and methods in a ClassNode by
 * one or two candidate names plus a descriptor, and they locate instructions by index.
 * Instructions can be found by opcode and operand, by owner, name and descriptor, by a run of
 * opcodes, or by a template InsnList. The finders return an index into the method's instruction
 * list, and the editing and text methods take that index, so a typical caller finds a position
 * first and then replaces, removes, inserts or prints at it. The text helpers share one Textifier
 * held in a static field, which is created on first use and has its text buffer cleared on each
 * call.
 */
package melbelor.worldselectionadvanced.core;

import asmchecker.ASMUtils;

import com.google.common.collect.Lists;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.IincInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.LineNumberNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.MultiANewArrayInsnNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.objectweb.asm.util.Textifier;

public class InsnFinder
{
    private static Logger logger = LogManager.getLogger("InsnFinder");
    /**
     * Created lazily by getInsnText and reused by every later call; its text list is cleared
     * before each instruction is printed, so it holds at most one instruction's output between
     * calls.
     */
    private static Textifier textifier;

    /**
     * Only static helpers follow, so the class is never instantiated.
     */
    private InsnFinder() {
    }

    // =======================  ClassNode  ======================= //

    public static FieldNode getField(ClassNode clazz, String deobf, String obf, String desc)
    {
        // Scans the fields in declaration order and returns the first one that matches, so a
        // duplicate name and descriptor pair never reaches the caller twice.
        for (FieldNode field : clazz.fields)
        {
            // Either candidate name is accepted, but the descriptor must match exactly; a field
            // with a right name and a different type is skipped.
            if ((field.name.equals(obf) || field.name.equals(deobf)) && field.desc.equals(desc))
            {
                return field;
            }
        }

        // No match yields null rather than an exception, so callers must check the result before
        // using it.
        return null;
    }

    public static FieldNode getField(ClassNode clazz, String name, String desc)
    {
        for (FieldNode field : clazz.fields)
        {
            // Single-name form: the name and descriptor must both be equal, and the result is null
            // when nothing matches.
            if (field.name.equals(name) && field.desc.equals(desc))
            {
                return field;
            }
        }

        return null;
    }

    // Method matching
    public static MethodNode getMethod(ClassNode clazz, String deobf, String obf, String desc)
    {
        for (MethodNode method : clazz.methods)
        {
            // Same rule as getField: either name may match, the descriptor must be equal, and the
            // first such method in declaration order wins; overloads differ only by descriptor.
            if ((method.name.equals(obf) || method.name.equals(deobf)) && method.desc.equals(desc))
            {
                return method;
            }
        }

        return null;
    }

    // Method matching
    public static MethodNode getMethod(ClassNode clazz, String name, String desc)
    {
        for (MethodNode method : clazz.methods)
        {
            // The descriptor separates overloads with the same name; the result is null when none
            // matches.
            if (method.name.equals(name) && method.desc.equals(desc))
            {
                return method;
            }
        }

        return null;
    }

    // =======================  MethodNode  ======================= //

    // Method matching
    public static boolean methodEquals(MethodNode methodNode, String deobf, String obf, String desc)
    {
        // Applies to one MethodNode the same test that getMethod uses while scanning a class.
        if ((methodNode.name.equals(obf) || methodNode.name.equals(deobf)) && methodNode.desc.equals(desc))
            return true;
        else
            return false;
    }

    // Method matching
    public static boolean methodEquals(MethodNode methodNode, String name, String desc)
    {
        if (methodNode.name.equals(name) && methodNode.desc.equals(desc))
            return true;
        else
            return false;
    }

    // Instruction matching

    public static int findInsnNode(MethodNode method, int opcode)
    {
        // Finds the first instruction with this opcode, whatever its operand, scanning forward
        // from index 0.
        return findInsnNode(method, opcode, null, 0, 0);
    }

    public static int findInsnNode(MethodNode method, int opcode, int index, int start)
    {
        // The index-th opcode-only match, counted from start, using the sign rules of the
        // five-argument form.
        return findInsnNode(method, opcode, null, index, start);
    }

    public static int findInsnNode(MethodNode method, int opcode, Object object)
    {
        // The first instruction whose opcode and operand both match, scanning from the top.
        return findInsnNode(method, opcode, object, 0, 0);
    }

    // Can search reverse by negative index
    public static int findInsnNode(MethodNode method, int opcode, Object object, int index, int start)
    {
        // A non-negative index selects the index-th match (0 is the first) scanning forward from
        // start. A negative index selects a match counted back from the end (-1 is the last). The
        // result is the instruction's position, or -1 when there are too few matches.
        int size = method.instructions.size();

        // This test runs before start is adjusted, so a large negative start passes it and is
        // handled by the branches below.
        if (start >= size)
            return -1;

        if (index < 0)
        {
            // In reverse mode start is a distance from the end whatever its sign: with 10
            // instructions and start 2 or -2, the scan begins at position 7.
            if (start < 0)
                start = -start;

            // Reverse matches are numbered -1, -2, ..., so index -2 returns the second match found
            // while walking back from the last instruction.
            int count = -1;
            // When start is as large as size or larger, this loop does not run and the method
            // returns -1.
            for (int i = size - 1 - start; i >= 0; i--)
            {
                AbstractInsnNode node = method.instructions.get(i);

                if (checkInsn(node, opcode, object))
                {
                    if (count == index)
                        return i;

                    count--;
                }
            }
        }
        else
        {
            // A negative start counts back from the end: with 10 instructions, start -3 begins the
            // forward scan at position 7.
            if (start < 0)
                start = size + start;

            int count = 0;
            for (int i = start; i < size; i++)
            {
                AbstractInsnNode node = method.instructions.get(i);

                if (checkInsn(node, opcode, object))
                {
                    // Only matches at or after start are counted, so index 1 with start 5 returns
                    // the second match at position 5 or later.
                    if (count == index)
                        return i;

                    count++;
                }
            }
        }

        return -1;
    }

    protected static boolean checkInsn(AbstractInsnNode node, int opcode, Object object)
    {
        // Only the node types listed below can match; any other type returns false even when the
        // opcode agrees. ASM reports opcode -1 for labels, line numbers and frames, so the opcode
        // argument must be -1 to reach those branches. With no operand, every listed type but a
        // label matches on the opcode alone.
        if (node != null && node.getOpcode() == opcode)
        {
            if (node instanceof InsnNode)
            {
                // An operand given for a no-operand instruction makes the match fail, because
                // control falls through to the final false.
                if (object == null)
                    return true;
            }
            else if (node instanceof VarInsnNode)
            {
                VarInsnNode insnNode = (VarInsnNode) node;
                // For variable, int and line-number nodes the operand is an Integer, unboxed here.
                if (object == null || insnNode.var == (int) object)
                    return true;
            }
            else if (node instanceof IntInsnNode)
            {
                IntInsnNode insnNode = (IntInsnNode) node;
                if (object == null || insnNode.operand == (int) object)
                    return true;
            }
            else if (node instanceof JumpInsnNode)
            {
                JumpInsnNode insnNode = (JumpInsnNode) node;
                // Compares by reference, so the operand must be the very LabelNode object held in
                // this method's list, not an equal-looking copy.
                if (object == null || insnNode.label == (LabelNode) object)
                    return true;
            }
            else if (node instanceof TypeInsnNode)
            {
                TypeInsnNode insnNode = (TypeInsnNode) node;
                // For NEW, ANEWARRAY, CHECKCAST and INSTANCEOF the operand is the internal type
                // name, such as "java/lang/String".
                if (object == null || insnNode.desc.equals((String) object))
                    return true;
            }
            else if (node instanceof LabelNode)
            {
                // A label matches only when its toString text equals the operand, so a null
                // operand never matches a label.
                if (node.toString().equals(object))
                    return true;
            }
            else if (node instanceof LineNumberNode)
            {
                LineNumberNode insnNode = (LineNumberNode) node;
                // The line number is boxed to an Integer before equals runs, so the operand must
                // be an Integer; a Long of the same value does not match.
                if (object == null || object.equals(insnNode.line))
                    return true;
            }
            else if (node instanceof LdcInsnNode)
            {
                LdcInsnNode insnNode = (LdcInsnNode) node;
                // Constants are compared as formatted text, so an Integer 5 constant matches both
                // the operand 5 and the operand "5".
                if (object == null || String.format("%s", insnNode.cst).equals(String.format("%s", object)))
                    return true;
            }
        }

        return false;
    }

    public static int findInsnNode(MethodNode method, int opcode, String owner, String name, String desc)
    {
        // Wraps the single name into an array, so every overload runs through the names-array
        // search below.
        return findInsnNode(method, opcode, owner, new String[]{name}, desc, 0, 0);
    }

    // Can search reverse by negative index
    public static int findInsnNode(MethodNode method, int opcode, String owner, String name, String desc, int index, int start)
    {
        return findInsnNode(method, opcode, owner, new String[]{name}, desc, index, start);
    }

    public static int findInsnNode(MethodNode method, int opcode, String owner, String[] names, String desc)
    {
        return findInsnNode(method, opcode, owner, names, desc, 0, 0);
    }

    // Can search reverse by negative index
    public static int findInsnNode(MethodNode method, int opcode, String owner, String[] names, String desc, int index, int start)
    {
        // Same index and start rules as the opcode-and-operand finder; only the per-node test
        // differs.
        int size = method.instructions.size();

        if (start >= size)
            return -1;

        if (index < 0)
        {
            if (start < 0)
                start = -start;

            int count = -1;
            for (int i = size - 1 - start; i >= 0; i--)
            {
                AbstractInsnNode node = method.instructions.get(i);

                // Both method calls and field accesses are tested here, each by its opcode, owner,
                // any of the names, and descriptor.
                if (checkInsn(node, opcode, owner, names, desc))
                {
                    if (count == index)
                        return i;

                    count--;
                }
            }
        }
        else
        {
            if (start < 0)
                start = size + start;

            int count = 0;
            for (int i = start; i < size; i++)
            {
                AbstractInsnNode node = method.instructions.get(i);

                if (checkInsn(node, opcode, owner, names, desc))
                {
                    if (count == index)
                        return i;

                    count++;
                }
            }
        }

        return -1;
    }

    protected static boolean checkInsn(AbstractInsnNode node, int opcode, String owner, String[] names, String desc)
    {
        // The opcode must agree first, so the same call made with INVOKEVIRTUAL and with
        // INVOKESPECIAL are different matches.
        if (node.getOpcode() == opcode)
        {
            // The array is copied into a list for contains; a name that appears more than once in
            // the array does not change the result.
            ArrayList<String> validNames = Lists.newArrayList(names);

            if (node instanceof MethodInsnNode)
            {
                MethodInsnNode insnNode = (MethodInsnNode) node;
                // Owner and descriptor must be equal, while any listed name is accepted, which
                // lets one call match under either of several names.
                if (insnNode.owner.equals(owner) && validNames.contains(insnNode.name) && insnNode.desc.equals(desc))
                    return true;
            }
            else if (node instanceof FieldInsnNode)
            {
                FieldInsnNode insnNode = (FieldInsnNode) node;
                if (insnNode.owner.equals(owner) && validNames.contains(insnNode.name) && insnNode.desc.equals(desc))
                    return true;
            }
        }

        return false;
    }

    // Sequence matching

    public static int findInsnSeq(MethodNode method, int[] opcodes)
    {
        return findInsnSeq(method, opcodes, 0, 0);
    }

    public static int findInsnSeq(MethodNode method, int[] opcodes, int start)
    {
        return findInsnSeq(method, opcodes, 0, start);
    }

    // Can search reverse by negative index
    public static int findInsnSeq(MethodNode method, int[] opcodes, int index, int start)
    {
        // Compares opcodes only, so operands are ignored; labels, line numbers and frames report
        // -1 and must appear as -1 in the pattern to be matched.
        int numOpcodes = opcodes.length;
        int size = method.instructions.size();

        if (start >= size)
            return -1;

        if (index < 0)
        {
            if (start < 0)
                start = -start;

            int count = -1;
            for (int i = size - 1 - start; i >= 0; i--)
            {
                AbstractInsnNode node = method.instructions.get(i);

                // Only positions whose opcode equals the first pattern opcode are tried as the
                // start of a full match.
                if (node.getOpcode() == opcodes[0])
                {
                    // The whole pattern must fit: with 10 instructions and a 3-opcode pattern, a
                    // match can start at position 7 at the latest.
                    if (i <= size - numOpcodes)
                    {
                        boolean found = true;
                        for (int j = 1; j < numOpcodes; j++)
                        {
                            // The rest of the pattern is checked forward from i even in reverse
                            // mode, so reverse mode only changes the order in which start
                            // positions are counted.
                            node = method.instructions.get(i + j);

                            if (node.getOpcode() != opcodes[j])
                            {
                                found = false;
                                break;
                            }
                        }

                        if (found)
                        {
                            // The returned position is the first instruction of the matched run,
                            // in both directions.
                            if (count == index)
                                return i;

                            count--;
                        }
                    }
                }
            }
        }
        else
        {
            // A negative start counts back from the end, as in the single-instruction finder.
            if (start < 0)
                start = size + start;

            int count = 0;
            for (int i = start; i < size; i++)
            {
                AbstractInsnNode node =  method.instructions.get(i);

                if (node.getOpcode() == opcodes[0])
                {
                    if (i <= size - numOpcodes)
                    {
                        boolean found = true;
                        for (int j = 1; j < numOpcodes; j++)
                        {
                            node = method.instructions.get(i + j);

                            if (node.getOpcode() != opcodes[j])
                            {
                                found = false;
                                break;
                            }
                        }

                        if (found)
                        {
                            if (count == index)
                                return i;

                            count++;
                        }
                    }
                }
            }
        }

        return -1;
    }

    public static int findInsnSeq(MethodNode method, InsnList insns)
    {
        return findInsnSeq(method, insns, 0, 0);
    }

    public static int findInsnSeq(MethodNode method, InsnList insns, int start)
    {
        return findInsnSeq(method, insns, 0, start);
    }

    // Can search reverse by negative index
    public static int findInsnSeq(MethodNode method, InsnList insns, int index, int start)
    {
        // Each pattern node is compared with insnEquals, which also checks operands, unlike the
        // opcode-array form.
        int numInsns = insns.size();
        int size = method.instructions.size();

        if (start >= size)
            return -1;

        if (index < 0)
        {
            if (start < 0)
                start = -start;

            int count = -1;
            for (int i = size - 1 - start; i >= 0; i--)
            {
                // Checks the first template node before the size test, and the remaining nodes
                // only when the whole template fits.
                if (insnEquals(method, i, insns.get(0)))
                {
                    // With 10 instructions and a 4-node template, positions above 6 are rejected.
                    if (i <= size - numInsns)
                    {
                        boolean found = true;
                        for (int j = 1; j < numInsns; j++)
                        {
                            if (!insnEquals(method, i + j, insns.get(j)))
                            {
                                found = false;
                                break;
                            }
                        }

                        if (found)
                        {
                            if (count == index)
                                return i;

                            count--;
                        }
                    }
                }
            }
        }
        else
        {
            if (start < 0)
                start = size + start;

            int count = 0;
            for (int i = start; i < size; i++)
            {
                if (insnEquals(method, i, insns.get(0)))
                {
                    if (i <= size - numInsns)
                    {
                        boolean found = true;
                        for (int j = 1; j < numInsns; j++)
                        {
                            if (!insnEquals(method, i + j, insns.get(j)))
                            {
                                found = false;
                                break;
                            }
                        }

                        if (found)
                        {
                            if (count == index)
                                return i;

                            count++;
                        }
                    }
                }
            }
        }

        return -1;
    }

    protected static boolean insnEquals(MethodNode method, int index, AbstractInsnNode insn) {

        // Compares the method's node at index with a template node by opcode, node kind and the
        // operands that kind carries.
        AbstractInsnNode node = method.instructions.get(index);

        // The opcode and node kind are both checked before any cast below, so each cast pairs two
        // nodes of the same class.
        if (node == null || insn == null || node.getOpcode() != insn.getOpcode() || node.getType() != insn.getType())
            return false;
        else if (node instanceof InsnNode)
            return true;
        else if (node instanceof VarInsnNode)
        {
            VarInsnNode node2 = (VarInsnNode) node;
            VarInsnNode insn2 = (VarInsnNode) insn;

            return node2.var == insn2.var;
        }
        else if (node instanceof IntInsnNode)
        {
            IntInsnNode node2 = (IntInsnNode) node;
            IntInsnNode insn2 = (IntInsnNode) insn;

            return node2.operand == insn2.operand;
        }
        else if (node instanceof JumpInsnNode)
        {
            JumpInsnNode node2 = (JumpInsnNode) node;
            JumpInsnNode insn2 = (JumpInsnNode) insn;

            // Jumps match only when they target the same underlying Label object, so a template
            // built with fresh labels will not match existing jumps.
            return node2.label.getLabel() == insn2.label.getLabel();
        }
        else if (node instanceof TypeInsnNode)
        {
            TypeInsnNode node2 = (TypeInsnNode) node;
            TypeInsnNode insn2 = (TypeInsnNode) insn;

            return node2.desc.equals(insn2.desc);
        }
        else if (node instanceof LabelNode)
        {
            LabelNode node2 = (LabelNode) node;
            LabelNode insn2 = (LabelNode) insn;

            return node2.getLabel() == insn2.getLabel();
        }
        else if (node instanceof LineNumberNode)
        {
            LineNumberNode node2 = (LineNumberNode) node;
            LineNumberNode insn2 = (LineNumberNode) insn;

            return node2.line == insn2.line;
        }
        else if (node instanceof LdcInsnNode)
        {
            LdcInsnNode node2 = (LdcInsnNode) node;
            LdcInsnNode insn2 = (LdcInsnNode) insn;

            // Unlike checkInsn, constants are compared with equals, so an Integer 5 does not equal
            // a String "5" here.
            return node2.cst.equals(insn2.cst);
        }
        else if (node instanceof FieldInsnNode)
        {
            FieldInsnNode node2 = (FieldInsnNode) node;
            FieldInsnNode insn2 = (FieldInsnNode) insn;

            return node2.owner.equals(insn2.owner) && node2.name.equals(insn2.name) && node2.desc.equals(insn2.desc);
        }
        else if (node instanceof MethodInsnNode)
        {
            MethodInsnNode node2 = (MethodInsnNode) node;
            MethodInsnNode insn2 = (MethodInsnNode) insn;

            // The interface flag is part of the match, so the same owner, name and descriptor
            // called with a different itf flag does not match.
            return node2.owner.equals(insn2.owner) && node2.name.equals(insn2.name) && node2.desc.equals(insn2.desc) && node2.itf == insn2.itf;
        }
        else if (node instanceof IincInsnNode)
        {
            IincInsnNode node2 = (IincInsnNode) node;
            IincInsnNode insn2 = (IincInsnNode) insn;

            return node2.var == insn2.var && node2.incr == insn2.incr;
        }
        else if (node instanceof MultiANewArrayInsnNode)
        {
            MultiANewArrayInsnNode node2 = (MultiANewArrayInsnNode) node;
            MultiANewArrayInsnNode insn2 = (MultiANewArrayInsnNode) insn;

            return node2.desc.equals(insn2.desc) && node2.dims == insn2.dims;
        }
        else if (node instanceof FrameNode)
        {
            FrameNode node2 = (FrameNode) node;
            FrameNode insn2 = (FrameNode) insn;

            // Each frame kind is compared only on the parts that kind carries: full frames on
            // locals and stack, append on the added locals, chop on the removed count, same1 on
            // its one stack item.
            if (node2.type == Opcodes.F_NEW || node2.type == Opcodes.F_FULL)
                return node2.type == insn2.type && node2.local.size() == insn2.local.size() && Arrays.equals(node2.local.toArray(), insn2.local.toArray()) &&
                        node2.stack.size() == insn2.stack.size() && Arrays.equals(node2.stack.toArray(), insn2.stack.toArray());
            else if (node2.type == Opcodes.F_APPEND)
                return node2.type == insn2.type && node2.local.size() == insn2.local.size() && Arrays.equals(node2.local.toArray(), insn2.local.toArray());
            else if (node2.type == Opcodes.F_CHOP)
                return node2.type == insn2.type && node2.local.size() == insn2.local.size();
            else if (node2.type == Opcodes.F_SAME)
                return node2.type == insn2.type;
            else if (node2.type == Opcodes.F_SAME1)
                return node2.type == insn2.type && Arrays.equals(node2.stack.toArray(), insn2.stack.toArray());
        }
        else
        {
            // Any other node kind, such as a switch or invokedynamic, matches on opcode and kind
            // alone.
            return true;
        }
        // Reached only by a frame of a kind not listed above, which never matches.
        return false;
    }

    // =======================  Instruction Modification  ======================= //

    public static void set(MethodNode method, int index, AbstractInsnNode insn)
    {
        // Replaces the node at index with insn.
        method.instructions.set(method.instructions.get(index), insn);
    }

    public static void set(MethodNode method, int index, AbstractInsnNode... insns)
    {
        // Replaces consecutive nodes starting at index, one for each argument.
        int numInsns = insns.length;
        int size = method.instructions.size();

        for (int i = 0; i < numInsns; i++)
        {
            // Arguments that would land past the last instruction are dropped without an error;
            // with 10 instructions, index 8 and three nodes, only positions 8 and 9 are replaced.
            if (index + i < size)
                method.instructions.set(method.instructions.get(index + i), insns[i]);
        }
    }

    // Negative index counts from the end (-1 is the last element)
    public static void removeInsnNode(MethodNode method, int index)
    {
        int size = method.instructions.size();

        if (index < 0)
        {
            // A negative index is turned into a position: with 10 instructions, -1 gives 9, and
            // -11 gives -1, which is then ignored.
            index += size;
            if (index < 0)
                return;
        }

        if (index >= size)
            return;

        // An index outside the list removes nothing.
        method.instructions.remove(method.instructions.get(index));
    }

    // Negative index counts from the end (-1 is the last element)
    public static void removeInsnNodes(MethodNode method, int index, int count)
    {
        // A zero or negative count removes nothing.
        if (count <= 0)
            return;

        int size = method.instructions.size();

        if (index < 0)
        {
            index += size;
            if (index < 0)
                return;
        }

        // All or nothing: with 5 instructions, index -2 becomes 3, and a count of 3 would reach
        // position 5, so nothing is removed.
        if (index + count - 1 >= size)
            return;

        for (int i = 0; i < count; i++)
        {
            // The same position is removed each time because the following nodes shift down: index
            // 3 with count 2 removes the original positions 3 and 4.
            method.instructions.remove(method.instructions.get(index));
        }
    }

    public static void insertBefore(MethodNode method, int index, InsnList insns)
    {
        // The list is placed before the node at index; ASM moves the nodes out of insns, so insns
        // is empty afterwards and cannot be inserted again.
        method.instructions.insertBefore(method.instructions.get(index), insns);
    }

    public static void insertBefore(MethodNode method, int index, AbstractInsnNode insn)
    {
        method.instructions.insertBefore(method.instructions.get(index), insn);
    }

    public static void insert(MethodNode method, int index, InsnList insns)
    {
        // Unlike insertBefore, the list is placed after the node at index, and insns is emptied
        // the same way.
        method.instructions.insert(method.instructions.get(index), insns);
    }

    public static void insert(MethodNode method, int index, AbstractInsnNode insn)
    {
        method.instructions.insert(method.instructions.get(index), insn);
    }

    // Negative index counts from the end (-1 is the last element)
    public static AbstractInsnNode get(MethodNode method, int index)
    {
        // A null method is treated as an empty list, so it always yields null.
        int size = method == null ? 0 : method.instructions.size();

        if (method == null || index >= size)
            return null;

        // A negative index counts from the end, with the same conversion as removeInsnNode;
        // anything still out of range yields null.
        if (index < 0)
        {
            index += size;
            if (index < 0)
                return null;
        }

        return method.instructions.get(index);
    }

    // =======================  Instruction to Text  ======================= //

    public static String getClassMethodName(ClassNode node, MethodNode method)
    {
        if (node == null || method == null)
            return "??";

        // The package path is dropped: class "a/b/Foo" and method "run" give "Foo.run". A name
        // with no slash is kept whole, since lastIndexOf returns -1.
        return node.name.substring(node.name.lastIndexOf("/") + 1) + "." + method.name;
    }

    public static String getClassMethodName(ClassNode node, MethodNode method, int index)
    {
        if (node == null || method == null)
            return "??";

        // Same form with the instruction position appended, for example "Foo.run (12)".
        return node.name.substring(node.name.lastIndexOf("/") + 1) + "." + method.name + " (" + index + ")";
    }

    // Outputs Textifier text of instruction
    public static String getInsnText(AbstractInsnNode insn)
    {
        if (insn == null)
            return "";

        // Created on first use and then kept in the static field for every later call.
        if (textifier == null)
        {
            textifier = new Textifier();
        }
        // Clearing first leaves the buffer holding only this instruction's output, because the
        // visit below appends to it.
        textifier.text.clear();
        prepareInsnForText(insn);

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // Writes the buffered text, which carries a line break; trim removes it and any
        // surrounding spaces.
        textifier.print(pw);
        pw.flush();

        return sw.toString().trim();
    }

    // Outputs Textifier text of instruction
    public static String getInsnText(MethodNode method, int index)
    {
        // Returns an empty string for a null method or an index past the end; negative indexes are
        // not converted here.
        if (method == null || index >= method.instructions.size())
            return "";

        return getInsnText(method.instructions.get(index));
    }

    // Outputs Textifier text of instruction as well as the instruction opcode number
    public static String getInsnTextWithOpcode(MethodNode method, int index)
    {
        if (method == null || index >= method.instructions.size())
            return "??";

        // Gives the numeric opcode in brackets before the text, and -1 for labels, line numbers
        // and frames.
        return "[" + method.instructions.get(index).getOpcode() + "] " + getInsnText(method.instructions.get(index));
    }

    // Outputs ALOAD, ILOAD, etc texts of instruction opcode #
    public static String getOpcodeText(int opcode)
    {
        // Find the opcode description string in the array
        if (opcode >= 0 && opcode < Textifier.OPCODES.length)
            return Textifier.OPCODES[opcode];
        else
            return "";
    }

    // Outputs ALOAD, ILOAD, etc texts of instruction opcode #
    public static String getOpcodeText(MethodNode method, int index)
    {
        if (method == null || index >= method.instructions.size())
            return "";

        // Labels, line numbers and frames report -1, which falls outside the table and yields an
        // empty string.
        int opcode = method.instructions.get(index).getOpcode();

        // Find the opcode description string in the array
        if (opcode >= 0 && opcode < Textifier.OPCODES.length)
            return Textifier.OPCODES[opcode];
        else
            return "";
    }

    // Outputs instruction opcode #
    public static String getOpcode(MethodNode method, int index)
    {
        if (method == null || index >= method.instructions.size())
            return "??";

        int opcode = method.instructions.get(index).getOpcode();

        // Returned as decimal text; non-instruction nodes give "-1".
        return Integer.toString(opcode);
    }

    private static void prepareInsnForText(AbstractInsnNode node)
    {
        // Makes exactly one Textifier visit call that matches the node's class, so getInsnText
        // prints a single instruction.
        if (node instanceof InsnNode)
        {
            textifier.visitInsn(node.getOpcode());
        }
        else if (node instanceof VarInsnNode)
        {
            VarInsnNode insn = (VarInsnNode) node;
            textifier.visitVarInsn(node.getOpcode(), insn.var);
        }
        else if (node instanceof IntInsnNode)
        {
            IntInsnNode insn = (IntInsnNode) node;
            textifier.visitIntInsn(node.getOpcode(), insn.operand);
        }
        else if (node instanceof JumpInsnNode)
        {
            JumpInsnNode insn = (JumpInsnNode) node;
            // The Textifier works with Label objects, so each LabelNode is unwrapped before it is
            // passed on.
            textifier.visitJumpInsn(node.getOpcode(), insn.label.getLabel());
        }
        else if (node instanceof TypeInsnNode)
        {
            TypeInsnNode insn = (TypeInsnNode) node;
            textifier.visitTypeInsn(node.getOpcode(), insn.desc);
        }
        else if (node instanceof LabelNode)
        {
            LabelNode insn = (LabelNode) node;
            textifier.visitLabel(insn.getLabel());
        }
        else if (node instanceof LineNumberNode)
        {
            LineNumberNode insn = (LineNumberNode) node;
            textifier.visitLineNumber(insn.line, insn.start.getLabel());
        }
        else if (node instanceof LdcInsnNode)
        {
            LdcInsnNode insn = (LdcInsnNode) node;
            textifier.visitLdcInsn(insn.cst);
        }
        else if (node instanceof FieldInsnNode)
        {
            FieldInsnNode insn = (FieldInsnNode) node;
            textifier.visitFieldInsn(node.getOpcode(), insn.owner, insn.name, insn.desc);
        }
        else if (node instanceof MethodInsnNode)
        {
            MethodInsnNode insn = (MethodInsnNode) node;
            textifier.visitMethodInsn(node.getOpcode(), insn.owner, insn.name, insn.desc, insn.itf);
        }
        else if (node instanceof IincInsnNode)
        {
            IincInsnNode insn = (IincInsnNode) node;
            textifier.visitIincInsn(insn.var, insn.incr);
        }
        else if (node instanceof MultiANewArrayInsnNode)
        {
            MultiANewArrayInsnNode insn = (MultiANewArrayInsnNode) node;
            textifier.visitMultiANewArrayInsn(insn.desc, insn.dims);
        }
        else if (node instanceof FrameNode)
        {
            FrameNode insn = (FrameNode) node;

            // Passes only the parts each frame kind carries: chop passes just the number of
            // removed locals, and same passes nothing.
            if (insn.type == Opcodes.F_NEW || insn.type == Opcodes.F_FULL)
                textifier.visitFrame(insn.type, insn.local.size(), getFrameTypes(insn.local), insn.stack.size(), getFrameTypes(insn.stack));
            else if (insn.type == Opcodes.F_APPEND)
                textifier.visitFrame(insn.type, insn.local.size(), getFrameTypes(insn.local), 0, null);
            else if (insn.type == Opcodes.F_CHOP)
                textifier.visitFrame(insn.type, insn.local.size(), null, 0, null);
            else if (insn.type == Opcodes.F_SAME)
                textifier.visitFrame(insn.type, 0, null, 0, null);
            else if (insn.type == Opcodes.F_SAME1)
                textifier.visitFrame(insn.type, 0, null, 1, getFrameTypes(insn.stack));
        }
        else if (node != null)
        {
            // Other node kinds, such as switches and invokedynamic, are printed by opcode alone,
            // without their operands.
            textifier.visitInsn(node.getOpcode());
        }
    }

    // An uninitialized value is held as the LabelNode of its NEW, and the Textifier reads a Label.
    private static Object[] getFrameTypes(List<Object> types)
    {
        // toArray copies the list, so the frame's own list is left unchanged while its labels are
        // swapped out in the copy.
        Object[] array = types.toArray();
        for (int i = 0; i < array.length; i++)
        {
            if (array[i] instanceof LabelNode)
                array[i] = ((LabelNode) array[i]).getLabel();
        }
        return array;
    }

    // =======================  Other  ======================= //

    protected static void saveInsns(MethodNode method, String file)
    {
        // Does nothing without a method or without a non-empty file name.
        if (method == null || file == null || file.isEmpty())
            return;

        // Hands the instruction list, as turned into text by ASMUtils.printInsnList, and the file
        // name to ASMUtils.saveData.
        ASMUtils.saveData(ASMUtils.printInsnList(method.instructions), file);
    }
}
