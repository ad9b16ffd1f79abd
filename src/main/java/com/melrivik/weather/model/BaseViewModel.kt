/*
 * Base ViewModel that stores the navigator given at construction, private to this class.
 */
package com.melrivik.weather.model

import android.arch.lifecycle.ViewModel
import com.melrivik.baselibray.app.ActivityNavigator

open class BaseViewModel : ViewModel {

    private var view: ActivityNavigator

    constructor(view: ActivityNavigator) : super() {
        this.view = view
    }

}
