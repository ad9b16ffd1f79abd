package com.melrivik.weather.common.constant

/** Whether a guest may take a task's reward (TaskBean's guestget). */
object GuestState {
    const val CAN_GET = 1
}
