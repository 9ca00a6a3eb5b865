/*
 * Exposes the main-thread and IO coroutine dispatchers under app-wide names.
 */
package com.meltarex.malacat

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

val uiDispatcher: CoroutineDispatcher = Dispatchers.Main
val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
