package splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.download.center.goodtool.ui.square.HomeActivity;

/** The launcher screen: it hands on to the home screen. */
public class SplashScreen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
