/*
 * Declares a view model holding only the navigator, with no methods.
 */
package com.melrivik.weather.model

import com.melrivik.baselibray.app.ActivityNavigator

class InvestModel(view: ActivityNavigator) : BaseViewModel(view) {
    private val navigator: ActivityNavigator = view
}
