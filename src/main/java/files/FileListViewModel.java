package files;

import base.BaseViewModel;

/** The files page's state: its one-off events. */
public final class FileListViewModel extends BaseViewModel {
}
