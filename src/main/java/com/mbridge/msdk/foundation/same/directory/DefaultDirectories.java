/*
 * Builds the default directory layout under the root passed to the constructor, as a list of typed
 * directory descriptions. The top-level entries are common, data, resource, log, crash and
 * key-value store; data gets a temporary child and resource gets six children split by media kind.
 */
package com.mbridge.msdk.foundation.same.directory;

import java.util.ArrayList;
import java.util.List;

import strings.StringDecoder;

public final class DefaultDirectories extends DirectoryConfig {
   public DefaultDirectories(String rootDirectory) {
      super(rootDirectory);
   }

   @Override
   public final List<Directory> getDirectories() {
      List<Directory> directories = new ArrayList<>();
      this.addDirectory(directories, DirectoryType.COMMON, StringDecoder.decode("", ""));
      // addDirectory returns the new Directory, so children are attached by chaining on its result
      // here, or by keeping it in a variable as the resource directory does below.
      this.addDirectory(directories, DirectoryType.DATA, StringDecoder.decode("", "")).addChild(DirectoryType.DATA_TEMP, StringDecoder.decode("", ""));
      Directory dirThird = this.addDirectory(directories, DirectoryType.RESOURCE, StringDecoder.decode("", ""));
      dirThird.addChild(DirectoryType.RESOURCE_IMAGE, StringDecoder.decode("", ""));
      dirThird.addChild(DirectoryType.RESOURCE_VIDEO, StringDecoder.decode("", ""));
      dirThird.addChild(DirectoryType.RESOURCE_AUDIO, StringDecoder.decode("", ""));
      dirThird.addChild(DirectoryType.RESOURCE_HTML, StringDecoder.decode("", ""));
      dirThird.addChild(DirectoryType.RESOURCE_ZIP, StringDecoder.decode("", ""));
      dirThird.addChild(DirectoryType.RESOURCE_OTHER, StringDecoder.decode("", ""));
      this.addDirectory(directories, DirectoryType.LOG, StringDecoder.decode("", ""));
      this.addDirectory(directories, DirectoryType.CRASH, StringDecoder.decode("", ""));
      this.addDirectory(directories, DirectoryType.KV_STORE, StringDecoder.decode("", ""));
      return directories;
   }
}
