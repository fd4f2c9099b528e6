/*
 * Accumulates generated source line by line, prefixing four spaces per indent level and formatting
 * each line with MessageFormat. Each start method opens a block and indents, and its end method
 * dedents and closes it, so calls must be paired. startMethod also restarts the variable-name
 * counter.
 */
package jp.talveren.rpgplus.game.util.marshalling;

import java.text.MessageFormat;

public class CodeBuilder {

    private StringBuilder buffer = new StringBuilder();
    private int indentLevel;
    private int varCounter;


    public void indent() {
        indentLevel++;
    }

    public void dedent() {
        indentLevel--;
    }

    /**
     * Braces in line mark MessageFormat placeholders unless they are quoted, as in '{'. The method
     * returns this so calls can be chained.
     */
    public CodeBuilder addLine(String line, Object... args) {
        appendIndent();
        buffer.append(fragment(line, args)).append("\n");
        return this;
    }

    /**
     * After startMethod, newVar("v") returns v0, then v1.
     */
    public String newVar(String prefix) {
        return prefix + varCounter++;
    }

    public String fragment(String fragment, Object... args) {
        return MessageFormat.format(fragment, args);
    }

    /**
     * cond becomes part of the pattern, so its {n} placeholders are filled from args, and any
     * quotes or braces in it are read as format syntax.
     */
    public void startIf(String cond, Object... args) {
        addLine("if (" + cond + ") '{'", args);
        indent();
    }

    public CodeBuilder endIf() {
        dedent();
        addLine("}");
        return this;
    }

    public void startMethod(String retType, String name, String... args) {
        varCounter = 0;
        addLine("public {0} {1}({2}) '{'", retType, name, String.join(", ", args));
        indent();
    }

    public void endMethod() {
        dedent();
        addLine("}");
    }

    public void startForEach(String elemType, String name, String listName) {
        addLine("for ({0} {1} : {2}) '{'", elemType, name, listName);
        indent();
    }

    public CodeBuilder endForEach() {
        dedent();
        addLine("}");
        return this;
    }

    private void appendIndent() {
        // A zero or negative level writes no indentation.
        for (int i=0; i<indentLevel; i++) {
            buffer.append("    ");
        }
    }
}
