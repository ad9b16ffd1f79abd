package com.melrivik.baselibray.utils

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher that does nothing, for watchers that override only the callbacks they need.
 */
open class TextWatcherAdapter : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}

/** The same empty watcher under the name the city search uses. */
open class SimpleTextWatcher : TextWatcherAdapter()
