/*
 * Ignores the Int argument and asks viewModel3 to reload the fragment's task list.
 */
package com.e.task

class ReloadAction(private val fragment: TaskFragment) : (Int) -> Unit {
    override fun invoke(viewId: Int) {
        fragment.viewModel3.loadTaskList()
    }
}
