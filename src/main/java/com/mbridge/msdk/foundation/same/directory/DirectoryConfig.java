package com.mbridge.msdk.foundation.same.directory;

import java.util.List;

/** A directory tree under a root path: subclasses list the top-level directories. */
public abstract class DirectoryConfig {
    private final String rootDirectory;

    protected DirectoryConfig(String rootDirectory) {
        this.rootDirectory = rootDirectory;
    }

    public abstract List<Directory> getDirectories();

    /** The root (named by its absolute path) with the listed directories as its children. */
    public final Directory getRootDirectory() {
        Directory root = new Directory(DirectoryType.ROOT, rootDirectory, null);
        for (Directory d : getDirectories()) {
            Directory copy = root.addChild(d.getType(), d.getName());
            copyChildren(d, copy);
        }
        return root;
    }

    private static void copyChildren(Directory from, Directory to) {
        for (Directory c : from.getChildren()) copyChildren(c, to.addChild(c.getType(), c.getName()));
    }

    protected final Directory addDirectory(List<Directory> list, DirectoryType type, String name) {
        Directory d = new Directory(type, name, null);
        list.add(d);
        return d;
    }
}
