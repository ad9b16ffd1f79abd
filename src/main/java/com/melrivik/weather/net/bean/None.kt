/*
 * Declares an empty class with no fields or methods.
 */
package com.melrivik.weather.net.bean

class None
