package com.anythink.basead.preload;

import com.anythink.basead.click.progress.ProgressTracker;
import com.anythink.basead.model.StringPair;

/** Progress of an offer's resource preload: resources, MRAID page, image and video info steps. */
final class ResourceLoadProgress extends ProgressTracker<Void, StringPair> {
}
