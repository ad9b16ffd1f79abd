// Stand-in for the `viewModel { }` definition of Koin's support-library view-model extension, which no
// registry serves: a view model is defined as a factory; the screen's ViewModelProvider keeps the instance.
package org.koin.android.viewmodel.dsl

import android.arch.lifecycle.ViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier

inline fun <reified T : ViewModel> Module.viewModel(
        qualifier: Qualifier? = null,
        override: Boolean = false,
        noinline definition: Definition<T>
): BeanDefinition<T> = factory(qualifier, override, definition)
