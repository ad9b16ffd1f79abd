/*
 * Reacts to Int refresh-scene values and drives the refresh bar in WeatherFragment's view.
 * REFRESH_START shows a spinning loading icon, grows the bar to its measured height and asks
 * viewModel4 to load weather for the fragment's index, with a RefreshResultHandler built from this
 * observer. REFRESH_SUCCESS shows a done icon, flips it and then runs RefreshFinishAction.
 * REFRESH_FAIL clears the text and hands the bar to AnimationHelper.animateHeight. Any other
 * value, null included, is ignored.
 */
package com.e.task

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.arch.lifecycle.Observer
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melrivik.weather.R
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.Scene
import com.melrivik.weather.util.AnimationHelper
import com.melrivik.weather.util.WeatherUtils

class RefreshStateObserver<T>(private val fragment: WeatherFragment) : Observer<Int> {
    override fun onChanged(t: Int?) {
        if (t == Scene.REFRESH_START) {
            fragment.view?.findViewById<ImageView>(R.id.refresh_icon)?.setImageResource(R.drawable.base_loading)
            fragment.view?.findViewById<TextView>(R.id.refresh_content)?.text = ""
            fragment.view?.findViewById<ImageView>(R.id.refresh_icon)?.startAnimation(
                AnimationUtils.loadAnimation(
                    fragment.context,
                    R.anim.refresh_route
                )
            )
            // Show the refresh bar and grow it from 0 to its measured height
            val refresh: View? = fragment.view?.findViewById<LinearLayout>(R.id.refresh)
            // requireView throws if the view is gone, unlike the safe calls above; measuredHeight
            // comes from the last layout pass.
            val height: Int? = fragment.requireView().findViewById<LinearLayout>(R.id.refresh).measuredHeight
            refresh?.visibility = View.VISIBLE
            val animator = ValueAnimator.ofInt(0, height ?: 0)
            animator.duration = 300L
            animator.addUpdateListener {
                if (refresh != null) {
                    val params = refresh.layoutParams
                    // Each frame writes the animated Int back as the height and reassigns
                    // layoutParams so the bar lays out again; for a 120px bar the height climbs
                    // from 0 to 120 over 300 ms.
                    params.height = it.animatedValue as Int
                    refresh.layoutParams = params
                }
            }
            animator.start()
            try {
                fragment.viewModel4.loadWeather(
                    WeatherUtils.getDatas()[fragment.index],
                    fragment.index,
                    RefreshResultHandler(this)
                )
            } catch (e: Exception) {
                // An exception while starting the load, such as an out-of-range index into
                // getDatas(), becomes REFRESH_FAIL on UserState.countLiveData instead of
                // propagating.
                UserState.countLiveData.value = Scene.REFRESH_FAIL
            }

        } else if (t == Scene.REFRESH_SUCCESS) {
            fragment.view?.findViewById<ImageView>(R.id.refresh_icon)?.setImageResource(R.mipmap.icon_refresh_ok)
            fragment.view?.findViewById<TextView>(R.id.refresh_content)?.text = ""
            // Flip the icon horizontally, then run the finish action
            val refreshIcon: View? = fragment.view?.findViewById<ImageView>(R.id.refresh_icon)
            val finish: () -> Unit = RefreshFinishAction(this)
            refreshIcon?.clearAnimation()
            // The keyframes 1, 0, 1, 0, 1 give two horizontal flips, with each of the four linear
            // segments taking 250 ms.
            val scaleX = ObjectAnimator.ofFloat(refreshIcon, "scaleX", 1.0f, 0.0f, 1.0f, 0.0f, 1.0f)
            scaleX.duration = 1000L
            scaleX.interpolator = LinearInterpolator()
            scaleX.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    finish()
                }
            })
            scaleX.start()
        } else if (t == Scene.REFRESH_FAIL) {
            fragment.requireView().findViewById<TextView>(R.id.refresh_content).text = ""
            AnimationHelper.animateHeight(
                fragment.view?.findViewById<LinearLayout>(R.id.refresh),
                fragment.requireView().findViewById<LinearLayout>(R.id.refresh).measuredHeight
            )
        }
    }
}
