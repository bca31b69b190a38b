package app.text;

import android.content.Context;
import android.widget.ImageView;

import com.tp.adx.sdk.common.InnerImageLoader;

/** A screenshot on the app-detail card, loaded from its URL. */
public final class DetailImageView extends ImageView {
    public DetailImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        setAdjustViewBounds(true);
    }

    public void setImageUrl(String url) {
        InnerImageLoader.getInstance().loadImage(this, url);
    }
}
