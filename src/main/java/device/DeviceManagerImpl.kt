/*
 * Uploads device details and location through the repository on a background coroutine scope, and
 * exposes the stored device ID. The two location paths, uploadLocation and uploadLocationByIP,
 * each keep an uploading flag that lets one call through at a time and an uploaded flag that
 * blocks further calls after a success until resetLocationState clears it. uploadDeviceInfo
 * collects identifiers and sends them; when the server returns a new ID, it stores the ID and
 * pushes it into the network config.
 */
package device

import adinfo.AdInfoProvider
import android.content.Context
import app.device.repo.DeviceRepo
import app.location.LocationResult
import com.obrovan.base.util.utils.DeviceUtil
import com.obrovan.data.device.repo.bean.DeviceInfo
import logging.LoggerProvider
import identity.AnonymousIdProvider
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import network.core.NetworkManager
import permission2.PermissionStateList
import service.AlsService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 设备信息上传
 */
internal class DeviceManagerImpl(private val repo: DeviceRepo) : DeviceManager {

    /**
     * Set only after a success result and cleared only by resetLocationState.
     */
    private val locationUploaded = AtomicBoolean(false)
    private val locationUploading = AtomicBoolean(false)
    private val ipUploaded = AtomicBoolean(false)
    private val ipUploading = AtomicBoolean(false)
    private val tag = DeviceManagerImpl::class.java.simpleName
    /**
     * SupervisorJob keeps one failed upload from cancelling the others; the scope has no
     * dispatcher, so launches that give none run on Dispatchers.Default.
     */
    private val scope = CoroutineScope(SupervisorJob() + CoroutineName("data:device"))

    override fun resetLocationState() {
        LoggerProvider.getLogger().logVerbose(tag, "resetLocationUpdateState ::")
        // Only the uploaded flags are cleared; an upload still running keeps its uploading flag
        // and blocks new calls until it finishes.
        locationUploaded.set(false)
        ipUploaded.set(false)
    }

    override fun uploadLocation(scene: String, onComplete: () -> Unit) {
        // getAndSet is the gate: a second call while one is running returns at once, and its
        // onComplete is not called.
        if (locationUploading.getAndSet(true)) {
            return
        }
        // This path also returns without calling onComplete, and it releases the uploading flag
        // that the gate above just set.
        if (locationUploaded.get()) {
            LoggerProvider.getLogger().logVerbose(tag, "uploadLocation :: already uploaded")
            locationUploading.set(false)
            return
        }
        scope.launch {
            val state = repo.uploadLocation(scene, isById = false)
            LoggerProvider.getLogger().logVerbose(tag, "uploadLocation :: state = $state")
            if (state is LocationResult.LocationResultSuccess) {
                locationUploaded.set(true)
            }
            // onComplete runs whether or not the upload succeeded, and before the uploading flag
            // is released.
            onComplete()
            locationUploading.set(false)
        }
    }

    override fun uploadDeviceInfo(context: Context, codeTag: String) {
        // Reading the device identifiers and making the network call both run on the IO
        // dispatcher.
        scope.launch(Dispatchers.IO) {
            val imeiCode = DeviceUtil.getImei(context)
            val androidId = DeviceUtil.getAndroidId()
            val brand = "${DeviceUtil.getBrand(context)}-${DeviceUtil.getModel(context)}"
            val resolution = DeviceUtil.getResolution(context)
            val deviceId = repo.getDeviceId()
            val deviceInfo = DeviceInfo(
                deviceId = deviceId,
                codeTag = codeTag,
                brand = brand,
                resolution = resolution,
                androidId = androidId,
                imeiCode = imeiCode,
                anonymousId = AlsService.getService(AnonymousIdProvider::class.java)?.anonymousId,
                adId = AdInfoProvider.getInstance()?.type,
                permissions = PermissionStateList.getPermissionStates(),
            )
            LoggerProvider.getLogger().logDebug(tag, "upload :: deviceInfo = $deviceInfo")
            val pair = repo.uploadDeviceInfo(deviceInfo)
            // The repository returns the HTTP code first and the new device ID second.
            val httpCode = pair.first
            val newDeviceId = pair.second
            LoggerProvider.getLogger().logVerbose(
                tag,
                "upload :: uploaded, httpCode = $httpCode, deviceId = $deviceId, newDeviceId = $newDeviceId"
            )
            // A null or blank ID leaves the stored ID and the network config unchanged.
            if (newDeviceId.isNullOrBlank()) {
                return@launch
            }
            repo.setDeviceId(newDeviceId)
            // The new ID goes into the common request settings so later requests carry it.
            NetworkManager.updateConfig {
                request.common.deviceId = newDeviceId
            }
        }
    }

    override fun uploadLocationByIP(scene: String) {
        // Same gate as uploadLocation but with its own flags, so an IP-based upload and a normal
        // upload can run at the same time.
        if (ipUploading.getAndSet(true)) {
            return
        }
        if (ipUploaded.get()) {
            LoggerProvider.getLogger().logVerbose(tag, "uploadLocationByIP :: already uploaded")
            ipUploading.set(false)
            return
        }
        scope.launch {
            val state = repo.uploadLocation(scene, isById = true)
            LoggerProvider.getLogger().logVerbose(tag, "uploadLocationByIP :: state = $state")
            if (state is LocationResult.LocationResultSuccess) {
                ipUploaded.set(true)
            }
            ipUploading.set(false)
        }
    }

    /**
     * A null from the repository becomes an empty string.
     */
    override val deviceId: String
        get() = repo.getDeviceId() ?: ""

}
