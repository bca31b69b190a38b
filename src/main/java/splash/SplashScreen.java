package splash;

import analytics.LaunchSource;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.room.f_2;

import base.BaseScreen;

import com.download.center.goodtool.R;
import com.download.center.goodtool.ui.square.HomeActivity;

/** The launcher screen: it shows its status and progress while its animation runs, then hands on to the home screen. */
public class SplashScreen extends BaseScreen {
    /** Extra: how the app was started (a {@link LaunchSource} name); a cold start when missing. */
    public static final String EXTRA_LAUNCH_SOURCE = "launch_source";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_splash);
        String name = getIntent().getStringExtra(EXTRA_LAUNCH_SOURCE);
        LaunchSource source = name == null ? LaunchSource.COLD_START : LaunchSource.valueOf(name);
        SplashPresenter presenter = new SplashPresenter(source);
        viewModel = presenter;
        TextView status = findViewById(R.id.status);
        ProgressBar progress = findViewById(R.id.progress);
        presenter.statusText.observe(this, status::setText);
        presenter.progress.observe(this, progress::setProgress);
        presenter.finished.observe(this, done -> {
            if (done) {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }
        });
        new f_2(11, this, source.name()).run();
    }

    @Override
    protected void onDestroy() {
        ((SplashPresenter) viewModel).onCleared();
        super.onDestroy();
    }
}
