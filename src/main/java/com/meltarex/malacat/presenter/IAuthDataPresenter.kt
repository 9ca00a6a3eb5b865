/*
 * Presenter contract that authenticates with phone, password and device id, giving AuthData to the
 * view.
 */
package com.meltarex.malacat.presenter

import com.meltarex.malacat.data.AuthData

interface IAuthDataPresenter : IPresenter<AuthData> {
    fun authenticate(phone: String, password: String, deviceId: String)
}
