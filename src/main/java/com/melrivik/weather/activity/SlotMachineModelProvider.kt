/*
 * Each call returns the SlotMachineModel from the org.koin.android.viewmodel helper, passing the
 * owner, the optional qualifier and the function unchanged.
 */
package com.melrivik.weather.activity

import android.arch.lifecycle.LifecycleOwner
import com.melrivik.weather.model.SlotMachineModel
import org.koin.a.h.a_2

class SlotMachineModelProvider(private val owner: LifecycleOwner, private val qualifier: a_2?, private val function: Function0<*>?) : () -> SlotMachineModel {
    override fun invoke(): SlotMachineModel {
        return org.koin.android.viewmodel.b.a.a_2.a(owner, SlotMachineModel::class, qualifier, function)
    }
}
