/*
 * Logs a user in and saves the session. authenticate stores the phone, requests a token on the IO
 * dispatcher, then hands the Result to parseResult. On success, mapResult writes the user's
 * identity, tokens, login flag and manager flag to DI.preferences and returns the data unchanged.
 */
package com.meltarex.malacat.presenter

import com.meltarex.malacat.DI
import com.meltarex.malacat.data.AuthData
import com.meltarex.malacat.ioDispatcher
import com.meltarex.malacat.service.AuthService
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AuthDataPresenter : BasePresenter<AuthData, AuthData>(), IAuthDataPresenter {

    private val authService: AuthService by lazy { DI.authService }

    override fun authenticate(phone: String, password: String, deviceId: String) {
        scope.launch {
            val result = withContext(ioDispatcher) {
                // The phone is written before the request, so it stays stored even when getToken
                // fails.
                DI.preferences.put("user_phone", phone)
                authService.getToken(phone, password, deviceId)
            }
            parseResult(result)
        }
    }

    override fun mapResult(result: AuthData): AuthData {
        DI.preferences.put("user_id", result.userId!!)
        DI.preferences.put("user_name", result.userName!!)
        if (!result.userPhoto.isNullOrBlank())
            DI.preferences.put("user_avatar_uri", result.userPhoto)

        DI.preferences.put("access_token", result.accessToken)
        DI.preferences.put("refresh_token", result.refreshToken)
        DI.preferences.put("is_logged_in", true)

        // When roles is null, the is_manager entry is left untouched.
        result.roles?.let { roles ->
            val isManager = roles.contains("manager")
            DI.preferences.put("is_manager", isManager)
        }

        return result
    }
}
