package com.dranoto.colors.paq;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    public GlideConfiguration() {
        super();
    }

    @Override  // com.bumptech.glide.d$a
    public final void a(f_2 builder) {
        // Requests ARGB_8888 decoding: four bytes per pixel, full colour depth and alpha.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
