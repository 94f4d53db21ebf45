/*
 * Runs as a lifecycle observer. On create it registers for install-state changes and asks the Play
 * update manager whether a flexible update is available, starting the update flow if so; on
 * destroy it unregisters. Install states then drive the two snackbars, which must be assigned
 * before any state arrives. The dialog's result comes back through onActivityResult, where the
 * dialog time is stored.
 */
package com.dorritor.ja.catalogue.view.mobile.product

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dorritor.usa.catalogue.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallException
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.quamenix.data.preferences.CommonPreferences
import javax.inject.Inject

/**
 * Offers a flexible update from the Play Store while its screen lives: shows [downloadingSnackbar] while it
 * downloads, then [updateSnackbar], whose action installs it, and calls [onComplete]; failures go to [onError].
 */
class FlexibleUpdateHelper @Inject constructor(
    private val activity: Activity,
    private val appUpdateManager: AppUpdateManager,
    private val commonPreferences: CommonPreferences
) : DefaultLifecycleObserver, InstallStateUpdatedListener {
    /**
     * Both snackbars are lateinit: a state update that arrives before they are assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var updateSnackbar: Snackbar
    lateinit var downloadingSnackbar: Snackbar
    var onComplete: () -> Unit = {}
    var onError: (Throwable) -> Unit = {}

    override fun onCreate(owner: LifecycleOwner) {
        appUpdateManager.registerListener(this)
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                ) {
                    // The dialog's result returns to the activity's onActivityResult with
                    // REQUEST_CODE, and the activity must pass it on to this helper.
                    appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, REQUEST_CODE)
                }
            }
            .addOnFailureListener { onError(it) }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        appUpdateManager.unregisterListener(this)
    }

    override fun onStateUpdate(state: InstallState) {
        // Other statuses, such as pending or installing, are ignored.
        when (state.installStatus()) {
            InstallStatus.DOWNLOADING -> downloadingSnackbar.show()
            InstallStatus.DOWNLOADED -> {
                downloadingSnackbar.dismiss()
                // The action finishes the install, restarting the app with the downloaded version.
                updateSnackbar.setAction(R.string.text_app_update_snackbar_action) { appUpdateManager.completeUpdate() }.show()
                onComplete()
            }
            InstallStatus.FAILED -> onError(InstallException(state.installErrorCode()))
        }
    }

    /** The result of the Play Store's update dialog. */
    fun onActivityResult(requestCode: Int, resultCode: Int) {
        // Results for other requests are ignored, so the activity can forward all of them here.
        if (requestCode != REQUEST_CODE) return
        // The time is stored whatever the user chose.
        commonPreferences.putLastShowedFlexibleUpdateDialogTime(System.currentTimeMillis())
        if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) onError(IllegalStateException("in-app update failed"))
    }

    companion object {
        const val REQUEST_CODE = 530
    }
}
