package com.melrivik.baselibray.common.adapter

import com.melrivik.baselibray.base.adapter.BaseAdapter

/**
 * The list adapter whose convert takes a nullable item.
 */
abstract class SimpleListAdapter<T>(list: List<T>, layoutId: Int) : BaseAdapter<T?>(list, layoutId)
