// Stand-in for the StartApp SDK: no ad network is here, so nothing is ever shown.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
    public Banner(Context context) {
        super(context);
    }

    /** No ad is ever filled, so the banner takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void hideBanner() {
        setVisibility(GONE);
    }

    public void showBanner() {
        setVisibility(VISIBLE);
    }
}
