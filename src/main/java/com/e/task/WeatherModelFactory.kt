/*
 * Supplies a WeatherModel from Koin's getViewModel on the given lifecycle owner, passing the
 * optional qualifier and parameter definition through, so the model is tied to that owner.
 */
package com.e.task

import android.arch.lifecycle.LifecycleOwner
import com.melrivik.weather.model.WeatherModel
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 *
 * 从 owner 获取 WeatherModel 实例
 *
 */
class WeatherModelFactory(
    private val owner: LifecycleOwner, private val koinParam: Qualifier?,
    private val function: ParametersDefinition?
) : () -> WeatherModel{
    override fun invoke(): WeatherModel {
        return owner.getViewModel(WeatherModel::class,koinParam , function)
    }
}
