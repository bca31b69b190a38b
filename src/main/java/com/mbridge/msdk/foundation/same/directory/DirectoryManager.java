/*
 * Keeps a process-wide registry that maps each directory type to a folder created on disk. init
 * stores the first configuration; prepare then walks that configuration's tree from the root,
 * creating each folder and recording a type-to-File entry. The static getPath and getDirectory
 * look folders up by type. init must run before getInstance returns anything, and prepare must run
 * before any lookup finds an entry.
 */
package com.mbridge.msdk.foundation.same.directory;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.tools.ConnectionUtils;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import strings.StringDecoder;

public final class DirectoryManager {
   private static DirectoryManager instance;
   private DirectoryConfig config;
   /**
    * Filled in creation order by createDirectory; a parent's entry is always added before its
    * children are visited.
    */
   private ArrayList<DirectoryManager.DirectoryEntry> entries;

   private DirectoryManager(DirectoryConfig config) {
      this.config = config;
      this.entries = new ArrayList<>();
   }

   public static String getPath(DirectoryType type) {
      File dir = getDirectory(type);
      return dir != null ? dir.getAbsolutePath() : null;
   }

   public static File getDirectory(DirectoryType type) {
      try {
         // Linear search that returns the first entry of the type. It returns null when there is
         // no manager, nothing has been prepared, no type matches, or an error was logged.
         if (getInstance() != null && getInstance().entries != null && getInstance().entries.size() > 0) {
            for (DirectoryManager.DirectoryEntry entry : getInstance().entries) {
               if (entry.type.equals(type)) {
                  return entry.dir;
               }
            }
         }
      } catch (Throwable e) {
         Logger2.error(StringDecoder.decode("", ""), e.getMessage(), e);
      }

      return null;
   }

   public static synchronized DirectoryManager getInstance() {
      // Only init creates the singleton, so this method returns null until init has run.
      if (instance == null && SdkController.getInstance().getContext() != null) {
         ConnectionUtils.init(SdkController.getInstance().getContext());
      }

      if (instance == null) {
         StringDecoder.decode("", "");
         StringDecoder.decode("", "");
      }

      return instance;
   }

   public final boolean prepare() {
      return this.createDirectory(this.config.getRootDirectory());
   }

   public static synchronized void init(DirectoryConfig config) {
      // Only the first configuration is kept; later calls are ignored.
      if (instance == null) {
         instance = new DirectoryManager(config);
      }

   }

   private boolean createDirectory(Directory directory) {
      Directory parent = directory.getParent();
      String pathname;
      if (parent == null) {
         pathname = directory.getName();
      } else {
         // A child builds its path from the parent's registered File, looked up through the
         // singleton. This only resolves on the instance set by init, and only after the parent
         // was registered.
         File parentDir = getDirectory(parent.getType());
         if (parentDir == null) {
            return false;
         }

         pathname = parentDir.getAbsolutePath() + File.separator + directory.getName();
      }

      File dir = new File(pathname);
      // An existing folder counts as success. On the first mkdirs failure the walk stops and
      // returns false, and entries already added stay registered.
      if (!dir.exists() && !dir.mkdirs()) {
         return false;
      }

      this.entries.add(new DirectoryManager.DirectoryEntry(directory.getType(), dir));
      Collection children = directory.getChildren();
      if (children != null) {
         for (Directory child : (Collection<Directory>) children) {
            if (!this.createDirectory(child)) {
               return false;
            }
         }
      }

      return true;
   }

   public static final class DirectoryEntry {
      public DirectoryType type;
      public File dir;

      public DirectoryEntry(DirectoryType type, File dir) {
         this.type = type;
         this.dir = dir;
      }
   }
}
