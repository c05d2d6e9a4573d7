/*
 * Turns stored image paths into full addresses on the host of WebAccess.BASE_URL and loads them
 * into image views through Glide. loadAWSImage builds the address and passes it to loadIcon, which
 * adds an optional placeholder and a circular crop. isValidString and getDrawable are small checks
 * and lookups kept beside these loaders.
 */
package com.fenratec.salestrendz.lead.adapter

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenratec.salestrendz.Custom.MyApplication
import com.fenratec.salestrendz.Web.WebAccess
import java.net.URI

// Helpers the binding adapters in BindingAdapters.kt call.

fun isValidString(value: String?): Boolean = value != null && value.trim().isNotEmpty()

/**
 * Resolves through the application context, so no activity is needed.
 */
fun getDrawable(drawableId: Int): Drawable? =
        ContextCompat.getDrawable(MyApplication.getApplication().applicationContext, drawableId)

// A stored path such as "image/user/1.png" is read from the back end's host.
fun loadAWSImage(view: ImageView, url: String, isCircularImage: Boolean, defaultDrawable: Int) {
    // Example: "/a b.png" loses its leading slash, gets %20 for the space and becomes
    // "/a%20b.png". Because that path is absolute, it replaces any path in BASE_URL and keeps only
    // the scheme and host. Other characters that URI rejects, such as '|', make URI.create throw
    // IllegalArgumentException.
    loadIcon(view, URI.create(WebAccess.BASE_URL).resolve("/" + url.trimStart('/').replace(" ", "%20")).toString(), isCircularImage, defaultDrawable)
}

fun loadIcon(view: ImageView, url: String, isCircularImage: Boolean, defaultDrawable: Int) {
    var options = RequestOptions()
    // A value of 0 or below gives neither a placeholder nor an error image.
    if (defaultDrawable > 0) options = options.placeholder(defaultDrawable).error(defaultDrawable)
    if (isCircularImage) options = options.circleCrop()
    Glide.with(view.context).load(url).apply(options).into(view)
}
