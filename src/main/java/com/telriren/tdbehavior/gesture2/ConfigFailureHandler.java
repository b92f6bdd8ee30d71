package com.telriren.tdbehavior.gesture2;

import com.telriren.tdbehavior.activity.Logger;
import com.telriren.tdbehavior.http.ResultCallback;

/**
 * Callback for the remote config request. A failure records error state, and a success hands the
 * raw response to the manager.
 */
class ConfigFailureHandler implements ResultCallback {
    final RemoteConfigManager configManager;

    public ConfigFailureHandler(RemoteConfigManager configManager) {
        this.configManager = configManager;
    }

    @Override
    public void onFailure(String errorMessage) {
        Logger.info(RemoteConfigManager.getLogTag(), "Config request failed: " + errorMessage);

        // Store error message and code, mark as network failed
        RemoteConfigManager.setErrorCode(configManager, 102);

        RemoteConfigManager.setErrorMessage(configManager, errorMessage);

        RemoteConfigManager.setUsingDefaults(configManager, false);

        RemoteConfigManager.setNetworkFailed(configManager, true);

        Logger.debug(RemoteConfigManager.getLogTag(), "Network error stored: code=102, msg=" + errorMessage);
        Logger.debug(RemoteConfigManager.getLogTag(), "Network failure marked, subsequent collect calls will return error 102");
        Logger.warn(RemoteConfigManager.getLogTag(), "Using default config due to server request failure");
    }

    @Override
    public void onSuccess(String response) {
        // Only the response is stored. The error code, message and network-failed flag from an
        // earlier failure are left as they were.
        RemoteConfigManager.setResponse(configManager, response);
    }
}
