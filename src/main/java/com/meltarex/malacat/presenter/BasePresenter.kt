/*
 * Shared presenter lifecycle and result routing. Subclasses launch work in scope and pass the
 * finished Result to parseResult. That method sends mapped data, payment-required details or a
 * failure to whichever view is attached at that moment. With no view attached, the outcome is
 * dropped. detach clears the view and cancels the scope, and attach restores both.
 */
package com.meltarex.malacat.presenter

import com.meltarex.malacat.network.http.ErrorDataException
import com.meltarex.malacat.network.http.PaymentRequiredException
import com.meltarex.malacat.uiDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

abstract class BasePresenter<T, R> : IPresenter<T> {
    /**
     * Only the first scope is built on this job; scopes that attach recreates use a fresh
     * SupervisorJob instead.
     */
    private val job = SupervisorJob()
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the other coroutines launched
     * in this scope.
     */
    protected var scope: CoroutineScope = CoroutineScope(uiDispatcher + job)
    var view: IView<T>? = null

    abstract fun mapResult(result: R): T

    /**
     * action is handed unchanged to whichever view callback runs, and it defaults to an empty
     * string.
     */
    fun parseResult(result: Result<Any>, action: String = "") {
        if (result.isSuccess) {
            // A successful Result that holds null reaches no view callback at all.
            result.getOrNull()?.run {
                // The result is only mapped when a view is attached
                view?.setupSuccessData(data = mapResult(this as R), action = action)
            }
        } else {
            result.exceptionOrNull()?.run {
                // ErrorDataException is tested before PaymentRequiredException. Any other
                // exception reports an empty error code, a fixed Spanish message and a null
                // payment code.
                when (this) {
                    is ErrorDataException -> {
                        view?.setupFailureData(
                            errorCode = errorCode,
                            errorDescription = cachedResponseText,
                            paymentCode = paymentCode,
                            action = action
                        )
                    }

                    is PaymentRequiredException -> {
                        view?.setupPaymentRequired(
                            errorCode = errorCode,
                            errorDescription = cachedResponseText,
                            viewAvailableInSeconds = viewAvailableInSeconds,
                            paymentCode = paymentCode,
                            action = action
                        )
                    }

                    else -> {
                        view?.setupFailureData(
                            errorCode = "",
                            errorDescription = "Error de servidor interno",
                            paymentCode = null,
                            action = action
                        )
                    }
                }
            }
        }
    }

    override fun attach(view: IView<T>) {
        this.view = view
        // detach cancelled the former scope, so a presenter attached again gets a new one.
        if (!scope.isActive) scope = CoroutineScope(uiDispatcher + SupervisorJob())
    }

    override fun detach() {
        view = null
        // Once cancelled, this scope starts no new work until attach gives the presenter a new one.
        scope.cancel()
    }
}
