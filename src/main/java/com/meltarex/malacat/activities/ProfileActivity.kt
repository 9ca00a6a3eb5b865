/*
 * Shows the signed-in user's profile. On resume it attaches itself to a presenter and asks it to
 * load the profile for the stored user id. The presenter reports back through setupSuccessData,
 * which fills the views from the returned data and from stored preferences. On pause the presenter
 * is detached, so it holds no view while the screen is hidden. The delete row leads to the
 * deletion request screen.
 */
package com.meltarex.malacat.activities

import android.content.Intent
import android.os.Bundle
import com.squareup.picasso.Picasso
import com.meltarex.malacat.DI
import com.meltarex.malacat.MalacatCatalogApp
import com.meltarex.malacat.R
import com.meltarex.malacat.data.UserData
import com.meltarex.malacat.presenter.IUserProfilePresenter
import com.meltarex.malacat.presenter.IViewAuthenticated
import com.meltarex.malacat.presenter.UserProfilePresenter
import kotlinx.android.synthetic.main.activity_profile.*
import java.util.regex.Pattern

class ProfileActivity : AuthenticatedActivity(), IViewAuthenticated<UserData> {
    /**
     * Created on first use in onResume and kept for the activity's life.
     */
    private val presenter: IUserProfilePresenter by lazy { UserProfilePresenter() }

    override fun initContentView() { setContentView(R.layout.activity_profile) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        deleteLayout.setOnClickListener {
            hapticFeedback()
            startActivity(Intent(baseContext, DeleteRequestActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()

        presenter.attach(this)
        // When no user id is stored, -1 is passed.
        presenter.loadUserProfile(DI.preferences.getLong("user_id", -1))
    }

    override fun onPause() {
        super.onPause()

        presenter.detach()
    }

    override fun setupSuccessData(data: UserData, action: String?) {
        Picasso.get()
            .load(DI.preferences.getString("user_avatar_uri"))
            .into(editProfileImageView)
        if (editProfileImageView.drawable == null)
            editProfileImageView.setImageResource(R.mipmap.empty_user_image)

        val name = DI.preferences.getString("user_name")
        // Greet by first name when the stored name has more than one word
        val userMatcher = Pattern.compile("\\S\\s+\\S").matcher(name!!.trim())
        if (userMatcher.find())
            editGreetingsTextView.text = String.format(applicationContext.resources.getString(R.string.hello),
                name.trim().substring(0, userMatcher.start() + 1))
        else
            editGreetingsTextView.text = String.format(applicationContext.resources.getString(R.string.hello),
                name)

        editNameTextView.text = DI.preferences.getString("user_name").toString()
        editDobTextView.text = data.birthday
        editDocumentTextView.text = data.document
        // Sex code 1 shows male and 2 female; any other value shows undefined.
        editGenderTextView.text = when (data.sex) {
            1 -> applicationContext.resources.getString(R.string.sex_male)
            2 -> applicationContext.resources.getString(R.string.sex_female)
            else -> applicationContext.resources.getString(R.string.sex_undefined)
        }
        editEmailTextView.text = data.email
        editPhoneTextView.text = data.phone
        editAddressTextView.text = data.address
    }

    override fun getCurrentApplication(): MalacatCatalogApp { return application as MalacatCatalogApp }
}
