/*
 * Holds a current RetryTask and a linked list of pending ones; clear discards both.
 */
package com.melrivik.baselibray.utils

import java.util.LinkedList

/**
 * 任务队列管理
 */
class TaskQueue {
    private var currentItem:RetryTask? = null
    private var items: LinkedList<RetryTask>? = LinkedList()        // 未执行的事件队列


    /**
     * 清空未执行的事件队列
     */
    fun clear(){
        items?.clear()
        // After clear the list is null rather than empty, so later safe calls on items do nothing.
        items = null
        currentItem = null
    }


    /**
     * 方法实体信息
     * @param function 上下文方法
     * @param retryTimes 重试次数
     */
    data class RetryTask private constructor(
        private var function: () -> Any = {},
        private var retryTimes: Int = 0
    ) {
        override fun toString(): String = "Function(function=$function, retryTimes=$retryTimes)"
    }


}
