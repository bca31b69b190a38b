package page;

import bookmark.BookmarkRecord;

import com.download.center.goodtool.R;

/** Tells the page that a bookmark was stored. */
public final class BookmarkCallback {
    private final PageViewModel viewModel;

    public BookmarkCallback(PageViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void onSaved(BookmarkRecord bookmark) {
        viewModel.message.setValue(R.string.h_bookmark_added);
    }
}
