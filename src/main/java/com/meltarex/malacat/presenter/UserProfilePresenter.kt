/*
 * Loads a user's profile by id through UserService on ioDispatcher and passes the UserData to the
 * inherited parseResult.
 */
package com.meltarex.malacat.presenter

import com.meltarex.malacat.DI
import com.meltarex.malacat.data.UserData
import com.meltarex.malacat.ioDispatcher
import com.meltarex.malacat.service.UserService
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserProfilePresenter : IUserProfilePresenter, BasePresenter<UserData, UserData>() {
    private val userService: UserService by lazy { DI.userService }

    override fun loadUserProfile(userId: Long) {
        scope.launch {
            val result = withContext(ioDispatcher) {
                userService.getUserData(userId)
            }
            parseResult(result)
        }
    }

    /**
     * The fetched UserData is returned unchanged, because both type parameters of BasePresenter
     * are UserData.
     */
    override fun mapResult(result: UserData): UserData {
        return result
    }
}
