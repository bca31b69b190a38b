package screens;

import android.os.Bundle;

import base.BaseScreen;

import databinding.ContentBinding;

/** A screen whose content loads first: progress shows until its callback hears the content is ready. */
public abstract class ContentScreen extends BaseScreen {
    /** How the content was loaded last: 0 from storage, 1 anew. */
    public static int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentBinding views = ContentBinding.inflate(getLayoutInflater(), null);
        binding = views;
        setContentView(views.root);
    }
}
