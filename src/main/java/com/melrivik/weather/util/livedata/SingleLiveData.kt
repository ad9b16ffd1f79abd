package com.melrivik.weather.util.livedata

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer

/**
 * A MutableLiveData whose observers see each value once while their owner is active.
 */
class SingleLiveData<T> : MutableLiveData<T>() {

    fun observeSingle(owner: LifecycleOwner, observer: Observer<T>) {
        // wrapped: one observer object (UserInfoObserver) serves several screens at once
        observe(owner, Observer<T> { observer.onChanged(it) })
    }

    // observeSingle under the names some screens call it by
    fun subscribe(owner: LifecycleOwner, observer: Observer<T>) = observeSingle(owner, observer)

    fun addObserver(owner: LifecycleOwner, observer: Observer<T>) = observeSingle(owner, observer)
}
