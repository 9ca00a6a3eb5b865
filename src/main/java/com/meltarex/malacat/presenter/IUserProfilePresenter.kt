/*
 * Contract for loading one user's profile by its numeric id.
 */
package com.meltarex.malacat.presenter

import com.meltarex.malacat.data.UserData

interface IUserProfilePresenter : IPresenter<UserData> {
    fun loadUserProfile(userId: Long)
}
