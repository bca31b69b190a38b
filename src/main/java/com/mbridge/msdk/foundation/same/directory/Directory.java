/*
 * Nodes of a directory tree built top-down: addChild creates a node whose parent is this one and
 * appends it to the children.
 */
package com.mbridge.msdk.foundation.same.directory;

import java.util.ArrayList;
import java.util.List;

/** One directory of the tree: its name, type, parent and children. */
public final class Directory {
    private final DirectoryType type;
    private final String name;
    private final Directory parent;
    private final List<Directory> children = new ArrayList<>();

    public Directory(DirectoryType type, String name, Directory parent) {
        this.type = type;
        this.name = name;
        this.parent = parent;
    }

    public DirectoryType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Directory getParent() {
        return parent;
    }

    /**
     * Returns the live list, so changes made through it alter the tree without setting the child's
     * parent.
     */
    public List<Directory> getChildren() {
        return children;
    }

    public Directory addChild(DirectoryType type, String name) {
        Directory child = new Directory(type, name, this);
        children.add(child);
        return child;
    }
}
