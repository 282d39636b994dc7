/*
 * Glide module that sets Glide to decode images in 32-bit ARGB_8888 by preference; it changes no
 * other option and registers no extra components.
 */
package com.dranoto.colors.paq;

import android.content.Context;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    public GlideConfiguration() {
        super();
    }

    @Override  // com.bumptech.glide.module.GlideModule
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override  // com.bumptech.glide.module.GlideModule
    public final void registerComponents(Context context, Glide glide) {
    }
}
