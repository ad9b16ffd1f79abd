package com.melrivik.baselibray.utils

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

/**
 * Adds fragments to a container by the configuration stored on each, and switches between them.
 */
object FragmentUtils {

    private const val KEY_CONTAINER = "fragment_utils_container"
    private const val KEY_TAG = "fragment_utils_tag"
    private const val KEY_HIDE = "fragment_utils_hide"
    private const val KEY_BACK_STACK = "fragment_utils_back_stack"

    /** Where and how a fragment is added: its container, tag, whether it starts hidden, and the back stack. */
    class FragmentConfig(
        val containerId: Int,
        val tag: String?,
        val hide: Boolean,
        val addToBackStack: Boolean
    )

    /** Stores config in the fragment's arguments, for AddFragments to read. */
    @JvmStatic
    fun AddConfig(fragment: Fragment, config: FragmentConfig) {
        val args = fragment.arguments ?: Bundle()
        args.putInt(KEY_CONTAINER, config.containerId)
        args.putString(KEY_TAG, config.tag)
        args.putBoolean(KEY_HIDE, config.hide)
        args.putBoolean(KEY_BACK_STACK, config.addToBackStack)
        fragment.arguments = args
    }

    /**
     * Adds each fragment by its stored config in one transaction. type 1 is an add, the only kind
     * this class knows; parent, when given, is the fragment whose child manager is used.
     */
    @JvmStatic
    fun AddFragments(manager: FragmentManager, type: Int, parent: Fragment?, fragments: Array<Fragment>) {
        if (type != 1) return
        val transaction = (parent?.childFragmentManager ?: manager).beginTransaction()
        var backStack = false
        for (fragment in fragments) {
            val args = fragment.arguments ?: continue
            transaction.add(args.getInt(KEY_CONTAINER), fragment, args.getString(KEY_TAG))
            if (args.getBoolean(KEY_HIDE)) transaction.hide(fragment)
            backStack = backStack || args.getBoolean(KEY_BACK_STACK)
        }
        if (backStack) transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()
    }

    /** Shows the fragment at showIndex and hides the others, at once (the tab is shown when this returns). */
    @JvmStatic
    fun showHide(showIndex: Int, fragments: List<Fragment>) {
        val manager = fragments.getOrNull(showIndex)?.fragmentManager ?: return
        val transaction = manager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (i == showIndex) transaction.show(fragment) else transaction.hide(fragment)
        }
        transaction.commitAllowingStateLoss()
        manager.executePendingTransactions()
    }
}
