/*
 * Base presenter contract: a view with a matching data type is attached, then detached.
 */
package com.meltarex.malacat.presenter

interface IPresenter<T> {
    fun attach(view: IView<T>)
    fun detach()
}
