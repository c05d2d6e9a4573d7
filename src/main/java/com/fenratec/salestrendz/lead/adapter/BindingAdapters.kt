/*
 * Data binding adapters that map custom XML attributes onto image, text, edit-text, recycler and
 * generic view properties. Image URL attributes choose a loader by the URL's prefix and hand off
 * to loader functions defined elsewhere. Resource-id attributes resolve drawables and colors
 * through the application context from MyApplication. The same attribute is registered for several
 * view classes, and the binding compiler uses the view's type to choose which function runs.
 */
package com.fenratec.salestrendz.lead.adapter

import android.databinding.BindingAdapter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.fenratec.salestrendz.Custom.MyApplication

import kotlin.math.roundToInt

@BindingAdapter("app:tintColor")
fun setTint(view: ImageView, color: Int) {
    // The color is applied as given, so the binding must pass a resolved ARGB value, not a
    // resource id.
    view.setColorFilter(color)
}

@BindingAdapter("app:backgroundTintColor")
fun setbackgroundTintColor(view: ImageView, color: Int) {
    val wrappedDrawable: Drawable = DrawableCompat.wrap(view.background)
    // Unlike app:tintColor, color here is a color resource id, resolved through the application
    // context.
    DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(MyApplication.getApplication().applicationContext, color))
}

@BindingAdapter("app:src")
fun setSrc(view: ImageView, drawableId: Int) {
    // Zero is never a valid resource id, so a zero leaves the current image unchanged.
    if (drawableId == 0) return
    view.setImageDrawable(ContextCompat.getDrawable(MyApplication.getApplication().applicationContext, drawableId))
}

@BindingAdapter("app:items")
fun <T> addItems(recyclerView: RecyclerView, items: ArrayList<T>?) {
    val adapter = recyclerView.adapter
    if (adapter != null) {
        // The adapter must already be an RVAdapter of the same element type, or this cast throws
        // ClassCastException.
        val generalRecyclerViewAdapter = recyclerView.adapter as RVAdapter<T>
        if (items != null) {
            if (!items.isEmpty()) {
                // A non-empty list is passed in as it is, and an empty one is swapped for a fresh
                // empty list.
                generalRecyclerViewAdapter.replaceItems(items)
            } else
                generalRecyclerViewAdapter.replaceItems(ArrayList<T>())
        } else {
            throw NullPointerException()
        }
        // The whole list is refreshed at once, with no per-item change events.
        generalRecyclerViewAdapter.notifyDataSetChanged()
    }


}

@BindingAdapter("app:textColor")
fun textColor(textView: TextView, color: Int) {
    textView.setTextColor(color)
}

@BindingAdapter("app:fullImageUrl", "app:isCircularImage", requireAll = false)
fun fullImageUrl(view: ImageView, url: String?, isCircularImage: Boolean? = true) {
    if (!isValidString(url)) return
    if (url == null) throw NullPointerException()
    if (url.startsWith("image/")) {
        loadAWSImage(view, url, isCircularImage ?: true, -1)
    } else if (url.startsWith("content/")) {
        view.setImageURI(Uri.parse(url))
    } else {
        loadIcon(view, url, isCircularImage ?: true, -1)
    }
}

@BindingAdapter("app:setImageURI")
fun setImageURI(view: ImageView, uri: Uri) {
    view.setImageURI(uri)
}

@BindingAdapter("app:htmlText")
fun htmlText(textView: TextView, string: String) {
    textView.text = string
}

@BindingAdapter("app:visibility")
fun setVisibility(view: View, isVisible: Boolean) {
    view.visibility = if (isVisible) View.VISIBLE else View.GONE
}

@BindingAdapter("app:imageUrl")
fun setImage(view: ImageView, url: String?) {
    // The single-attribute form passes -1 for no fallback drawable and false for a non-circular
    // image.
    setImage(view, url, -1, false)
}

// Falls back to the default drawable (when one is given) if the url is not usable
@BindingAdapter("app:imageUrl", "app:defaultDrawable", "app:isCircularImage", requireAll = false)
fun setImage(view: ImageView, url: String?, defaultDrawable: Int = -1, isCircularImage: Boolean) {
    if (!isValidString(url)) {
        // Only a positive resource id is shown, so the -1 default leaves the view as it was.
        if (defaultDrawable > 0) {
            view.setImageDrawable(ContextCompat.getDrawable(MyApplication.getApplication().applicationContext, defaultDrawable))
        }
        return
    }
    if (url == null) throw NullPointerException()
    loadAWSImage(view, url, isCircularImage, defaultDrawable)
}

@BindingAdapter("app:compatBackground")
fun setBackGround(view: View, drawableID: Int) {
    view.setBackground(getDrawable(drawableID))
}

@BindingAdapter("app:textViewBackground")
fun textViewBackground(tv: TextView, drawable: Drawable) {
    tv.background = drawable
}

@BindingAdapter("app:imageViewBackground")
fun imageViewBackground(tv: ImageView, drawable: Drawable) {
    tv.background = drawable
}

@BindingAdapter(value = ["app:drawableLeftSrcCompat"])
fun drawableLeftSrcCompat(view: TextView, drawable: Drawable) {
    view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
}

@BindingAdapter(value = ["app:drawableRightSrcCompat"])
fun drawableRightSrcCompat(view: TextView, drawable: Drawable) {
    view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
}

@BindingAdapter(value = ["app:drawableLeftSrcCompat"])
fun drawableLeftSrcCompat(view: EditText, drawable: Drawable) {
    view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
}
/**
 * This is a separate overload so an AppCompatEditText type gets an exact match for this attribute.
 */
@BindingAdapter(value = ["app:drawableLeftSrcCompat"])
fun drawableLeftSrcCompat(view: AppCompatEditText, drawable: Drawable) {
    view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
}

@BindingAdapter(value = ["app:drawableRightSrcCompat"])
fun drawableRightSrcCompat(view: EditText, drawable: Drawable) {
    view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
}

@BindingAdapter("app:srcDrawable")
fun srcDrawable(iv: ImageView, drawable: Drawable) {
    iv.setImageDrawable(drawable)
}

@BindingAdapter("app:layout_marginBottom")
fun setBottomMargin(view: View, bottomMargin: Float) {
    // The parent's layout params must be MarginLayoutParams, or this cast throws.
    val params = view.layoutParams as ViewGroup.MarginLayoutParams
    // The other three margins are kept, and the float is rounded, so 7.5 becomes 8.
    params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottomMargin.roundToInt())
    // The params are assigned back so the view lays itself out again with the new margin.
    view.layoutParams = params
}
