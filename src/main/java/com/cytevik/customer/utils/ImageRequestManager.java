package com.cytevik.customer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ImageRequestManager extends com.b.a.l {

    public ImageRequestManager(com.b.a.e_2 glide, com.b.a.d.h lifecycle, com.b.a.d.m requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <ResourceType> ImageRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
        // The builder is created with this manager and the inherited fields a and b, so every
        // typed request comes back as an ImageRequestBuilder.
        return new ImageRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<Bitmap> f() {
        // These casts are unchecked and assume the superclass produces its builders through the
        // a(Class) override above.
        return (ImageRequestBuilder<Bitmap>) super.f();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<Drawable> g() {
        return (ImageRequestBuilder<Drawable>) super.g();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<Drawable> a(Object object) {
        return (ImageRequestBuilder<Drawable>) super.a(object);
    }

    @Override
    protected void a(com.b.a.g.e_2 requestOptions) {
        // Options of any other type are wrapped in a new ImageRequestOptions, so the superclass
        // only ever stores ImageRequestOptions.
        if (requestOptions instanceof ImageRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new ImageRequestOptions().b(requestOptions));
        }
    }
}
