/*
 * Returns the tapped bookmark's URL as the activity's OK result and finishes the activity. The
 * adapter D holds the selected id list by reference, so a toggle only needs notifyDataSetChanged
 * to redraw. load reads every bookmark on the task runner and hands the list to a b_2 callback on
 * the main thread.
 */
package g7;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import bookmark.BookmarkRecord;

import browser.BrowserFragment;

import com.download.center.goodtool.view.db.MarkDb;

import d2.w0_2;

import java.util.ArrayList;
import java.util.List;

import util.TaskRunner;

/**
 * The bookmarks: a tap opens one in the browser, a long press selects it, the delete button removes the
 * selected ones.
 */
public final class c_2 extends BaseFragment {
    /**
     * This is the same list instance that the adapter reads; replacing it instead of mutating it
     * would leave the adapter's checks stale.
     */
    final ArrayList<Long> selected = new ArrayList<>();
    public h7.c_2 D = new h7.c_2(selected);

    /** The ids of the selected bookmarks. */
    public ArrayList<Long> p() {
        return selected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        w0_2 views = w0_2.inflate(inflater, container);
        binding = views;
        views.list.setAdapter(D);
        views.list.setOnItemClickListener((parent, row, position, id) -> {
            BookmarkRecord mark = D.getItem(position);
            requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(BrowserFragment.EXTRA_URL, mark.url));
            requireActivity().finish();
        });
        views.list.setOnItemLongClickListener((parent, row, position, id) -> {
            Long key = D.getItem(position).id;
            // Toggles by value: remove returns false when the id was absent, so the id is added. A
            // second long press on the same row removes it again.
            if (!selected.remove(key)) {
                selected.add(key);
            }
            D.notifyDataSetChanged();
            return true;
        });
        views.e.setOnClickListener(v -> {
            // The copy keeps the background deletes from seeing selections that change while they
            // run.
            List<Long> gone = new ArrayList<>(selected);
            TaskRunner.Holder.INSTANCE.run(() -> {
                for (Long key : gone) {
                    MarkDb.Holder.INSTANCE.a().delete(key);
                }
            });
            load();
        });
        load();
        return views.root;
    }

    /** Reads the bookmarks off the main thread and shows them. */
    public void load() {
        b_2 callback = new b_2(this);
        TaskRunner.Holder.INSTANCE.run(() -> {
            List<BookmarkRecord> marks = MarkDb.Holder.INSTANCE.a().all();
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                // Skips delivery when the view was destroyed between the read and the post.
                if (getView() != null) {
                    callback.onLoaded(marks);
                }
            });
        });
    }
}
